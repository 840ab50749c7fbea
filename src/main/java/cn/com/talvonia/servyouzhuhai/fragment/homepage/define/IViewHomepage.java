/*
 * View contract for the homepage, extending IViewBase with a callback that receives the loaded
 * notice list.
 */
package cn.com.talvonia.servyouzhuhai.fragment.homepage.define;

import cn.com.talvonia.servyouzhuhai.fragment.homepage.bean.HomeNoticeBean;

import com.app.baseframework.base.mvp.define.IViewBase;

import java.util.List;

public interface IViewHomepage extends IViewBase {
    void successGetList(List<HomeNoticeBean> list);
}
