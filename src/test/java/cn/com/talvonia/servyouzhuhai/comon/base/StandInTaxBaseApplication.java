package cn.com.talvonia.servyouzhuhai.comon.base;

import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil;

import bureau.BureauServer;

/**
 * The app as tests and the start command run it: TaxBaseApplication, pointed at the bureau stand-in (a fresh
 * BureauServer on 127.0.0.1) through the app's own address setting before its start runs.
 */
public class StandInTaxBaseApplication extends TaxBaseApplication {

    @Override
    public void onCreate() {
        app = this;
        try {
            BureauServer server = BureauServer.shared().reset();
            LocalStorageUtil.setDomain(server.baseUrl());
            ConstantValue.initProConfigs();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    /** Runs the main looper until the condition holds (network replies arrive there), at most 10 s. */
    public static boolean waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
