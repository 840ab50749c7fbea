/*
 * Serializable holder of a single public string field, without logic.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean;

import java.io.Serializable;

public class AliCertURLBean implements Serializable {

    public String invokeUrl;

}
