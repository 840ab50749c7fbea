// Stand-in for the Agoo push channel (com.taobao.agoo, not served here): names the ACCS configuration
// the channel uses, which must have been given to ACCSClient.init.
package com.taobao.agoo;

import android.content.Context;

import com.taobao.accs.ACCSClient;

public class TaobaoRegister {

    private static String accsConfigTag;

    public static void setAccsConfigTag(Context context, String tag) {
        if (!ACCSClient.isConfigured(tag)) {
            throw new IllegalStateException("no ACCS configuration with tag " + tag);
        }
        accsConfigTag = tag;
    }
}
