/*
 * Opens an item's link in an outside app through ACTION_VIEW when its annotation marks
 * externalBrowser or containVideo as YES. fit reads those keys from the annotation text with
 * getKey. doAction prefers visitPath over path and hands the parsed URI to whichever activity
 * resolves it.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.dynamic;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.define.IDynamicInterceptor;

public class DynamicInterceptorBrowser extends IDynamicInterceptor {

    private final static String RULE = "YES";
    private final static String key = "externalBrowser";
    private final static String containVideoKey = "containVideo";

    public DynamicInterceptorBrowser(int interceptorPriority) {
        super(interceptorPriority);
    }

    @Override
    public boolean fit(String annotation) {
        // 【externalBrowser = YES】或【containVideo = YES】时使用外部浏览器打开
        String value = getKey(annotation,key);
        // The comparison is exact and case-sensitive, so "yes" does not match.
        if(value != null && value.equals(RULE) ){
            return true;
        }

        value = getKey(annotation,containVideoKey);
        return value != null && value.equals(RULE);

    }

    @Override
    public boolean doAction(Context context, DynamicLayoutContentBean bean) {
        if(context == null || bean== null){
            return  false;
        }

        String url= "";
        // visitPath不存在,则path为url
        if(StringUtil.isEmpty(bean.getVisitPath()))
            url = bean.getPath();
        else
            url = bean.getVisitPath();

        if(StringUtil.isNotEmpty(url)){
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            // resolveActivity checks for a handler first, because startActivity throws
            // ActivityNotFoundException when none exists. A toast is shown instead.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                ToastTools.showToast("没有找到浏览器");

            }
            // Returns true whether the browser opened or only the toast appeared. Only a null
            // context or bean, or an empty link, gives false.
            return true;
        }
        return false;
    }
}
