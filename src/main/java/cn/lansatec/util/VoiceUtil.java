/*
 * Plays prompt sounds from raw resources through one shared static MediaPlayer, guarded by the
 * class lock.
 */
package cn.lansatec.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one prompt sound at a time; a new prompt stops the one playing.
 */
public class VoiceUtil {
    private static MediaPlayer player;

    public static synchronized void playVoice(Context context, int rawId) {
        // Stops the previous prompt even when the new one cannot be played.
        stopVoice();
        if (context == null) {
            return;
        }
        player = MediaPlayer.create(context, rawId);
        // MediaPlayer.create returns null when the resource cannot be prepared; then nothing
        // plays.
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                synchronized (VoiceUtil.class) {
                    // Clears the field only if no newer player has replaced this one.
                    if (player == mp) {
                        player = null;
                    }
                }
                mp.release();
            }
        });
        player.start();
    }

    public static synchronized void stopVoice() {
        if (player != null) {
            try {
                // stop throws IllegalStateException in some player states; release must still run.
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
            player = null;
        }
    }
}
