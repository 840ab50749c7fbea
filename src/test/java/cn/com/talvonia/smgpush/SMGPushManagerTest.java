package cn.com.talvonia.smgpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import cn.com.talvonia.smgpush.getui.SMGGetuiIntentService;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SMGPushManagerTest {

    @Test
    public void getuiClientIdBecomesTheDeviceTokenAndTagResultsReachTheCallback() {
        Application app = RuntimeEnvironment.getApplication();
        List<Message> received = new ArrayList<>();
        SMGPushManager.INSTANCE.initGETUIPush(true, app, msg -> received.add(Message.obtain(msg)));
        SMGPushManager.INSTANCE.setTag(app, "vip");

        // Getui hands its results to the declared intent service; run each start it asked for.
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (SMGGetuiIntentService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildService(SMGGetuiIntentService.class, intent).create().startCommand(0, 1);
            }
        }

        String token = SMGPushManager.INSTANCE.getDeviceToken();
        assertNotNull(token);
        List<Object> clientIds = new ArrayList<>();
        List<Object> toasts = new ArrayList<>();
        for (Message m : received) {
            if (m.what == 1) clientIds.add(m.obj);
            if (m.what == 3) toasts.add(m.obj);
        }
        assertEquals(List.of(token), clientIds);
        assertEquals(List.of(app.getString(R.string.add_tag_success)), toasts);
    }

    @Test
    public void umengMessageReachesTheHandlerTheAppGaveAtInit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CountDownLatch registered = new CountDownLatch(1);
        List<String> handled = new ArrayList<>();
        UmengMessageHandler appHandler = new UmengMessageHandler() {
            @Override
            public Notification getNotification(Context context, UMessage message) {
                handled.add(message.title);
                return super.getNotification(context, message);
            }
        };
        SMGPushManager.INSTANCE.initUMPush(true, app, "appkey", "secret", null, new ISMGPushRegisterCallBack() {
            @Override
            public void iSuccess(String deviceToken) {
                registered.countDown();
            }

            @Override
            public void iFailure(String errCode, String errMsg) {
            }
        }, appHandler, null);
        registered.await(10, TimeUnit.SECONDS);

        // The push channel hands an arriving message to the agent's message handler.
        UMessage message = new UMessage(new org.json.JSONObject("{\"msg_id\":\"m1\",\"display_type\":\"notification\","
                + "\"body\":{\"title\":\"申报提醒\",\"text\":\"请在15日前完成申报\"}}"));
        PushAgent.getInstance(app).getMessageHandler().handleMessage(app, message);

        assertEquals(List.of("申报提醒"), handled);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("申报提醒", shadowOf(manager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }
}
