/*
 * A scan interceptor that claims URLs on either of two fixed sites and opens them in
 * WebNewActivity with the URL as the "url" extra. fit reports whether a scanned string belongs to
 * one of those sites. doAction launches the page and silently drops any exception.
 */
package cn.com.talvonia.servyouzhuhai.comon.scanmanager.interceptor.imps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.com.talvonia.servyouzhuhai.comon.scanmanager.interceptor.define.IScanInterceptor;

import com.app.baseframework.web.WebNewActivity;

public class ScanCheckInterceptor implements IScanInterceptor {
    private static String FIT_CONTENT_TAX = "http://baidu.com";
    private static String FIT_CONTENT_WWW = "https://etaxapp.guangdong.chinatax.gov.cn";

    @Override
    public boolean fit(String url) {
        try {
            // Short-circuits: the second site is parsed only when the first does not match, and an
            // exception in either check makes fit return false.
            if (matchesSite(url, FIT_CONTENT_TAX)
                    || matchesSite(url, FIT_CONTENT_WWW)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    private static boolean matchesSite(String url, String site) {
        Uri target = Uri.parse(url);
        Uri expected = Uri.parse(site);
        // Path, query and port are ignored, so any page on a matching scheme and host qualifies; a
        // target with no host gives null here, which fails the comparison.
        return expected.getScheme().equalsIgnoreCase(target.getScheme())
                && expected.getHost().equalsIgnoreCase(target.getHost());
    }

    @Override
    public void doAction(Context activity, String url) {
        // Exceptions from building or starting the intent are discarded, so a failure shows no
        // error.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            Intent tmpIntent = new Intent();
            tmpIntent.putExtras(bundle);
            tmpIntent.setClass(activity, WebNewActivity.class);
            activity.startActivity(tmpIntent);
        } catch (Exception e) {
        }
    }

}
