/*
 * Certification-envelope response whose body array carries token entries.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

import java.io.Serializable;

public class KXToken extends NetCertBase {

    public static class Body implements Serializable {
        public String token;
    }

    public Body[] body;
}
