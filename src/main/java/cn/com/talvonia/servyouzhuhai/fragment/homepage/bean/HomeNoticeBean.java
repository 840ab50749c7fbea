package cn.com.talvonia.servyouzhuhai.fragment.homepage.bean;

import java.io.Serializable;

/**
 * One notice of the bureau's notice list (BszmMhtzggAction_listTzgg).
 */
public class HomeNoticeBean implements Serializable {
}
