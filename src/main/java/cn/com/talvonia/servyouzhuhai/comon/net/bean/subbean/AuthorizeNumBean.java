/*
 * Read-only holder of three string fields. getQybdSize turns a null or blank qybdSize into "",
 * while getSize and getZgswjgDm return their fields unchanged, possibly null.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean;

import com.app.baseframework.util.StringUtil;

public class AuthorizeNumBean {
    /**
     * "size": "3",
     * "zgswjgDm": "15814",
     * "qybdSize" : "3"
     */
    private String qybdSize;
    private String size;
    private String zgswjgDm;

    public String getSize() {
        return size;
    }

    public String getQybdSize() {
        if (StringUtil.isBlank(qybdSize)) {
            return "";
        }
        return qybdSize;
    }

    public String getZgswjgDm() {
        return zgswjgDm;
    }
}
