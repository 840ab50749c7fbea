/*
 * Shows a title in a TextView and colours the first match of the search text. One overload uses
 * R.color.colorPrimary, and the other takes a colour resource id. If the search text is blank or
 * not in the title, the plain title is shown.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import cn.com.talvonia.smgpush.R;

import com.app.baseframework.util.StringUtil;

/**
 * 搜索内容高亮显示
 */

public class TextColorLight {

    public static void setTextLight(String titleStr, String searchStr, TextView textView) {
        // titleStr must not be null, since contains is called on it whenever searchStr is not
        // blank.
        if(StringUtil.isNotBlank(searchStr) && titleStr.contains(searchStr)){
            SpannableString spannableString = new SpannableString(titleStr);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(textView.getContext().getResources().getColor(R.color.colorPrimary));
            // Only the first match is coloured: for title "tax report" and search "rep", the span
            // covers indexes 4 to 7.
            spannableString.setSpan(colorSpan, titleStr.indexOf(searchStr), (titleStr.indexOf(searchStr) + searchStr.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        } else {
            textView.setText(titleStr);
        }
    }

    public static void setTextLight(String titleStr, String searchStr, int colorId, TextView textView) {
        // colorId is a colour resource id resolved through the context of the TextView, not a raw
        // colour value.
        if(StringUtil.isNotBlank(searchStr) && titleStr.contains(searchStr)){
            SpannableString spannableString = new SpannableString(titleStr);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(textView.getContext().getResources().getColor(colorId));
            spannableString.setSpan(colorSpan, titleStr.indexOf(searchStr), (titleStr.indexOf(searchStr) + searchStr.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        } else {
            textView.setText(titleStr);
        }
    }
}
