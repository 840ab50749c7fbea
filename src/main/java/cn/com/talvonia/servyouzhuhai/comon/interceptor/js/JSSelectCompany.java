/*
 * Switches the user's selected company at the page's request. doAction reads "nsrztid" and checks
 * it against the cached company list in UserInfoManager. Before any network call it rejects the
 * request with error codes 1 to 4: empty input, no bound or matching company, a disabled company,
 * or an empty gszdjxh. A company that passes these checks is sent to NetMethods.doChangeSelect
 * with its qybdid and the TCG. Only a successful LCBaseResponse saves the company and answers with
 * an empty string; any other outcome answers with error code 5. Every error reply uses the shared
 * errorJson and carries a JsErrorBean.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.js;

import android.content.Context;

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.LCBaseResponse;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxCompanyBean;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JSSelectCompany extends AbsJSInterceptor {
  @Override
  public String doAction(Context context, String callback, String type, String json,
      SmgNativeToXCallback mCallback) {
    // Declared final and outside the try block so that both the catch block and the asynchronous
    // listener can fill it and send it.
    final JSONObject errorJson = new JSONObject();
    try {
      JSONObject jsonObject = new JSONObject(json);
      String nsrztid = jsonObject.getString("nsrztid");
      if (StringUtil.isEmpty(nsrztid)) {
        errorJson.put("errorCode", "1");
        errorJson.put("errorMessage", "传入参数为空");
        mCallback.callback(callback, type, errorJson.toString(), new JsErrorBean());
        // Each early return ends the request after exactly one error reply.
        return "unsent";
      }

      List<TaxCompanyBean> companyBeen = UserInfoManager.getInstance().onGetCompanyList();
      // Code 2 covers both an empty list and the no-match case below, so the page cannot tell
      // these two apart.
      if (companyBeen == null || companyBeen.size() <= 0) {
        errorJson.put("errorCode", "2");
        errorJson.put("errorMessage", "当前用户未绑定该纳税人");
        mCallback.callback(callback, type, errorJson.toString(), new JsErrorBean());
        return "unsent";
      }
      TaxCompanyBean selectCompanyBean = null;
      // The loop never breaks, so when several companies share the same nsrztid, the last one in
      // the list is selected.
      for (TaxCompanyBean taxCompanyBean : companyBeen) {
        if (StringUtil.isNotEmpty(taxCompanyBean.nsrztid) && taxCompanyBean.nsrztid.equals(
            nsrztid)) {
          selectCompanyBean = taxCompanyBean;
        }
      }
      if (selectCompanyBean == null) {
        errorJson.put("errorCode", "2");
        errorJson.put("errorMessage", "当前用户未绑定该纳税人");
        mCallback.callback(callback, type, errorJson.toString(), new JsErrorBean());
        return "unsent";
      }

      // 是否停用:Y停用
      if (StringUtil.isNotEmpty(selectCompanyBean.tybz) && selectCompanyBean.tybz.equals("Y")) {
        errorJson.put("errorCode", "3");
        errorJson.put("errorMessage", "纳税人已停用");
        mCallback.callback(callback, type, errorJson.toString(), new JsErrorBean());
        return "unsent";
      }

      // A company with an empty gszdjxh is rejected with code 4 before any network request is
      // made.
      if (StringUtil.isEmpty(selectCompanyBean.gszdjxh)) {
        errorJson.put("errorCode", "4");
        errorJson.put("errorMessage", "纳税人不是国税用户");
        mCallback.callback(callback, type, errorJson.toString(), new JsErrorBean());
        return "unsent";
      }

      // A final copy is needed because the anonymous listener can capture only effectively final
      // locals, and selectCompanyBean is reassigned in the loop.
      final TaxCompanyBean finalSelectedCompany = selectCompanyBean;
      NetMethods.doChangeSelect("", selectCompanyBean.qybdid,
          UserInfoManager.getInstance().onGetTCG(), new INetResultListener() {
            @Override
            public void iResultStart(String flag) {

            }

            @Override
            public void iResultSuccess(NetResponse response, String flag) {
              // Success requires a non-null response whose result is an LCBaseResponse reporting
              // isSuccess; a null result or any other result type falls through to the failure
              // path.
              if (response != null && response.getResult() != null
                  && response.getResult() instanceof LCBaseResponse
                  && ((LCBaseResponse) response.getResult()).isSuccess()) {
                UserInfoManager.getInstance().onSaveCompany(finalSelectedCompany);
                mCallback.callback(callback, type, "");
              } else {
                // A non-success response goes through the same code-5 error reply as a transport
                // failure, using a placeholder NetException.
                iResultFailure(new NetException("", ""), "");
              }
            }

            @Override
            public void iResultFailure(NetException e, String flag) {
              try {
                errorJson.put("errorCode", "5");
                errorJson.put("errorMessage", "网络请求失败");
              } catch (JSONException putError) {
                putError.printStackTrace();
              }
              mCallback.callback(callback, type, errorJson.toString(), new JsErrorBean());
            }
          });
    } catch (JSONException e) {
      e.printStackTrace();
      // Malformed JSON or a missing "nsrztid" key ends up here and is reported as code 1, the same
      // as empty input.
      try {
        errorJson.put("errorCode", "1");
        errorJson.put("errorMessage", "传入参数为空");
      } catch (JSONException putError) {
        putError.printStackTrace();
      }
      mCallback.callback(callback, type, errorJson.toString(), new JsErrorBean());
    }

    // On the network path this return happens right after the request starts, and the reply
    // arrives later from the listener.
    return "unsent";
  }

  @Override
  protected String returnType() {
    return "selectCompany";
  }

}
