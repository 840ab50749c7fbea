/*
 * When parserType is lt, appends an lt parameter built from UrlUtil.getRuleLt to an item's link
 * through UrlUtil.urlMosaic, and saves the result as visitPath. doAction reads visitPath first and
 * falls back to path.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.dynamic;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.servyouzhuhai.comon.tools.UrlUtil;

import com.app.baseframework.util.StringUtil;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.define.IDynamicInterceptor;

/**
 * 描述：url拼接lt参数
 */
public class DynamicInterceptorLT extends IDynamicInterceptor {

    private final static String RULE = "lt";
    private final static String key = "parserType";

    public DynamicInterceptorLT(int interceptorPriority) {
        super(interceptorPriority);
    }

    @Override
    public boolean fit(String annotation) {
        String value = getKey(annotation,key);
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
            try {
                String lt = UrlUtil.getRuleLt();
                // The fragment starts with & when the link already has a "?", and with ?
                // otherwise. For example, "p?a=1" gets "&lt=" plus the value, and "p" gets "?lt="
                // plus the value.
                if(url.contains("?")){
                    bean.setVisitPath(UrlUtil.urlMosaic(url, "&lt=" + lt));
                }else{
                    bean.setVisitPath(UrlUtil.urlMosaic(url, "?lt=" + lt));
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
