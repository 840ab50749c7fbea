/*
 * Response holding a list of agreements, each with a code and a name, on the shared certification
 * envelope.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

import java.io.Serializable;
import java.util.List;

public class AgreementBean extends NetCertBase {

    public List<Body> body;

    public static class Body implements Serializable {
        public String xydm;//协议代码
        public String xymc;//协议名称
    }
}
