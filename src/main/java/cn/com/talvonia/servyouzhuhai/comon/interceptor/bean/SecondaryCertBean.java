/*
 * Extends NetCertBase with a body list of Serializable Body records, each carrying the public
 * strings sfyqsmxy, cllx and alertMsg, and built empty through a no-argument constructor.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.bean;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertBase;

import java.io.Serializable;
import java.util.List;

public class SecondaryCertBean extends NetCertBase{


    public List<Body> body;

    public static class Body implements Serializable {
        public String sfyqsmxy;
        public String cllx;
        public String alertMsg;

        public Body() {
        }

    }
}
