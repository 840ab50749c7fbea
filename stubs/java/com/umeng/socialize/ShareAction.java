// Stand-in for the Umeng share SDK (com.umeng.socialize, not served here): open() shows the share board
// (a dialog of the display list) and tells the board listener the tapped platform; share() hands the
// text and media on to the framework: an SMS compose intent for SMS, else an ACTION_SEND chooser.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {

    private final Activity activity;
    private final List<SHARE_MEDIA> displayList = new ArrayList<>();
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA platform;
    private String text;
    private BaseMediaObject media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList.clear();
        for (SHARE_MEDIA media : list) {
            if (media != null) {
                displayList.add(media);
            }
        }
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void open() {
        final SHARE_MEDIA[] platforms = displayList.toArray(new SHARE_MEDIA[0]);
        String[] names = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            names[i] = platforms[i].getShowWord();
        }
        new AlertDialog.Builder(activity)
                .setItems(names, (dialog, which) -> {
                    dialog.dismiss();
                    if (boardListener != null) {
                        boardListener.onclick(new SnsPlatform(platforms[which]), platforms[which]);
                    } else {
                        setPlatform(platforms[which]).share();
                    }
                })
                .show();
    }

    public void share() {
        if (callback != null) {
            callback.onStart(platform);
        }
        StringBuilder body = new StringBuilder(text == null ? "" : text);
        String mediaText = media == null ? "" : media.toText();
        if (!mediaText.isEmpty()) {
            if (body.length() > 0) {
                body.append('\n');
            }
            body.append(mediaText);
        }
        Intent intent;
        if (platform == SHARE_MEDIA.SMS) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", body.toString());
        } else {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            if (media != null && media.getTitle() != null) {
                send.putExtra(Intent.EXTRA_SUBJECT, media.getTitle());
            }
            send.putExtra(Intent.EXTRA_TEXT, body.toString());
            intent = Intent.createChooser(send, platform == null ? null : platform.getShowWord());
        }
        try {
            activity.startActivity(intent);
            // onResult fires as soon as the chooser or SMS screen opens, before the user sends
            // anything, and onCancel is never called here; Umeng reports the outcome the platform
            // returns.
            if (callback != null) {
                callback.onResult(platform);
            }
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(platform, e);
            }
        }
    }
}
