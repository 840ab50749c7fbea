package cn.com.talvonia.servyouzhuhai.comon.net.request.bean;

import java.io.Serializable;

/**
 * app_common_isAllowQyzh: whether the user may log in here; when not, msg says why and url where to go.
 */
public class CheckAllowBean implements Serializable {
    private boolean isAllow;
    public String msg;
    public String url;

    public boolean isAllow() {
        return isAllow;
    }
}
