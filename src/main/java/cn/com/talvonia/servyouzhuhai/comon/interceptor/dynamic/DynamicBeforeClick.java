/*
 * Reports each dynamic item click to Umeng analytics under one event name. fit accepts every bean,
 * and doAction always returns false after logging.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.dynamic;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.app.baseframework.base.BaseApplication;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.mapping.define.IDynamicMappingBeanInterceptor;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class DynamicBeforeClick extends IDynamicMappingBeanInterceptor {

    public DynamicBeforeClick(int interceptorPriority) {
        super(interceptorPriority);
    }

    @Override
    public boolean doAction(Context context, DynamicLayoutContentBean bean) {
        if(bean !=null) {
            //点击事件统计
            HashMap<String, String> map = new HashMap<String, String>();
            // ID joins data ID, item ID and item name with underscores, e.g. "12_3_Pay". A null
            // part appears as the text "null".
            map.put("ID", bean.getDataID()+"_"+bean.getItemID()+"_"+bean.getItemName());
            MobclickAgent.onEvent(BaseApplication.app, "guangdong_nine_click", map);
        }
        return false;
    }


    @Override
    public boolean fit(DynamicLayoutContentBean bean) {
        return true;
    }
}
