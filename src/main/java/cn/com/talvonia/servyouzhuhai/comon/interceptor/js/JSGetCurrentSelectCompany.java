/*
 * Answers the page's query for the currently selected company, read from UserInfoManager. When a
 * company is selected, the reply is a JSON object with "nsrsbh" and "nsrztid". Otherwise the reply
 * carries an errorMessage plus a JsErrorBean, so the page receives the error form of the callback.
 * The reply is sent synchronously, before doAction returns.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.js;

import android.content.Context;

import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxCompanyBean;

import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

public class JSGetCurrentSelectCompany extends AbsJSInterceptor {
  @Override
  public String doAction(Context context, String callback, String type, String json,
      SmgNativeToXCallback mCallback) {
    TaxCompanyBean taxCompanyBean = UserInfoManager.getInstance().onGetSelectedCompany();
    if (taxCompanyBean != null) {
      try {
        JSONObject nsrInfo = new JSONObject();
        // The key sent to the page is "nsrsbh", but its value comes from the bean's gsnsrsbh
        // field.
        nsrInfo.put("nsrsbh", taxCompanyBean.gsnsrsbh);
        nsrInfo.put("nsrztid", taxCompanyBean.nsrztid);
        mCallback.callback(callback, type, nsrInfo.toString());
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else {
      try {
        JSONObject nsrInfo = new JSONObject();
        nsrInfo.put("errorMessage", "当前没有选择企业");
        // The four-argument callback with a JsErrorBean marks this reply as an error, not a
        // result.
        mCallback.callback(callback, type, nsrInfo.toString(), new JsErrorBean());
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return "unsent";
  }

  @Override
  protected String returnType() {
    return "getCurrentSelectCompany";
  }
}
