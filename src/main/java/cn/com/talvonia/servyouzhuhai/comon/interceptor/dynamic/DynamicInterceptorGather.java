/*
 * Replaces every [gather] marker in an item's link with the value of the androidgather annotation
 * key. fit both tests for that value and stores it in replaceStr, which doAction later reads. fit
 * must therefore run on the same annotation before doAction.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.dynamic;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.app.baseframework.util.StringUtil;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.define.IDynamicInterceptor;

/**
 * 描述：url参数[gather]替换定制
 */
public class DynamicInterceptorGather extends IDynamicInterceptor {

    private final String gather = "[gather]";
    private final  static String key ="androidgather";
    /**
     * Shared between fit and doAction. Each fit call overwrites it, including with null.
     */
    private String replaceStr;

    public DynamicInterceptorGather(int interceptorPriority) {
        super(interceptorPriority);
    }

    @Override
    public boolean fit(String annotation) {
        //androidgather属性
        // 如果存在该值，在处理点击事件的拦截器中需要判断该值替换到path中的[gather]
        // 同时获取到替换值
        replaceStr = getKey(annotation, key);
        if(replaceStr != null){
            return true;
        }
        return  false;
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
            // String.replace swaps every occurrence literally, e.g. "a/[gather]/b" with "x" gives
            // "a/x/b". A link without the marker is stored back unchanged.
            bean.setVisitPath(url.replace(gather,replaceStr));
        }
        return false;
    }
}
