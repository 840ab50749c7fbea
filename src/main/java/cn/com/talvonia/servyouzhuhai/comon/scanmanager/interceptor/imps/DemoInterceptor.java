/*
 * A scan interceptor that claims scanned URLs whose scheme and host match one fixed site and opens
 * them in WebNewActivity. fit decides whether it applies and doAction handles the match; both
 * swallow exceptions, so a bad URL or a failed launch never propagates to the caller.
 */
package cn.com.talvonia.servyouzhuhai.comon.scanmanager.interceptor.imps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.com.talvonia.servyouzhuhai.comon.scanmanager.interceptor.define.IScanInterceptor;

import com.app.baseframework.web.WebNewActivity;

public class DemoInterceptor implements IScanInterceptor {
    private static String FIT_CONTENT_WEB = "http://baidu.com";

    @Override
    public boolean fit(String url) {
        // A null url makes Uri.parse throw; the catch turns that into "not handled".
        try {
            if (matchesSite(url, FIT_CONTENT_WEB)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    private static boolean matchesSite(String url, String site) {
        Uri target = Uri.parse(url);
        Uri expected = Uri.parse(site);
        return expected.getScheme().equalsIgnoreCase(target.getScheme())
                && expected.getHost().equalsIgnoreCase(target.getHost());
    }

    @Override
    public void doAction(Context activity, String url) {
        try {
            // The scanned URL is passed under the key "url" for the web page to load.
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
