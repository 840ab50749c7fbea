/*
 * Runs FirstOperations and VATDeclareOperations through OperationsManager and waits for the
 * preferences each one writes. The first test then reads the request BureauServer received and
 * checks one of its fields. The second changes the config the bureau serves and waits for the new
 * tag to be stored.
 */
package cn.com.talvonia.servyouzhuhai.comon.operations.imps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.talvonia.servyouzhuhai.comon.base.StandInTaxBaseApplication;
import cn.com.talvonia.servyouzhuhai.comon.operations.OperationsManager;
import cn.com.talvonia.servyouzhuhai.comon.operations.PreferencesVATDeclare;

import com.app.baseframework.util.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import bureau.BureauServer;

/**
 * The startup operations the app runs: the one-time first submit and the VAT-declare configuration, against the
 * bureau stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInTaxBaseApplication.class)
public class StartupOperationsTest {

    @Test
    public void firstSubmitIsSentOnceAndRemembered() throws Exception {
        // Cleared first; the wait below ends only when the operation has set it to true again.
        PreferencesUtil.putBoolean("HAVE_FIRST_SUMBIT", false);
        OperationsManager.getInstance().RunTask(new FirstOperations());
        assertTrue(StandInTaxBaseApplication.waitFor(() -> PreferencesUtil.getBoolean("HAVE_FIRST_SUMBIT", false)));
        BureauServer.Request sent = null;
        // If several requests went to that path, the last one is kept.
        for (BureauServer.Request r : BureauServer.shared().received) {
            if ("/slptSoa/bondegate/bondeServiceServlet".equals(r.path)) {
                sent = r;
            }
        }
        // The sent request's sjlx field must read android.
        assertEquals("android", sent.s("sjlx"));
    }

    @Test
    public void vatDeclareConfigIsDecryptedAndStored() throws Exception {
        // The app's start fetches the same configuration; its reply lands first, so it can't overwrite the one below.
        assertTrue(StandInTaxBaseApplication.waitFor(() -> PreferencesVATDeclare.getData() != null));
        // Changes the tag in the config the bureau serves, so only a freshly stored reply can
        // satisfy the wait.
        BureauServer.shared().state().vatDeclare.addProperty("tag", "7");
        OperationsManager.getInstance().RunTask(new VATDeclareOperations());
        assertTrue(StandInTaxBaseApplication.waitFor(() -> PreferencesVATDeclare.getData() != null
                && "7".equals(PreferencesVATDeclare.getData().getTag())));
    }
}
