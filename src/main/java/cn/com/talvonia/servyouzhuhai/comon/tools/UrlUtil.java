/*
 * Static helpers that work on URL strings. They split a query into a key/value map, strip the
 * query, splice a tail in before a '#' fragment, and attach a ticket value by filling the
 * #DZSWJ_TGC# placeholder or adding it as a query parameter. The getRuleLt pair reads the selected
 * company from UserInfoManager, builds a small JSON string and returns it DES-encrypted as hex.
 * The no-argument form of getRuleLt also reads the user fields from UserInfoManager.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools;

import android.net.Uri;
import android.text.TextUtils;

import cn.com.talvonia.servyouzhuhai.comon.net.security.DefaultDes;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxCompanyBean;

import com.app.baseframework.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class UrlUtil {

	private static final String SEPARATOR_AND = "&";
	private static final String SEPARATOR_POUND = "#";
	private static final String SEPARATOR_QUESTION = "?";
	private static final String SEPARATOR_equal = "=";

	public static HashMap<String, String> getUrlParams(String url) {
		// 参数对
		HashMap<String, String> urlParams = new HashMap<>();
		if (StringUtil.isNotEmpty(url) && url.contains(SEPARATOR_QUESTION)) {
			// Everything after the first '?' is treated as the query, so a '#' fragment stays
			// attached to the last value: "a?x=1#f" gives x -> "1#f".
			url = url.substring(url.indexOf(SEPARATOR_QUESTION) + 1).trim();
			// 每个参数
			String[] params = url.split(SEPARATOR_AND);
			for (String pair : params) {
				// 参数一对
				String[] param = pair.trim().split(SEPARATOR_equal, 2);
				if (param.length == 2) {
					urlParams.put(param[0].trim(), param[1].trim());
				}
			}
		}
		return urlParams;
	}

	/**
	 * 获取URL,去除?以下内容
	 * 
	 * @param url
	 * @return
	 */
	public static String getUrlAdress(String url) {
		if (StringUtil.isNotEmpty(url) && url.contains(SEPARATOR_QUESTION)) {
			url = url.substring(0, url.indexOf(SEPARATOR_QUESTION));
		}
		return url;
	}

	public static String appendTgc(String url, String tgc) {
		return appendTgcWithParameter(url, tgc, new HashMap<String, String>());
	}

	public static String appendTgcWithParameter(String url, String tgc, Map<String, String> map) {
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		// With the placeholder present, the ticket is substituted in place. Otherwise it goes into
		// the caller's map, which then holds DZSWJ_TGC.
		if (url.contains("#DZSWJ_TGC#")) {
			url = url.replace("#DZSWJ_TGC#", tgc);
		} else {
			map.put("DZSWJ_TGC", tgc);
		}
		if (map != null && !map.isEmpty()) {
			Uri uri = Uri.parse(url);
			Uri.Builder builder = uri.buildUpon();
			for (String key : map.keySet()) {
				builder.appendQueryParameter(key, map.get(key));
			}
			url = builder.build().toString();
		}
		return url;
	}

	/**
	 * 拼接URL
	 *
	 * @return url + urlTail
	 */
	public static String urlMosaic(String url, String urlTail) {
		if (StringUtil.isNotEmpty(urlTail)) {
			// A split into exactly two parts puts the tail before the fragment: "a/b#c" + "?x=1"
			// gives "a/b?x=1#c". Any other part count, such as "a#" yielding one part, just
			// appends.
			if (url.contains(SEPARATOR_POUND)) {
				String[] urlSplit = url.split(SEPARATOR_POUND);
				if (urlSplit.length == 2) {
					url = urlSplit[0] + urlTail + SEPARATOR_POUND + urlSplit[1];
				} else {
					url += urlTail;
				}
			} else {
				url += urlTail;
			}
		}
		return url;
	}

	/**
	 * js协议
	 * 
	 * @return
	 * @throws Exception
	 */
	public static String getRuleLt() throws Exception {
		String result = "";
		try {
			String tgc = UserInfoManager.getInstance().onGetTCG();
			String userID = UserInfoManager.getInstance().getUserID();
			String username = UserInfoManager.getInstance().getUsername();
			result = getRuleLt(tgc, userID, username);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * js协议
	 */
	public static String getRuleLt(String tgc, String userID, String username) throws Exception {
		String gszdjxh = "";
		String nsrsbh = "";
		TaxCompanyBean taxCompanyBean = UserInfoManager.getInstance().onGetSelectedCompany();
		if (null != taxCompanyBean) {
			nsrsbh = UserInfoManager.getInstance().onGetSelectedCompany().getCompanyId(); // 当前注册资料
			gszdjxh = UserInfoManager.getInstance().onGetSelectedCompany().gszdjxh;
			if (StringUtil.isEmpty(gszdjxh)) {
				gszdjxh = "";
			}
		}
		String ParamsSource = "{\"nsrsbh\":\"" + nsrsbh + "\",\"djxh\":\"" + gszdjxh + "\",\"tgc\":\"" + tgc +
				"\",\"yhid\":\"" + userID + "\",\"yhm\":\"" + username + "\"}";
		return DefaultDes.encryptHex(ParamsSource, "YOUR_KEY");
	}

}
