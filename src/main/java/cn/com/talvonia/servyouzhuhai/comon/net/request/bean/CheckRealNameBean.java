package cn.com.talvonia.servyouzhuhai.comon.net.request.bean;

import java.io.Serializable;

/**
 * popBox: flag "Y" when the real-name data should be updated.
 */
public class CheckRealNameBean implements Serializable {
    private String flag;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
