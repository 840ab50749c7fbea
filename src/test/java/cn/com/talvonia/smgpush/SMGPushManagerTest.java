/*
 * Covers both push channels. The Getui test starts push with a message callback and sets a tag,
 * then drains the service starts the application recorded and runs each start of the Getui intent
 * service. Its results come back as messages: what 1 carries the client id and what 3 a toast
 * text. The Umeng test starts push with PushUtil's handlers and waits until the agent reports that
 * message handler. It then feeds the handler a notification message and checks the notification
 * posted.
 */
package cn.com.talvonia.smgpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import cn.com.talvonia.servyouzhuhai.comon.push.PushUtil;
import cn.com.talvonia.smgpush.getui.SMGGetuiIntentService;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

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
        // Message.obtain(msg) keeps a copy, so the recorded what and obj stay as delivered even if
        // the original message is reused afterwards.
        SMGPushManager.INSTANCE.initGETUIPush(true, app, msg -> received.add(Message.obtain(msg)));
        SMGPushManager.INSTANCE.setTag(app, "vip");

        // Getui hands its results to the declared intent service; run each start it asked for.
        Intent intent;
        // getNextStartedService removes each intent it returns, so the loop ends once every
        // recorded start is consumed. Starts of other services are skipped.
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
        // Exactly one client-id message must arrive, and it must equal the token the manager now
        // reports.
        assertEquals(List.of(token), clientIds);
        // an alias an earlier login bound may report too
        assertTrue(toasts.contains(app.getString(R.string.add_tag_success)));
    }

    @Test
    public void umengMessageReachesTheAppsHandlerAndShowsAsNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // As TaxBaseApplication starts push once the privacy policy is agreed: PushUtil's handlers.
        SMGPushManager.INSTANCE.initUMPush(true, app, "appkey", "secret", null,
                PushUtil.REGISTER_CALLBACK, PushUtil.MESSAGE_HANDLER, PushUtil.NOTIFICATION_CLICK_HANDLER);
        // The handler may be set after initUMPush returns, so this polls every 10 ms for up to 500
        // rounds, about 5 s. The test goes on either way.
        for (int i = 0; i < 500 && PushAgent.getInstance(app).getMessageHandler() != PushUtil.MESSAGE_HANDLER; i++) {
            Thread.sleep(10);
        }

        // The push channel hands an arriving message to the agent's message handler.
        UMessage message = new UMessage(new org.json.JSONObject("{\"msg_id\":\"m1\",\"display_type\":\"notification\","
                + "\"body\":{\"title\":\"申报提醒\",\"text\":\"请在15日前完成申报\"}}"));
        // Calling the agent's handler directly delivers the message the way the push channel
        // would.
        PushAgent.getInstance(app).getMessageHandler().handleMessage(app, message);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) takes the first notification posted. Its channel, title and text must match the
        // message body.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("push", shown.getChannelId());
        assertEquals("申报提醒", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("请在15日前完成申报", shown.extras.getString(Notification.EXTRA_TEXT));
    }
}
