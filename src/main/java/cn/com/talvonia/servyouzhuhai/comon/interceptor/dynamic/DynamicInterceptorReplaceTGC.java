/*
 * Replaces the #DZSWJ_TGC# token in an item's link with the value from UserInfoManager.onGetTCG,
 * and stores the result as visitPath. fit accepts every annotation, so the token check happens in
 * doAction.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.dynamic;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;

import com.app.baseframework.util.StringUtil;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.define.IDynamicInterceptor;

/**
 * 描述：tcg参数替换拦截器
 */
public class DynamicInterceptorReplaceTGC extends IDynamicInterceptor {

    private  final static String RULE = "#DZSWJ_TGC#";

    public DynamicInterceptorReplaceTGC(int interceptorPriority) {
        super(interceptorPriority);
    }

    @Override
    public boolean fit(String annotation) {
        // 始终处理，在doAction中判断url是否包含#DZSWJ_TGC#
        return true;
    }

    @Override
    public boolean doAction(Context context, DynamicLayoutContentBean bean) {
        if(bean !=null){
            String url= "";
            // visitPath不存在,则path为url
            if(StringUtil.isEmpty(bean.getVisitPath()))
                url = bean.getPath();
            else
                url = bean.getVisitPath();

            // A link without the token keeps its visitPath untouched. Every occurrence of the
            // token is replaced, and false is always returned.
            if(StringUtil.isNotEmpty(url) && url.contains(RULE)){
                bean.setVisitPath(url.replace(RULE, UserInfoManager.getInstance().onGetTCG()));
            }
        }
        return false;
    }
}
