/*
 * Updates unread-message counters when the web page reports that messages were read. It reads
 * "option" and "type" from the JSON and fetches that type's count and the overall total from
 * MessageCountManager. With "clear" it empties that type; with any other option it marks a single
 * message as read, and the total is adjusted by the same amount either way. It then posts an event
 * tagged "get_message_count" so that subscribers can refresh. On malformed JSON nothing is saved
 * or posted.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.js;

import android.content.Context;

import cn.com.talvonia.servyouzhuhai.comon.manager.MessageCountManager;

import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class JSFeedbackOnRead extends AbsJSInterceptor {
  @Override
  public String doAction(Context context, String callback, String type, String json,
      SmgNativeToXCallback mCallback) {
    try {
      JSONObject jsonObject = new JSONObject(json);
      String option = jsonObject.getString("option");
      String messageType = jsonObject.getString("type");

      int messageCount = MessageCountManager.getInstance().onGetMessageCount(messageType);
      int messageTotal = MessageCountManager.getInstance().onGetMessageCountTotal();

      // Counts at zero or below are left untouched, so this path never drives a type's count
      // negative.
      if (messageCount > 0) {
        if (option.equals("clear")) {
          MessageCountManager.getInstance().onSaveMessageCount(messageType, 0);
          // Example: a type count of 3 with a total of 10 is saved as 0 and 7.
          MessageCountManager.getInstance().onSaveMessageCountTotal(messageTotal - messageCount);
        } else {
          // Any option other than "clear" counts as a single read: a count of 3 with a total of 10
          // becomes 2 and 9.
          MessageCountManager.getInstance().onSaveMessageCount(messageType, messageCount - 1);
          MessageCountManager.getInstance().onSaveMessageCountTotal(messageTotal - 1);
        }
      }

      // Posted whenever the JSON parsed, even when the count was zero and nothing changed.
      EventBus.getDefault().post("", "get_message_count");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return "unsent";
  }

  @Override
  protected String returnType() {
    return "feedbackOnRead";
  }
}
