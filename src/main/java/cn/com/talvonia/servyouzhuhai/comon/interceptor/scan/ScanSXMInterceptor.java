/*
 * Rebuilds a matched scan link as a page under ConstantValue.BUREAU_NET_ADDRESS, copying over its
 * query parameters. It opens the result in TaxWebActivity under the "url" extra, with no login
 * check.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.scan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.com.talvonia.servyouzhuhai.activity.web.TaxWebActivity;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.scanmanager.interceptor.define.IScanInterceptor;

import java.util.Set;

public class ScanSXMInterceptor implements IScanInterceptor {
    @Override
    public boolean fit(String scanResult) {
        // Matching is a substring test, so the fixed address may appear anywhere in the text.
        return scanResult.contains("https://yst.guangdong.chinatax.gov.cn/static/sxm");
    }

    @Override
    public void doAction(Context context, String scanResult) {
        Uri uri = Uri.parse(scanResult);
        Set<String> params = uri.getQueryParameterNames();
        Uri.Builder builder = Uri.parse(ConstantValue.BUREAU_NET_ADDRESS +
                "/bsfwtweb/GdBsfwtWeb/gzwxgzh/www/js/sxm/index.html#/app/detail").buildUpon();
        // getQueryParameter returns the first value for a name, so a repeated key keeps only its
        // first value. Uri.Builder writes the query before the fragment, so "?a=1&b=2" yields
        // "...index.html?a=1&b=2#/app/detail".
        for (String key : params) {
            String value = uri.getQueryParameter(key);
            builder.appendQueryParameter(key, value);
        }
        String url = builder.toString();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        Intent i = new Intent();
        i.putExtras(bundle);
        i.setClass(context, TaxWebActivity.class);
        context.startActivity(i);
    }
}
