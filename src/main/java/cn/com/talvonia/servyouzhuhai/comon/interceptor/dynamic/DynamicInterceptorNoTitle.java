/*
 * When the annotation has navBarHidden=YES, clears the item name. DynamicAfterClick and
 * DynamicInterceptorSBZS pass that name as the web page title, and SBZS then uses its default
 * title. Always returns false.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.dynamic;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.define.IDynamicInterceptor;

/**
 * 描述：设置title为空拦截器
 */
public class DynamicInterceptorNoTitle extends IDynamicInterceptor {

    private final static String RULE = "YES";
    private final static String key = "navBarHidden";

    public DynamicInterceptorNoTitle(int interceptorPriority) {
        super(interceptorPriority);
    }

    @Override
    public boolean fit(String annotation) {
        //navBarHidden属性
        // 判断该值是否为【navBarHidden = YES】
        String value = getKey(annotation,key);
        if(value != null && value.equals(RULE)){
            return true;
        }
        return false;

    }

    @Override
    public boolean doAction(Context context, DynamicLayoutContentBean bean) {
        if(bean != null){
            // Changes the bean in place, so the empty name persists for any interceptor that reads
            // it afterwards.
            bean.setItemName("");
        }
        return false;
    }
}
