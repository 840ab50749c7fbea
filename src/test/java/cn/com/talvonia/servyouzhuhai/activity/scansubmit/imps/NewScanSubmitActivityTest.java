/*
 * Tests the upload screen opened from a scanned code. scanUploadCode builds the code's payload,
 * encrypts it with DefaultAES under a fixed key, prefixes "fbzl$", hands it to ScanResultManager
 * and returns the intent it starts. The first test picks a gallery photo through the cell's popup,
 * feeds back a real file, submits, and reads what the server stored under the application number.
 * The second starts the camera and recreates the activity before the result arrives, then checks
 * that the photo still lands in the grid.
 */
package cn.com.talvonia.servyouzhuhai.activity.scansubmit.imps;

import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.GridView;

import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseApplication;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.net.security.DefaultAES;
import cn.com.talvonia.servyouzhuhai.comon.scanmanager.ScanResultManager;
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil;

import com.example.servyouappzhuhai.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import bureau.BureauServer;

/** An application's upload code scanned: a photo picked from the gallery is submitted to the address inside the code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxBaseApplication.class)
public class NewScanSubmitActivityTest {

    /**
     * Also points the app at s, so callers only need a reset server.
     */
    private static Intent scanUploadCode(BureauServer s) throws Exception {
        LocalStorageUtil.setDomain(s.baseUrl());
        ConstantValue.initProConfigs();
        // Fields after the upload path are split by "[". "SQ0001" and "FBZL01" must stay in step
        // with what pickedPhotoIsSubmitted reads back.
        String data = s.baseUrl() + "/bsfwtweb/service/fbzl_upload[CH01[TR01[SQ0001[91440101MA5XXXXX1X[SWSX01[FBZL01";

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The "fbzl$" prefix and this key must be what ScanResultManager accepts, or the assert
        // below fails.
        Intent result = new Intent().putExtra("result", "fbzl$" + new DefaultAES().encrypt(data, "0123456789ABCDEF"));
        assertTrue(ScanResultManager.getInstance().onActivityResult(host, 3, Activity.RESULT_OK, result));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(NewScanSubmitActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void pickedPhotoIsSubmitted() throws Exception {
        BureauServer s = BureauServer.shared().reset();
        NewScanSubmitActivity screen = Robolectric.buildActivity(NewScanSubmitActivity.class, scanUploadCode(s)).setup().get();
        GridView grid = screen.findViewById(R.id.upload_nine_gridView);
        // Before any photo is added, clicking cell 0's image opens a popup with the photo choices.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_submit_item).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_choose_photo).performClick();
        // Keeping the gallery request lets the result below be delivered against its intent.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // A real 320x200 JPEG is written to the cache dir so that the returned file URI points at
        // a decodable image.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "fbzl.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // One pick gives two cells: the picked photo plus one more.
        assertEquals(2, grid.getAdapter().getCount());
        ViewGroup right = screen.findViewById(R.id.linear_right_container);
        // Clicking the first view in the right container submits; the screen finishing then marks
        // the upload as done.
        right.getChildAt(0).performClick();

        waitUntil(screen::isFinishing);
        // The server keeps uploads by application number, the "SQ0001" field of the scanned
        // payload.
        JsonObject upload = s.state().uploads.get("SQ0001");
        assertEquals("FBZL01", upload.get("fbzlDm").getAsString());
        // One photo picked, so fbzlList holds exactly one entry.
        assertEquals(1, upload.getAsJsonArray("fbzlList").size());
    }

    @Test
    public void aPhotoTakenWhileTheScreenIsRebuiltIsKept() throws Exception {
        ActivityController<NewScanSubmitActivity> controller =
                Robolectric.buildActivity(NewScanSubmitActivity.class, scanUploadCode(BureauServer.shared().reset())).setup();
        GridView grid = controller.get().findViewById(R.id.upload_nine_gridView);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_submit_item).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_take_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(controller.get()).getNextStartedActivityForResult();

        // recreate() destroys and rebuilds the activity as on a configuration change. The camera
        // result then reaches the new instance, which must still hold the pending request.
        controller.recreate();
        // The camera result carries no data, only RESULT_OK.
        shadowOf(controller.get()).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        // The grid is looked up again because recreate built new views.
        grid = controller.get().findViewById(R.id.upload_nine_gridView);
        assertEquals(2, grid.getAdapter().getCount());
    }
}
