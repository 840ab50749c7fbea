/*
 * Recognizes actions whose JSON carries a "titleButton" entry and opens TaxWebActivity for them.
 * fit parses that entry into a list of TitleButtonBean kept in a field. doAction reads the list,
 * so fit must run on the same action first, and each fit call replaces the list. doAction passes
 * the URL, the item name as title, and the list in the intent extras.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.servyouzhuhai.activity.web.TaxWebActivity;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.bean.TitleButtonBean;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.define.IDynamicInterceptor;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class DynamicInterceptorTitleButton extends IDynamicInterceptor {

    private static final String key = "titleButton";
    private List<TitleButtonBean> titleButtons;

    public DynamicInterceptorTitleButton(int interceptorPriority) {
        super(interceptorPriority);
    }

    @Override
    public boolean fit(String actionInfo) {
        try {
            JSONObject json = new JSONObject(actionInfo);
            // org.json's get throws when the key is missing. The catch then returns false, as it
            // does for null or malformed actionInfo.
            Object obj = json.get(key);
            if (obj != null) {
                titleButtons = (List<TitleButtonBean>) JsonUtil.getClazzByGson(obj.toString(), TitleButtonBean.class);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean doAction(Context context, DynamicLayoutContentBean bean) {
        if (null != context && null != bean) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // visitPath wins when present. For example, an empty visitPath with path "a/b" sends
            // "a/b".
            bundle.putString("url", StringUtil.isEmpty(bean.getVisitPath()) ? bean.getPath() : bean.getVisitPath());
            bundle.putString("title", bean.getItemName());
            // Sent under "ACTIVITY_INTENT_TRANS_FIRST", which TaxWebActivity must read back as the
            // title-button list.
            bundle.putSerializable("ACTIVITY_INTENT_TRANS_FIRST", (Serializable) titleButtons);
            intent.putExtras(bundle);
            // NEW_TASK lets startActivity work when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(context, TaxWebActivity.class);
            context.startActivity(intent);
            return true;
        }
        // Returns false only when the context or bean is null.
        return false;
    }
}
