/*
 * Renders the dynamic layout "GDTaxWdsx" into div_message_container and marks unread counts on its
 * items. The layout is rebuilt on each resume and on every "get_message_count" event. Its setViews
 * callback runs initRemind, which maps each item's extraInfo messageType to a count from
 * MessageCountManager. The title's left button uses key USER, which onMenuClick turns into an
 * "OPEN_SLIDE_MENU" EventBus post.
 */
package cn.com.talvonia.servyouzhuhai.fragment.message.imps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.talvonia.dynamiclayout.DynamicAdapter;
import cn.com.talvonia.dynamiclayout.DynamicRenderListener;
import cn.com.talvonia.dynamiclayout.DynamicUtil;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseFragment;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType;
import cn.com.talvonia.servyouzhuhai.comon.manager.MessageCountManager;
import cn.com.talvonia.servyouzhuhai.comon.tools.ListUtil;

import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.ViewHolder;
import com.example.servyouappzhuhai.R;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MessageFragment extends TaxBaseFragment {

    /**
     * Key shared by the title button in initView and the check in onMenuClick.
     */
    private static final String USER = "USER";

    public NBSTraceUnit _nbs_trace;

    @ViewFinder(R.id.div_message_container)
    private ViewGroup div_message_container;

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "cn.com.talvonia.servyouzhuhai.fragment.message.imps.MessageFragment", container);
        // The base class's four-argument onCreateView inflates fragment_message; keep the NBS
        // begin and end calls on either side of it.
        View view = super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_message);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "cn.com.talvonia.servyouzhuhai.fragment.message.imps.MessageFragment");
        return view;
    }

    @Override
    public void betweenCreateView(View view) {
        super.betweenCreateView(view);
        initView();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "cn.com.talvonia.servyouzhuhai.fragment.message.imps.MessageFragment");
        super.onResume();
        // Rebuilt after super.onResume each time, so the badges show the counts held when the
        // screen returns.
        initDynamicView();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "cn.com.talvonia.servyouzhuhai.fragment.message.imps.MessageFragment");
    }

    @Override
    public void onMenuClick(String key) {
        super.onMenuClick(key);
        if (key.equals(USER)) {
            EventBus.getDefault().post("", "OPEN_SLIDE_MENU");
        }
    }

    /**
     * 界面初始化
     */
    private void initView() {
        //设置标题文字
        onShowCenterTitle(R.string.title_message);
        //左侧按钮
        onShowTitleButton(R.drawable.ic_title_userinfo, TitleDirect.LEFT, TitleType.IMG, USER);
    }

    /**
     * The listener's convert is empty, so items get no per-item binding here; setViews hands its
     * adapter to initRemind.
     */
    private void initDynamicView() {
        DynamicUtil.setDynamicView(getActivity(), "GDTaxWdsx", div_message_container, new
                DynamicRenderListener() {
                    @Override
                    public void convert(ViewHolder holder, DynamicLayoutContentBean content, int position) {
                    }
                    @Override
                    public void setViews(DynamicAdapter dynamicAdapter) {
                        // Fetches the same layout again to get its items; a null result means no
                        // badges are set.
                        DynamicLayoutBean tempBean= DynamicUtil.getDynamicLayoutByDataId("GDTaxWdsx");
                        if(tempBean!=null){
                            initRemind(tempBean.getItems(),dynamicAdapter);
                        }

                    }
                }, true);
    }



    private void initRemind(List<DynamicLayoutContentBean> items, DynamicAdapter dynamicAdapter) {
        // Null or empty item lists return at once.
        if(ListUtil.isEmpty(items)){
            return;
        }
        for(DynamicLayoutContentBean tempBean:items){
            String extraInfo=tempBean.getExtraInfo();
            if(StringUtil.isNotEmpty(extraInfo)){
                JSONObject jsonObject = null;
                try {
                    // Text that is not a JSON object throws JSONException, which is caught below,
                    // so the loop moves on to the next item.
                    jsonObject = new JSONObject(extraInfo);
                    // optString yields an empty string for a missing key, and the check below
                    // skips that case.
                    String messageType = jsonObject.optString("messageType");
                    if(StringUtil.isNotEmpty(messageType)){
                        int count = MessageCountManager.getInstance().onGetMessageCount(messageType);
                        // Only positive counts set a badge: a messageType with count 3 calls
                        // setUnreadCountView(itemID, 3), while a count of 0 makes no call, so this
                        // code never clears a badge.
                        if(count>0){
                            dynamicAdapter.setUnreadCountView(tempBean.getItemID(), count);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

    }
    /**
     * The accountInfo payload is unused; the whole layout is rebuilt so the badges pick up new
     * counts.
     */
    @Subscriber(tag = "get_message_count")
    private void postMessageCount(String accountInfo) {
        initDynamicView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the create-end call follows it; the other
        // lifecycle overrides keep this order around super.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        // The pause call reports isVisible() before super.onPause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(),
                "cn.com.talvonia.servyouzhuhai.fragment.message.imps.MessageFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "cn.com.talvonia.servyouzhuhai.fragment.message.imps.MessageFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
