/*
 * Serializable holder of two public string fields, with no logic.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean;

import java.io.Serializable;

public class AliCertParamBean implements Serializable {

    public String merchantID;
    public String bizNo;
}
