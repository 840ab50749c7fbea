package com.cn.talvonia.taxtemplatebase.smgrouter.callback;

import android.content.Intent;

/**
 * Receives the result of a screen opened through the router for a result; AppBaseActivity hands
 * its onActivityResult on to the one it holds.
 */
public interface SmgRouterArCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
