/*
 * Loads the company list for a user and brings the stored selection in line with it. When no yhid
 * is given, the current user's ID is used. On reply, the previously selected company is kept only
 * if an equal entry is still in the list; otherwise the saved selection becomes null. Both the
 * selection and the list are saved before the listener is told.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request;

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxCompanyBean;

import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.util.StringUtil;

import java.util.List;

public class RequestQueryCompanyList extends RequestBase {
	public String tag;
	private String yhid;

	public RequestQueryCompanyList(String tag) {
		this.tag = tag;
	}

	public RequestQueryCompanyList(String tag, String yhid) {
		this.tag = tag;
		this.yhid = yhid;
	}

	@Override
	public void startRequest() {
		// An empty yhid is replaced with the current user's ID, and the replacement stays in the
		// field for later calls.
		if(StringUtil.isEmpty(yhid)){
			yhid = UserInfoManager.getInstance().getUserID();
		}
		String data = "{\"yhid\":\"" + yhid + "\"}";
		NetMethods.doQueryCompanyList(tag, data, this);
	}

	@Override
	protected void onNetSuccess(String tag, Object result) {
		List<TaxCompanyBean> companyList = (List<TaxCompanyBean>) result;
		TaxCompanyBean currentCompany = UserInfoManager.getInstance().onGetSelectedCompany();
		TaxCompanyBean selectedCompany = null;
		// 判断当前的账号是否还存在于列表中
		if (currentCompany != null && companyList != null
				&& companyList.size() > 0) {
			// Matching uses TaxCompanyBean.equals, and the instance from the new list replaces the
			// stored one.
			for (TaxCompanyBean tb : companyList) {
				if (tb.equals(currentCompany)) {
					selectedCompany = tb;
					break;
				}
			}
		}

		// This save runs even when companyList is null or empty, and in that case it stores a null
		// selection.
		UserInfoManager.getInstance().onSaveCompany(selectedCompany);
		UserInfoManager.getInstance().onSaveCompanyList(companyList);
		// This method only ever calls onSuccess on the listener, even when the list is empty.
		if (onResponseListener != null) {
			onResponseListener.onSuccess(tag, result);
		}
	}

	@Override
	protected void onNetFailure(String tag, NetException e) {
		if (onResponseListener != null) {
			onResponseListener.onFailure(tag, e.getMsgInfo());
		}
	}
}
