/*
 * A PopupWindow that holds a ListView whose rows come from a NormalAdapter over the given list.
 * Row taps go to the listener supplied by the owning widget, and that listener also dismisses the
 * popup. The window does not take focus, so the text field under it keeps receiving typed input
 * while the list is open. Touches outside the window close it. updateDatas lets the owner swap in
 * a new list while the popup is shown.
 */
package cn.com.talvonia.servyouzhuhai.comon.view.spinner;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.example.servyouappzhuhai.R;

import java.util.List;

/**
 * 定义PopupWindow下拉列表
 */
public class SpinnerPopupWindow<T> extends PopupWindow {

    /** 上下文 */
    private Context mContext;
    /** 布局加载对象 */
    private LayoutInflater inflater;

    /** item列表 */
    private ListView mListView;
    private List<T> datas;
    private NormalAdapter adapter;

    /**
     * @param mContext
     *            上下文
     * @param datas
     *            数据集合
     * @param itemsOnClick
     *            监听
     */
    public SpinnerPopupWindow(Context mContext, List<T> datas, AdapterView.OnItemClickListener itemsOnClick) {
        super(mContext);
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.datas = datas;
        init(itemsOnClick);
    }

    /**
     * 初始化
     */
    private void init(AdapterView.OnItemClickListener itemsOnClick) {
        View view = inflater.inflate(R.layout.spinner_window_layout, null);
        setContentView(view);
        setWidth(RelativeLayout.LayoutParams.WRAP_CONTENT);
        setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        /* 设置不获取焦点 */
        setFocusable(false);
        setOutsideTouchable(true);
        /* 窗口来源模式 */
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 设置背景，点击窗口外部时可关闭
        setBackgroundDrawable(new BitmapDrawable());

        mListView = (ListView) view.findViewById(R.id.popup_listview);
        // The adapter holds the same list reference as this window, so both read the same entries.
        adapter = new NormalAdapter(mContext, datas ,R.layout.spinner_popup_item);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(itemsOnClick);

    }

    public void updateDatas(List<T> datas){
        // The datas field is kept on the same list that is passed to the adapter, so the two stay
        // in step.
        this.datas = datas;
        if(adapter != null){
            adapter.updateDatas(datas);
        }
    }
}
