/*
 * Builds a white, centred text menu button from a string resource, using TextTitleView so long
 * labels shrink to fit. It adds the button to the parent tagged with its key and returns it. It
 * returns null and adds nothing when the resource id is 0 or below.
 */
package cn.com.talvonia.servyouzhuhai.comon.base.title.imps;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talvonia.servyouzhuhai.comon.base.title.TextTitleView;
import cn.com.talvonia.servyouzhuhai.comon.base.title.define.IAddTitleMenu;

import com.app.baseframework.util.DensityUtil;

/**
 * 文字按钮
 */
public class TxtTitleMenu implements IAddTitleMenu {

    private int mRes;

    public TxtTitleMenu(int res){
        this.mRes = res;
    }


    @Override
    public View doAddView(ViewGroup parent,String key) {
        if(mRes > 0){
            TextView textView = new TextTitleView(parent.getContext());
            textView.setText(mRes);
            // Goes through TextTitleView.setTextSize, so its shrink counter starts from 16 sp.
            textView.setTextSize(16);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

            params.setMargins(DensityUtil.dp2px(5), DensityUtil.dp2px(5), DensityUtil.dp2px(5), DensityUtil.dp2px(5));
            params.gravity = Gravity.CENTER;
            textView.setTag(key);
            parent.addView(textView,params);
            return textView;
        }else{
            return null;
        }
    }
}
