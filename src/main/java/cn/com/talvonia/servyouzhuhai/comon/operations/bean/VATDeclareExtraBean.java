package cn.com.talvonia.servyouzhuhai.comon.operations.bean;

import java.io.Serializable;
import java.util.List;

import cn.com.talvonia.servyouzhuhai.comon.interceptor.bean.TitleButtonBean;

/**
 * How a VAT-declare entry is opened: its title, the login and user state it needs, the URL rule (parserType),
 * whether it holds a video, and the title buttons of its page.
 */
public class VATDeclareExtraBean implements Serializable {
    private String title;
    private String needLogin;
    private String userState;
    private String parserType;
    private String containVideo;
    private List<TitleButtonBean> titleButton;

    public String getTitle() {
        return title;
    }

    public String getNeedLogin() {
        return needLogin;
    }

    public String getUserState() {
        return userState;
    }

    public String getParserType() {
        return parserType;
    }

    public String getContainVideo() {
        return containVideo;
    }

    public List<TitleButtonBean> getTitleButton() {
        return titleButton;
    }
}
