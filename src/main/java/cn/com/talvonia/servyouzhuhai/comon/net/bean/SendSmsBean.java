/*
 * Certification-envelope response whose body array carries SMS code identifier entries.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

import java.io.Serializable;

public class SendSmsBean extends NetCertBase {

    public static class Body implements Serializable {
        public String smscode_id;
    }

    public Body[] body;
}
