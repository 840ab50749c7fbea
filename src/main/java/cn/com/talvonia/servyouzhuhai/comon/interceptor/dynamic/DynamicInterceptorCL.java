/*
 * Appends the selected company's registration sequence as a djxh query parameter to an item's link
 * when the annotation sets parserType to cl. The company comes from UserInfoManager. The rewritten
 * link is written back to the bean's visitPath, so anything reading visitPath afterwards sees the
 * extended URL.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.dynamic;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxCompanyBean;

import com.app.baseframework.util.StringUtil;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.define.IDynamicInterceptor;

/**
 * 描述：url拼接登记序号参数
 */
public class DynamicInterceptorCL extends IDynamicInterceptor {

    private final static String RULE = "cl";
    private final static String key = "parserType";

    public DynamicInterceptorCL(int interceptorPriority) {
        super(interceptorPriority);
    }

    @Override
    public boolean fit(String annotation) {
        //parserType属性
        // 如果存在该值，在处理点击事件的拦截器中需要判断该值是否为【parserType = cl】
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
                String companyCode = "";
                // With no selected company, or an empty gszdjxh, the parameter is still added with
                // an empty value, giving "djxh=".
                TaxCompanyBean companyBean = UserInfoManager.getInstance().onGetSelectedCompany();
                if (null != companyBean) {
                    String gszdjxh = UserInfoManager.getInstance().onGetSelectedCompany().gszdjxh;
                    if(!StringUtil.isEmpty(gszdjxh))
                        companyCode = gszdjxh;
                }
                // 拼接当前选择公司的登记序号
                String params = "djxh="+companyCode;
                // Chooses the separator: "a?x=1" becomes "a?x=1&djxh=9", while "a" becomes
                // "a?djxh=9".
                if(url.contains("?")){
                    bean.setVisitPath(url+"&"+params);
                }else{
                    bean.setVisitPath(url+"?"+params);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Always returns false, even after the link is rewritten.
        return false;
    }
}
