/*
 * When the annotation sets parserType to djxh, rewrites an item's link. It passes the link,
 * together with the JSON from LitterCleverBean.obtainJson(""), to UrlUtil.urlMosaic and stores the
 * result as visitPath.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.dynamic;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.LitterCleverBean;
import cn.com.talvonia.servyouzhuhai.comon.tools.UrlUtil;

import com.app.baseframework.util.StringUtil;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.define.IDynamicInterceptor;

/**
 * 描述：url拼接用户参数
 */
public class DynamicInterceptorDJXH extends IDynamicInterceptor {

    private final static String RULE = "djxh";
    private final static String key = "parserType";

    public DynamicInterceptorDJXH(int interceptorPriority) {
        super(interceptorPriority);
    }

    @Override
    public boolean fit(String annotation) {
        //parserType属性
        // 如果存在该值，在处理点击事件的拦截器中需要判断该值是否为【parserType = djxh】
        return RULE.equals(getKey(annotation,key));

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

        // Empty links are skipped. In every case false is returned.
        if(StringUtil.isNotEmpty(url)){
            bean.setVisitPath(UrlUtil.urlMosaic(url, LitterCleverBean.obtainJson("")));
        }
        return false;
    }
}
