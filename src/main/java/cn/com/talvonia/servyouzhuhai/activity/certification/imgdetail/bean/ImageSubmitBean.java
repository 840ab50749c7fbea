/*
 * Serializable pair of image type and local file path, where type is meant to hold one of the
 * SUBMIT_* constants for all, front or back.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.imgdetail.bean;

import java.io.Serializable;

public class ImageSubmitBean implements Serializable {

    /**
     * 当前图片类型
     */
    public int type;

    /**
     * 当前图片的本地path
     */
    public String localPath;

    /**
     * 当前选择图片的类型
     */
    public static final int SUBMIT_ALL = 0x10;
    public static final int SUBMIT_FRONT = 0x11;
    public static final int SUBMIT_BEHIND = 0x12;

    /**
     * No check is made that type is one of the SUBMIT_* constants or that the path exists.
     */
    public ImageSubmitBean(int type,String localPath) {
        this.type = type;
        this.localPath = localPath;
    }
}
