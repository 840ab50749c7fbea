/*
 * Opens a dynamic item in TaxWebActivity when its link looks like a web page. The link is
 * visitPath when set, otherwise path. A link containing "http" is passed as is, and one containing
 * only "htm" is loaded from the app's asset folder. fit accepts every bean, so doAction alone
 * decides.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.servyouzhuhai.activity.web.TaxWebActivity;

import com.app.baseframework.util.StringUtil;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.mapping.define.IDynamicMappingBeanInterceptor;

public class DynamicAfterClick extends IDynamicMappingBeanInterceptor {

    public DynamicAfterClick(int interceptorPriority) {
        super(interceptorPriority);
    }

    @Override
    public boolean doAction(Context context, DynamicLayoutContentBean bean) {
        String url;
        // visitPath不存在,则path为url
        if(StringUtil.isEmpty(bean.getVisitPath()))
            url = bean.getPath();
        else
            url = bean.getVisitPath();

        Intent intent = new Intent();
        Bundle mBundle = new Bundle();

        //打开网页
        if (StringUtil.isNotEmpty(url)&&(url.contains("http")||url.contains("htm"))) {
            if (url.contains("http")) {
                mBundle.putString("url", url);
                mBundle.putString("title",bean.getItemName());
            } else if (url.contains("htm")) {
                mBundle.putString("url", "file:///android_asset/"+url);
                mBundle.putString("title",bean.getItemName());
            }
            intent.putExtras(mBundle);
            // NEW_TASK lets startActivity succeed when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(context,TaxWebActivity.class);
            context.startActivity(intent);

            return true;
        }

        // Links with neither substring, and empty links, are left alone and false is returned.
        return false;
    }


    @Override
    public boolean fit(DynamicLayoutContentBean bean) {
        return true;
    }
}
