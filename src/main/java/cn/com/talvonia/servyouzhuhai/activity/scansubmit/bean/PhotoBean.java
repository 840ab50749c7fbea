/*
 * Immutable pair fixed by the constructor: there are no setters, and nulls are kept as passed.
 */
package cn.com.talvonia.servyouzhuhai.activity.scansubmit.bean;

import java.io.Serializable;

/**
 * 待上传的照片：本地路径与上传时的文件名（路径为空的一项是"添加"格）
 */
public class PhotoBean implements Serializable {

    private String url;
    private String name;

    public PhotoBean(String url, String name) {
        this.url = url;
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
