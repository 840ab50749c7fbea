/*
 * Passes a notice-list request from the view down to a ModelHomepageImps that it creates itself,
 * and passes the returned list back up to the view.
 */
package cn.com.talvonia.servyouzhuhai.fragment.homepage.imps;

import cn.com.talvonia.servyouzhuhai.fragment.homepage.bean.HomeNoticeBean;
import cn.com.talvonia.servyouzhuhai.fragment.homepage.define.ICtrlHomepage;
import cn.com.talvonia.servyouzhuhai.fragment.homepage.define.IModelHomepage;
import cn.com.talvonia.servyouzhuhai.fragment.homepage.define.IViewHomepage;

import java.lang.ref.WeakReference;
import java.util.List;

public class CtrlHomepageImps implements ICtrlHomepage {


    /**
     * Held weakly so the controller does not keep the view alive; once the view is cleared,
     * successGetList drops the list without error.
     */
    private WeakReference<IViewHomepage> mView;
    private IModelHomepage mModel;

    private int bannerId;

    public CtrlHomepageImps(IViewHomepage view) {
        mView = new WeakReference<>(view);
        mModel = new ModelHomepageImps(this);
    }

    @Override
    public void requestNoticeList() {
        mModel.requestNoticeList();
    }

    @Override
    public void successGetList(List<HomeNoticeBean> list) {
        IViewHomepage view = mView.get();
        if (view != null) {
            view.successGetList(list);
        }
    }
}
