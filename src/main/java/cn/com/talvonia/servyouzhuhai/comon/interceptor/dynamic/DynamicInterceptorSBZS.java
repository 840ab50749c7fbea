/*
 * When parserType is sbzs, opens a fixed web page in TaxWebActivity instead of the item's own
 * link. doAction builds a small JSON object with the selected company's nsrsbh and djxh, encrypts
 * it with DefaultDes.encryptHex, and appends it as the lt query parameter. The bean contributes
 * only its title.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.servyouzhuhai.activity.web.TaxWebActivity;
import cn.com.talvonia.servyouzhuhai.comon.net.security.DefaultDes;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxCompanyBean;

import com.app.baseframework.util.StringUtil;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.define.IDynamicInterceptor;

/**
 * 描述：申报征收拦截
 */
public class DynamicInterceptorSBZS extends IDynamicInterceptor {

    private final static String RULE = "sbzs";
    private final static String key = "parserType";

    public DynamicInterceptorSBZS(int interceptorPriority) {
        super(interceptorPriority);
    }

    @Override
    public boolean fit(String annotation) {

        String value = getKey(annotation, key);
        if (value != null && value.equals(RULE)) {
            return true;
        }
        return false;

    }

    @Override
    public boolean doAction(Context context, DynamicLayoutContentBean bean) {
        if (context == null || bean == null) {
            return false;
        }
        try {
            // 获取当前用户信息，纳税人识别号，登记序号
            String nsrsbh ="",djxh = "";
            // With no selected company, both fields stay empty, giving {"nsrsbh":"","djxh":""}. A
            // null company ID would appear as the text null.
            TaxCompanyBean companyBean =UserInfoManager.getInstance().onGetSelectedCompany();
            if (null != companyBean) {
                nsrsbh = UserInfoManager.getInstance().onGetSelectedCompany().getCompanyId();
                djxh = UserInfoManager.getInstance().onGetSelectedCompany().gszdjxh;
                if(StringUtil.isEmpty(djxh)){
                    djxh = "";
                }
            }

            // Example: company ID 123 and djxh 456 give {"nsrsbh":"123","djxh":"456"} before
            // encryption.
            String data = "{\"nsrsbh\":\""+nsrsbh+"\",\"djxh\":\""+djxh+"\"}";
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            String url = "https://qydzsb.gd-n-tax.gov.cn/bsfwtweb/GdBsfwtWeb/pages/weixin/sssb.html?from=singlemessage&isappinstalled=0&lt=" + DefaultDes.encryptHex(data, "CHANGEME");
            bundle.putString("url",url);
            // An empty item name, such as one cleared by DynamicInterceptorNoTitle, falls back to
            // the default title.
            bundle.putString("title",StringUtil.isEmpty(bean.getItemName())?"申报征收":bean.getItemName());
            intent.putExtras(bundle);
            // NEW_TASK allows the start from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(context, TaxWebActivity.class);
            context.startActivity(intent);
            // Returns true only after the activity start. An exception, e.g. from encryption, is
            // printed and false is returned.
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

}
