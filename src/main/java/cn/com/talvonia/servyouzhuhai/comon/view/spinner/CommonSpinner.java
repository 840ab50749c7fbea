/*
 * A RelativeLayout drop-down made of an EditText and an arrow image; the EditText shows the title
 * or the chosen value. Tapping the arrow opens a SpinnerPopupWindow that lists datas directly
 * under the text row. Picking a row closes the popup, writes that item's toString into the text
 * field and into showText, and forwards the same string to an optional Spinner_ClickListener. init
 * builds the popup and its list once, from the list passed to the constructor.
 */
package cn.com.talvonia.servyouzhuhai.comon.view.spinner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.example.servyouappzhuhai.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class CommonSpinner<T> extends RelativeLayout{
    /** 上下文 */
    private Context context;
    /** 最外层布局 */
    private View Spinner;
    /** 文本条 */
    private RelativeLayout rl_text;
    /** 文字框 */
    private EditText et_text;
    /** 图片 */
    private ImageView iv_text;

    /** 展示在editText上的提示语 */
    private String showTitle;
    /** 数据集合 */
    private List<T> datas;
    /** 定义popupwindow：下拉列表控件 */
    private SpinnerPopupWindow<T> popupWindow;
    /** 展示选择 */
    private String showText;

    /**
     * init reads showTitle and datas, so those fields must be assigned before it runs.
     */
    public CommonSpinner(Context context, String showTitle, List<T> datas) {
        super(context);
        this.context = context;
        this.showTitle = showTitle;
        this.datas = datas;
        init();
    }

    /** 下拉箭头点击事件监听 */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        // Only the arrow image carries this listener, so tapping the text field itself does not
        // open the list. The row width is read at click time, after layout, and at that point it
        // has a real size.
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.common_iv:
                    //重设SpinnerPopupWindow的宽
                    popupWindow.setWidth(rl_text.getWidth());
                    //show之前, 先设置新的宽和高
                    popupWindow.showAsDropDown(rl_text);
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /** 下拉列表项点击事件监听 */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            popupWindow.dismiss();
            // position indexes datas, the same list instance the popup's adapter was given, so the
            // row and the value line up. For example, a tap on the third row shows
            // datas.get(2).toString() and passes it on.
            et_text.setText(datas.get(position).toString());
            showText = datas.get(position).toString();

            if (spinner_ClickListener != null) {
                spinner_ClickListener.ClickListener(datas.get(position).toString());
            }
            NBSActionInstrumentation.onItemClickExit();
        }
    };

    /** popupwindow关闭事件监听 */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {

        }
    };
    /**
     * This is optional; when it is null, a selection only updates the text field and showText.
     */
    private Spinner_ClickListener spinner_ClickListener;

    // 暴露出来的函数
    public void setSpinner_ClickListener(Spinner_ClickListener spinner_ClickListener) {
        this.spinner_ClickListener = spinner_ClickListener;
    }

    public interface Spinner_ClickListener {
        void ClickListener(String str);
    }

    private void init() {
        // 注意此处参数attachToRoot布尔值必须设为true，否则不会显示.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because this view is passed as root, the layout is attached to it and inflate returns
        // this view, so Spinner is the CommonSpinner itself.
        Spinner = layoutInflater.inflate(R.layout.common_spinner_layout, this);
        rl_text = (RelativeLayout) Spinner.findViewById(R.id.common_rl);
        et_text = (EditText) Spinner.findViewById(R.id.common_et);
        iv_text = (ImageView) Spinner.findViewById(R.id.common_iv);

        et_text.setText(showTitle);
        iv_text.setOnClickListener(clickListener);

        // The popup shares the datas list with this view, and itemClickListener resolves taps
        // against that list.
        popupWindow = new SpinnerPopupWindow<T>(getContext(), datas, itemClickListener);
        popupWindow.setOnDismissListener(dismissListener);

    }

    private void setTextImage(int res) {
        Drawable drawable = getResources().getDrawable(res);
        // setCompoundDrawables draws using the drawable's bounds, so without setBounds the icon
        // would have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        et_text.setCompoundDrawables(null, null, drawable, null);
    }

    public String getText() {
        // The text is trimmed, and it is the title text until the user picks something.
        return et_text.getText().toString().trim();
    }

    public EditText getEditView() {
        return et_text;
    }
}
