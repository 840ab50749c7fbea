package com.cn.talvonia.taxtemplatebase.common.title.imps;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cn.talvonia.taxtemplatebase.common.title.define.IAddTitleMenu;

import com.app.baseframework.util.DensityUtil;

/**
 * 图片按钮
 */
public class ImageTitleMenu implements IAddTitleMenu {

    private int mRes;

    public ImageTitleMenu(int res){
        this.mRes = res;
    }

    @Override
    public View doAddView(ViewGroup parent,String key) {
        // A resource id of 0 or less adds nothing and returns null.
        if(mRes > 0){
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setImageResource(mRes);
            // A 30dp square with 5dp padding leaves 20dp for the image. The 5dp margins make each
            // button take 40dp in the bar.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(30),DensityUtil.dp2px(30));
            params.setMargins(DensityUtil.dp2px(5),DensityUtil.dp2px(5),DensityUtil.dp2px(5),DensityUtil.dp2px(5));
            imageView.setTag(key);
            imageView.setPadding(DensityUtil.dp2px(5),DensityUtil.dp2px(5),DensityUtil.dp2px(5),DensityUtil.dp2px(5));
            // These are LinearLayout params, so margins and gravity apply only when the parent is
            // a LinearLayout.
            params.gravity = Gravity.CENTER;
            parent.addView(imageView,params);
            return imageView;
        }else{
            return null;
        }
    }
}
