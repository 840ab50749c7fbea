/*
 * Fetches VAT declaration settings in the background and caches them through
 * PreferencesVATDeclare. The reply may come as an encrypted hex string, which is decrypted with
 * DefaultAES and then parsed, or as an already built HttpVATDeclareParser. After parsing, a reply
 * whose messageCode is IMG-SUCCESS-01 stores nothing. Any other reply stores its tag and, when its
 * timestamp differs from the stored one, the whole bean as JSON.
 */
package cn.com.talvonia.servyouzhuhai.comon.operations.imps;

import cn.com.talvonia.servyouzhuhai.comon.net.NetBody;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.HttpVATDeclareParser;
import cn.com.talvonia.servyouzhuhai.comon.net.security.DefaultAES;
import cn.com.talvonia.servyouzhuhai.comon.operations.PreferencesVATDeclare;
import cn.com.talvonia.servyouzhuhai.comon.operations.bean.VATDeclareRequestBean;
import cn.com.talvonia.servyouzhuhai.comon.operations.define.Operations;

import com.app.baseframework.manager.ThreadPoolManager;
import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;

public class VATDeclareOperations implements Operations {

    @Override
    public void doOperations() {
        ThreadPoolManager.getInstance().handlerRunnable(new HandleRunnable(), false);
    }

    private class HandleRunnable implements Runnable, INetResultListener {

        @Override
        public void run() {
            // The tag is not checked in iResultSuccess, so every successful reply to this listener
            // is handled as the VAT reply.
            NetMethods.doVATDeclare("VAT_DECLARE", NetBody.getVATDeclare(), this);
        }

        @Override
        public void iResultSuccess(NetResponse data, String tag) {
            try {
                if (data != null && data.getResult() != null) {
                    // The parser stays null for any other result type, and then nothing is stored.
                    HttpVATDeclareParser parser = null;

                    if (data.getResult() instanceof String) {
                        DefaultAES aes = new DefaultAES();
                        String json = aes.decryptHex((String) data.getResult(), "YOUR_AES_KEY_HERE");
                        parser = (HttpVATDeclareParser) JsonUtil.getClazzByGson(json, HttpVATDeclareParser.class);
                    } else if (data.getResult() instanceof HttpVATDeclareParser) {
                        parser = (HttpVATDeclareParser) data.getResult();
                    }

                    if (parser != null) {
                        VATDeclareRequestBean bean = (VATDeclareRequestBean) parser.iParser();

                        if (StringUtil.isNotEmpty(parser.messageCode) && parser.messageCode.equals("IMG-SUCCESS-01")) {
                            return;
                        } else {
                            PreferencesVATDeclare.setTag(bean.getTag());

                            // The stored timestamp reads "0" until one is saved. So a reply
                            // timestamp of "5" against a stored "0" rewrites the data, while equal
                            // values keep the old cache.
                            if (!PreferencesVATDeclare.getTimestamp().equals(bean.getTimestamp())) {
                                PreferencesVATDeclare.setData(JsonUtil.getJsonStringByGson(bean));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Decrypt and parse failures, and a null bean failing at bean.getTag(), are
                // printed here and leave the cached data untouched.
                e.printStackTrace();
            }
        }

        @Override
        public void iResultFailure(NetException e, String tag) {
        }

        @Override
        public void iResultStart(String tag) {
        }
    }
}
