/*
 * A popup anchored to the bottom of the screen that lets the user pick one IDataMapping entry from
 * a list. It reports the pick through ISelectedCallBack together with a caller-supplied tag. The
 * constructors fix the list and the starting choice. onShow builds the layout, puts the PickerView
 * on the entry whose getMappingInfo text matches that choice, and shows the window. While the
 * popup is open, the picker's select listener overwrites mSelectedItem, and the complete button
 * hands the latest value to the callback and dismisses.
 */
package cn.com.talvonia.servyouzhuhai.comon.view.pickview;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.app.baseframework.view.popupwindow.BasePopupWindow;
import com.example.servyouappzhuhai.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/*
*
* 选择器，可以选择列表中的某一项所表示的数据，例如：性别 | 籍贯
*
* */
public class PickerWindow extends BasePopupWindow implements View.OnClickListener {

    private List<IDataMapping> data;//展示列表

    private PickerView mPickerView;

    private IDataMapping mSelectedItem;//选择项

    private ISelectedCallBack mSelectedCallBack;

    private Button btnComplete;

    private Button btn_cancel;

    private String tag;


    /**
     * Each selection that PickerView reports replaces mSelectedItem. The callback therefore gets
     * the last entry the picker reported, or the starting choice if it reported nothing.
     */
    private PickerView.onSelectListener mSelectListener = new PickerView.onSelectListener() {

        @Override
        public void onSelect(IDataMapping item) {
            mSelectedItem = item;
        }
    };

    /**
     * The shorter constructors pass an empty tag and a null selectedItem, or both, down to the
     * full constructor. A null selectedItem means the picker starts on the middle entry.
     */
    public PickerWindow(List<IDataMapping> data, Activity context, ISelectedCallBack mSelectedCallBack){
        this("",data,context,mSelectedCallBack);
    }

    public PickerWindow(List<IDataMapping> data, IDataMapping selectedItem,Activity context, ISelectedCallBack mSelectedCallBack){
        this("",data,selectedItem,context,mSelectedCallBack);
    }


    public PickerWindow(String tag, List<IDataMapping> data, Activity context, ISelectedCallBack mSelectedCallBack){
        this(tag,data,null,context,mSelectedCallBack);
    }
    public PickerWindow(String tag, List<IDataMapping> data, IDataMapping selectedItem, Activity context, ISelectedCallBack mSelectedCallBack) {
        super(context);
        this.tag = tag;
        this.data = data;
        this.mSelectedCallBack = mSelectedCallBack;
        if (data != null && data.size() > 0) {
            // A passed selectedItem need not be an element of data, because onShow finds its row
            // by comparing getMappingInfo text.
            if(selectedItem != null ){
                this.mSelectedItem = selectedItem;
            }else {
                // No preselected item was given, so start on the middle entry. With 5 items that
                // is index 2. If data is null or empty, mSelectedItem stays null.
                mSelectedItem = data.get(data.size() / 2);
            }
        }

        // backgroundLight is registered here so it runs on every dismissal of the window, not only
        // the one the complete button triggers.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundLight();
            }
        });
    }

    @Override
    public void onShow() {

        setAttr();

        /** 设置 window 属性 */
        setWindowLength(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setContentView(R.layout.layout_picker_window);
        // mRoot is only filled by setContentView, so these lookups have to come after it.
        btnComplete = (Button) mRoot.findViewById(R.id.btn_complete);
        btnComplete.setOnClickListener(this);
        mPickerView = (PickerView) mRoot.findViewById(R.id.picker);
        // Items are matched by their getMappingInfo text, not by identity, and the first equal
        // entry wins. index stays -1 when nothing matches. onShow needs data and mSelectedItem to
        // be non-null.
        int index = -1;
        for (int i = 0; i < data.size(); i++) {
            if(TextUtils.equals(data.get(i).getMappingInfo(),mSelectedItem.getMappingInfo())){
                index = i;
                break;
            }
        }

        // When no entry matches, -1 is passed through unchanged, and PickerView decides what it
        // shows in that case.
        mPickerView.setData(data,index);


        mPickerView.setOnSelectListener(mSelectListener);



        /** window 设置 */
        mWindow.setBackgroundDrawable(null);
        // Touches outside the window do not close it, so the user ends a pick through the complete
        // button.
        mWindow.setOutsideTouchable(false);
        setbackKeyListener();
        showAtLocation(mRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.btn_complete:
                // The tag lets one callback tell several pickers apart. The short constructors
                // send "". mPickerView is cleared here, and the next onShow looks it up again.
                mSelectedCallBack.setSelectedData(tag,mSelectedItem);
                mPickerView = null;
                dismiss();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

}
