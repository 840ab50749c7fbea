package cn.com.talvonia.servyouzhuhai.activity.message;

import android.os.Bundle;

import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity;
import cn.com.talvonia.servyouzhuhai.fragment.message.imps.MessageFragment;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.example.servyouappzhuhai.R;

/**
 * The user's messages (the tax-business tab's message icon, a "tx" push): the message tab, MessageFragment, on a
 * screen of its own.
 */
@ActivityFinder(R.layout.activity_message)
public class MessageActivity extends TaxBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            fm.beginTransaction().add(R.id.frame_container, new MessageFragment()).commit();
        }
    }
}
