/*
 * Carries one title-bar button's settings as four nullable strings with plain getters and setters.
 * Being Serializable, it can travel inside VATDeclareExtraBean's titleButton list.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.bean;

import java.io.Serializable;

/**
 * A title-bar button of a web page: its text or image and the page it opens.
 */
public class TitleButtonBean implements Serializable {
    private String title;
    private String url;
    private String imgPath;
    /**
     * Stored as given, like VATDeclareExtraBean's parserType; nothing here checks its value.
     */
    private String parserType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getParserType() {
        return parserType;
    }

    public void setParserType(String parserType) {
        this.parserType = parserType;
    }
}
