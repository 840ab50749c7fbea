/*
 * Seeds a reset BureauServer with one "tx" message for a user and a home layout with a "tx" item,
 * logs the user in directly through UserInfoManager, and waits until the layout is stored and
 * MessageCountManager counts one "tx" message. A push whose custom type is "tx" then goes through
 * PushUtil's click handler, and the MessageActivity it starts shows the badge "1". A
 * feedbackOnRead action with option "clear" brings the count to 0 and hides the badge; unread
 * finds the badge by walking the screen's views.
 */
package cn.com.talvonia.servyouzhuhai.activity.message;

import static cn.com.talvonia.servyouzhuhai.activity.login.AccountsTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.talvonia.dynamiclayout.DynamicUtil;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseApplication;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.manager.MessageCountManager;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestCountMessage;
import cn.com.talvonia.servyouzhuhai.comon.push.PushUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.PersonRole;

import com.app.baseframework.web.js.JSIManager;
import com.google.gson.JsonParser;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import bureau.BureauServer;
import bureau.BureauState;

/** A message push opens the messages screen with the bureau's unread count; reading it (the page's feedbackOnRead) clears the badge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxBaseApplication.class)
public class MessageActivityTest {

    @Test
    public void unreadMessageIsShownThenRead() throws Exception {
        // reset() gives an empty state, so the counts below come only from this test's data.
        BureauServer s = BureauServer.shared().reset();
        LocalStorageUtil.setDomain(s.baseUrl());
        ConstantValue.initProConfigs();
        BureauState.User u = s.state().addUser("reader", "Passw0rd!", "13800138013");
        s.state().addMessage(u.yhm, "tx", "申报提醒", "请按期申报");
        String layout = "[{\"dataID\":\"GDTaxWdsx\",\"layoutType\":0,\"numberInRow\":\"4\",\"items\":["
                + "{\"itemID\":\"txxx\",\"itemName\":\"提醒消息\",\"order\":1,\"extraInfo\":\"{\\\"messageType\\\":\\\"tx\\\"}\"}]}]";
        // The same layout is served under tags "0" and "1", so the item is present whichever tag
        // the app asks for.
        s.putHomeLayout("0", JsonParser.parseString(layout).getAsJsonArray());
        s.putHomeLayout("1", JsonParser.parseString(layout).getAsJsonArray());
        PersonRole role = new PersonRole();
        role.yhid = u.yhid;
        role.yhm = u.yhm;
        // Logs in without the login screen, with a session the bureau created for this user.
        UserInfoManager.getInstance().onLogin(role, s.state().newSession(u), null, null);
        // Fetches the layout and the unread count; both answers come in later, hence the wait on
        // both.
        DynamicUtil.checkViewUpdate(NetMethods.getNewDynamicView(""));
        new RequestCountMessage().startRequest();
        waitUntil(() -> DynamicUtil.getDynamicLayoutByDataId("GDTaxWdsx") != null
                && MessageCountManager.getInstance().onGetMessageCount("tx") == 1);

        Application app = RuntimeEnvironment.getApplication();
        // A push built from empty JSON, carrying only the custom type "tx" the click handler
        // reads.
        UMessage push = new UMessage(new JSONObject());
        push.custom = "{\"type\":\"tx\",\"data\":\"\"}";
        PushUtil.NOTIFICATION_CLICK_HANDLER.dealWithCustomAction(app, push);
        // The handler starts the screen from the application, so the intent is read from the
        // application's shadow.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), opened.getComponent().getClassName());

        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class, opened).setup().get();
        // Idling 100 ms lets the screen draw the badge from the stored count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("1", unread(screen.getWindow().getDecorView()));

        // the message page reports the message read
        JSIManager.getInstance().doAction(screen, "", "feedbackOnRead", "{\"option\":\"clear\",\"type\":\"tx\"}", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, MessageCountManager.getInstance().onGetMessageCount("tx"));
        // Null means no visible badge is left on the screen.
        assertEquals(null, unread(screen.getWindow().getDecorView()));
    }

    /** The text of the visible unread badge, or null. */
    private static String unread(View v) {
        if (v.getId() == cn.com.talvonia.dynamiclayout.R.id.unread_count_text && v.getVisibility() == View.VISIBLE) {
            return ((TextView) v).getText().toString();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = unread(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
