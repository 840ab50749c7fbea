/*
 * For actions whose parserType is "tgc", appends the user's ticket from UserInfoManager.onGetTCG
 * to the target URL. It writes the result back into the bean's visitPath and returns false. The
 * URL is visitPath, or path when visitPath is empty. With no URL or no ticket, the bean is left
 * unchanged.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.dynamic;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.servyouzhuhai.comon.tools.UrlUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;

import com.app.baseframework.util.StringUtil;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.define.IDynamicInterceptor;

public class DynamicInterceptorTGC extends IDynamicInterceptor {
    private static final String RULE = "tgc";
    private static final String key = "parserType";
    public DynamicInterceptorTGC(int interceptorPriority) {
        super(interceptorPriority);
    }

    @Override
    public boolean fit(String actionInfo) {
        // Uses the inherited getKey, so a missing key or malformed actionInfo yields null and no
        // match.
        String parserType = getKey(actionInfo,key);
        return parserType != null && parserType.equals(RULE);
    }

    @Override
    public boolean doAction(Context context, DynamicLayoutContentBean bean) {
        if (bean != null) {
            String url;
            //优先使用visitPath，为空时使用path
            if (StringUtil.isEmpty(bean.getVisitPath())) {
                url = bean.getPath();
            } else {
                url = bean.getVisitPath();
            }
            if (StringUtil.isNotEmpty(url)) {
                try {
                    String TGC = UserInfoManager.getInstance().onGetTCG();
                    if (StringUtil.isNotEmpty(TGC)) {
                        String urlTgc = UrlUtil.appendTgc(url, TGC);
                        // visitPath is overwritten even when the URL came from path. An exception
                        // from appendTgc is caught and leaves the bean unchanged.
                        bean.setVisitPath(urlTgc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        // Returns false in every case, including after rewriting the URL.
        return false;
    }
}
