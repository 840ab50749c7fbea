/*
 * Controller side of the homepage notice flow: it starts the request and receives the loaded list.
 */
package cn.com.talvonia.servyouzhuhai.fragment.homepage.define;

import cn.com.talvonia.servyouzhuhai.fragment.homepage.bean.HomeNoticeBean;

import java.util.List;

public interface ICtrlHomepage {
    void requestNoticeList();
    void successGetList(List<HomeNoticeBean> list);
}
