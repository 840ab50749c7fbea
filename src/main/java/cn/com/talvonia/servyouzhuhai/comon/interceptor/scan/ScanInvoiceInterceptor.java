/*
 * Treats scanned text with exactly 7 or 8 commas as invoice data. It opens the bureau's
 * invoice-lookup page titled 发票查询, with the text encrypted to hex by DefaultDes using a fixed key
 * and placed in the p parameter.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.scan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.talvonia.servyouzhuhai.activity.web.TaxWebActivity;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.net.security.DefaultDes;
import cn.com.talvonia.servyouzhuhai.comon.scanmanager.interceptor.define.IScanInterceptor;

/**
 * 扫描发票二维码拦截
 * 
 * 
 */
public class ScanInvoiceInterceptor implements IScanInterceptor {

	@Override
	public boolean fit(String content) {

		int length = content.length();
		// Example: "a,b,c,d,e,f,g,h" has 7 commas and fits, while text with 6 commas or none does
		// not.
		if (content.contains(",")) {
			int count = 0;
			for (int i = 0; i < length; i++) {
				char c = content.charAt(i);
				if (c == ',') {
					count++;
				}
			}
			if (count == 7 || count == 8) {
				return true;
			} else {
				return false;
			}
		}

		return false;

	}


	@Override
	public void doAction(Context mContext, String content) {


		try {
			// The address is BUREAU_NET_ADDRESS plus a fixed path, a fragment route and ?p=.
			// Because the query follows '#', it belongs to the page's route and is not sent to the
			// server.
			StringBuffer _url = new StringBuffer(ConstantValue.BUREAU_NET_ADDRESS);
			_url.append("/bsfwtweb/GdBsfwtWeb/gzwxgzh/www/index.html");
			_url.append("#/tab/funcsView/invoiceCode");
			_url.append("?p=");
			_url.append(DefaultDes.encryptHex(content, "GDDZSWJ*"));

			Bundle args = new Bundle();
			args.putString("url", _url.toString());
			args.putString("title", "发票查询");
			Intent intent = new Intent();
			intent.putExtras(args);
			intent.setClass(mContext, TaxWebActivity.class);
			// Failures in encryption or starting the activity are swallowed without any message.
			mContext.startActivity(intent);
		} catch (Exception e) {

		}

	}
}
