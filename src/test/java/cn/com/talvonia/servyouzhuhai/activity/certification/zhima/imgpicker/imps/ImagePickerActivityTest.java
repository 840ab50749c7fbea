/*
 * Starts ImagePickerActivity the way the SMS confirm step does, with an ID number, type 201, a
 * token the bureau already holds and request code 7. It picks a front photo through the popup's
 * choose-photo button and answers the photo request with a JPEG written to the cache directory.
 * Pressing next uploads the photo. The test then waits for SupplementIDPhotoResultActivity with
 * is_success true and checks that the record got a zjzpKey starting with ZJZP.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.zhima.imgpicker.imps;

import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import cn.com.talvonia.servyouzhuhai.activity.certification.update.imps.SupplementIDPhotoResultActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseApplication;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.PersonRole;

import com.example.servyouappzhuhai.R;
import com.google.gson.JsonObject;

import bureau.BureauServer;
import bureau.BureauState;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** ID photo after the SMS confirm: the picked photo goes to the bureau, is attached to the record, and the result page says so. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxBaseApplication.class)
public class ImagePickerActivityTest {

    @Test
    public void pickedPhotoIsAttachedToTheRecord() throws Exception {
        BureauServer s = BureauServer.shared().reset();
        LocalStorageUtil.setDomain(s.baseUrl());
        ConstantValue.initProConfigs();
        BureauState.User u = s.state().addUser("imgpicker", "Passw0rd!", "13800138005");
        BureauState.RealName rn = s.state().addRealName(u, "孙七", "201", "110105199001011232", "13800138005");
        PersonRole role = new PersonRole();
        role.yhid = u.yhid;
        role.yhm = u.yhm;
        role.sjh = u.sjh;
        role.smxxid = rn.smxxid;
        UserInfoManager.getInstance().onLogin(role, s.state().newSession(u), null, null);
        // token-0001 is registered with empty data so the bureau knows the token that startBySms
        // passes on.
        s.state().certTokens.put("token-0001", new JsonObject());
        // A plain activity takes the SMS screen's place, so the picker's start intent can be taken
        // from its started-for-result queue.
        Activity sms = Robolectric.buildActivity(Activity.class).setup().get();
        ImagePickerActivity.startBySms(sms, "110105199001011232", "201", "token-0001", 7);

        ImagePickerActivity a = Robolectric.buildActivity(ImagePickerActivity.class, shadowOf(sms).getNextStartedActivityForResult().intent).setup().get();
        // Tapping the front area opens a popup window, read from the application shadow, whose
        // choose-photo button starts the pick request.
        a.findViewById(R.id.div_cert_front).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_choose_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // The pick request must use code 2306; receiveResult below answers that same intent.
        assertEquals(2306, pick.requestCode);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "front.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 320×200 JPEG at quality 90 gives the picker real image bytes to read and upload.
            Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // receiveResult is matched by the pick intent, so the picker's result handling gets
        // RESULT_OK with the file URI as data.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        a.findViewById(R.id.btn_imgdetail_next).performClick();

        // The result screen starts after the upload reply, which arrives through the main looper
        // that waitUntil runs.
        waitUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult result = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SupplementIDPhotoResultActivity.class.getName(), result.intent.getComponent().getClassName());
        assertTrue(result.intent.getBooleanExtra("is_success", false));
        // The ZJZP prefix shows the uploaded photo's key was stored on this same record object.
        assertTrue(rn.zjzpKey.startsWith("ZJZP"));
    }
}
