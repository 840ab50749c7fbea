/*
 * Sends a one-time first submission to the server. The HAVE_FIRST_SUMBIT preference is checked
 * before any work is queued. It is set only after the reply's parser runs without a NetException,
 * so a failed, empty or unparsed reply leaves it false and the next doOperations call sends the
 * submission again.
 */
package cn.com.talvonia.servyouzhuhai.comon.operations.imps;

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetHallHttpParser;
import cn.com.talvonia.servyouzhuhai.comon.operations.define.Operations;

import com.app.baseframework.manager.ThreadPoolManager;
import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.PreferencesUtil;

public class FirstOperations implements Operations {
    private static final String HAVE_FIRST_SUMBIT = "HAVE_FIRST_SUMBIT";

    @Override
    public void doOperations() {
        boolean haveFirstSumbit = PreferencesUtil.getBoolean(HAVE_FIRST_SUMBIT, false);
        if (!haveFirstSumbit) {
            ThreadPoolManager.getInstance().handlerRunnable(new HandleRunnable(), false);
        }
    }

    private class HandleRunnable implements Runnable, INetResultListener {
        private static final String HTTP_FITST = "HTTP_FITST";

        @Override
        public void run() {
            NetMethods.doOperationsFirstSubmit(HTTP_FITST, this);
        }

        @Override
        public void iResultSuccess(NetResponse data, String tag) {
            if (tag.equals(HTTP_FITST)) {
                // A null response, or any result that is not a NetHallHttpParser, is ignored and
                // the flag stays unset.
                if (data == null || !(data.getResult() instanceof NetHallHttpParser)) {
                    return;
                }
                try {
                    ((NetHallHttpParser) data.getResult()).iParser();
                    // This line is reached only if iParser did not throw.
                    PreferencesUtil.putBoolean(HAVE_FIRST_SUMBIT, true);
                } catch (NetException e) {
                    e.printStackTrace();
                }

            }
        }


        @Override
        public void iResultStart(String tag) {
        }

        /**
         * Network failures are dropped; the unset flag is what makes a later run retry.
         */
        @Override
        public void iResultFailure(NetException e, String tag) {
        }
    }
}
