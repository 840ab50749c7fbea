/*
 * Shows the annotation's prompt value as a short toast on click. fit stores that value in the
 * prompt field and doAction displays it, so the two must be called in that order for the same
 * item. Always returns false.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.dynamic;

import android.content.Context;
import android.widget.Toast;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.define.IDynamicInterceptor;

/**
 * 描述：点击提示拦截器
 */
public class DynamicInterceptorPrompt extends IDynamicInterceptor {

    private  final static String key = "prompt";
    /**
     * Holds the last value fit read. An empty string still fits, because only null is rejected.
     */
    private String prompt;

    public DynamicInterceptorPrompt(int interceptorPriority) {
        super(interceptorPriority);
    }

    @Override
    public boolean fit(String annotation) {

        //prompt属性
        // 如果存在该值，点击时提示该值
        prompt = getKey(annotation,key);
        if(prompt != null){
             return  true;
        }
        return false;

    }

    @Override
    public boolean doAction(Context context, DynamicLayoutContentBean bean) {
        if(bean !=null){
            ToastTools.showToast(prompt, Toast.LENGTH_SHORT);
        }
        return false;
    }
}
