/*
 * Plays numbered voice prompts one at a time on a dedicated HandlerThread and calls back when each
 * prompt's time is up. play blocks on a one-permit semaphore, posts a message that builds a
 * MediaPlayer on the handler thread, and schedules onSoundFinished after a fixed delay. That
 * method frees the permit, releases the player and dispatches a listener by currentSound. The
 * delay ends a prompt, since onCompletion does nothing. Once currentSound is PASS or FAIL, play
 * returns at once.
 */
package voiceprompt;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;
import java.util.concurrent.Semaphore;

/**
 * PromptPlayer
 * 语音提示
 */
public class PromptPlayer implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

	private final String TAG = PromptPlayer.class.getSimpleName();
	private PlayerHandler handler;
	private MediaPlayer player = null;
	private Context context;
	private Thread playerThread;
	/**
	 * Maps each prompt constant to a raw resource id; filled once in the constructor by
	 * loadSounds.
	 */
	HashMap<Integer, Integer> soundMap = new HashMap<>();

	public interface OnGazeListener{
		void onGaze();
	}

	public interface OnFaceInListener{
		void onFaceIn();
	}

	public interface OnFailListener{
		void onFail();
	}

	public interface OnNextOneListener{
		void onNextOne();
	}

	public interface OnPassListener{
		void onPass();
	}

	private OnGazeListener onGazeListener = null;
	private OnFaceInListener onFaceInListener = null;
	private OnFailListener onFailListener = null;
	private OnNextOneListener onNextOneListener = null;
	private OnPassListener onPassListener = null;

	/**
	 * 播放器实例初始化后
	 */
	private static final int STATE_IDLE = 0;
	/**
	 * 播放器实例播放中
	 */
	private static final int STATE_PLAY = 1;

	private static final int STATE_LASTPAUSE = 2;

	private static final int STATE_PAUSE = 3;
	/**
	 * 播放器出错
	 */
	private static final int STATE_LASTERROR = 4;
	/**
	 * 播放器释放
	 */
	private static final int STATE_DESTROY = 5;
	/**
	 * 提示音播放结束
	 */
	private static final int STATE_FINISHED = 6;

	private static final int STATE_ILLEGAL = -1;

	/**
	 * preparePlayer sets ILLEGAL, onPrepared IDLE, startPlayback PLAY, onError LASTERROR,
	 * releasePlayer DESTROY, and onSoundFinished FINISHED.
	 */
	private int state;

	/**
	 * ILLEGAL, the value right after preparePlayer, is releasable but not startable; DESTROY is in
	 * neither list.
	 */
	private int[] startableStates = {STATE_IDLE, STATE_LASTPAUSE, STATE_PAUSE, STATE_PLAY};
	private int[] releasableStates = {STATE_ILLEGAL, STATE_IDLE, STATE_PLAY, STATE_PAUSE, STATE_LASTPAUSE, STATE_FINISHED, STATE_LASTERROR};

	/**
	 * onSoundFinished fires onGaze for any of these that no earlier branch handled.
	 */
	private int[] gazeSounds = {E_SOUND_NEXTONE, E_SOUND_GAZE, E_SOUND_NOD, E_SOUND_SHAKE, E_SOUND_BLINK, E_SOUND_OPENMOUTH};

	/**
	 * Taken in play for every prompt except PASS and FAIL, and returned in onSoundFinished.
	 */
	private Semaphore lock;
	/**
	 * -1 means none. It is written by scheduleFinish on the caller's thread and by preparePlayer
	 * on the handler thread.
	 */
	private int currentSound = -1;

	private float volume = 1.0f;

	/** 提示音描述 **/
	public static final int E_SOUND_NEXTONE = 0;
	public static final int E_SOUND_GAZE = 1;
	public static final int E_SOUND_NOD = 2;
	public static final int E_SOUND_SHAKE = 3;
	public static final int E_SOUND_BLINK = 4;
	public static final int E_SOUND_OPENMOUTH = 5;
	public static final int E_SOUND_PASS = 6;
	public static final int E_SOUND_FAIL = 7;
	public static final int E_SOUND_READY = 8;
	public static final int E_SOUND_FACEIN = 9;

	private static final int MESSAGE_ID_SETSOURCE = 100;

	private static final int MESSAGE_ID_RESET = 101;

	/**
	 * Set by PASS or FAIL. Afterwards a NEXTONE prompt skips onNextOne and, being in gazeSounds,
	 * fires onGaze instead.
	 */
	private boolean finished = false;

	protected PromptPlayer() {
    }

    private void resetPlayer() {
        releasePlayer();
    }

	/**
	 * Runs on the handler thread after the scheduleFinish delay. The permit is freed first so a
	 * blocked play can continue; FINISHED then overrides the DESTROY set by releasePlayer.
	 */
	private void onSoundFinished() {
    	lock.release();
    	releasePlayer();
    	state = STATE_FINISHED;
		if(E_SOUND_NEXTONE == currentSound && !finished) {
			currentSound = -1;
			if(onNextOneListener != null) {
				onNextOneListener.onNextOne();
			}
		}
		else if(E_SOUND_PASS == currentSound) {
			finished = true;
			if(onPassListener != null) {
				onPassListener.onPass();
			}
		}
		else if(E_SOUND_FAIL == currentSound) {
			finished = true;
			if(onFailListener != null) {
				onFailListener.onFail();
			}
		}
		else if (E_SOUND_FACEIN == currentSound) {
			if(onFaceInListener != null) {
				onFaceInListener.onFaceIn();
			}
		}
		else if(IntArrayUtil.contains(gazeSounds, currentSound)) {
			if(onGazeListener != null) {
				onGazeListener.onGaze();
			}
		}
	}

    /**
     * stop, reset and release each have their own try, so one failing still lets the next run. The
     * player is touched only in a releasable state, but state ends as DESTROY either way.
     */
    private void releasePlayer() {
        if (null != player && IntArrayUtil.contains(releasableStates, state)) {
            try {
                player.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
				player.reset();
			} catch (Exception e) {
				e.printStackTrace();
			}
            try {
				player.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
            player = null;
        }
        state = STATE_DESTROY;
    }


	/**
	 * Only posts a reset, which runs later on the handler thread; finish timers already posted by
	 * scheduleFinish still fire.
	 */
	public synchronized void stop() {
        handler.obtainMessage(MESSAGE_ID_RESET).sendToTarget();
    }

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error handled, so MediaPlayer does not go on to call
        // onCompletion.
        state = STATE_LASTERROR;
        return true;
    }

	@Override
	public void onPrepared(MediaPlayer mp) {
        // Moving to IDLE lets startPlayback's state check pass.
        state = STATE_IDLE;
        startPlayback();
    }

	private void scheduleFinish(int soundID) {
		// Delay by prompt: 0 ms for PASS and FAIL, 3500 ms for FACEIN, 2000 ms for the rest; e.g.
		// play(NOD) finishes 2000 ms later.
		long delayTime = 2000;
		currentSound = soundID;

		if (E_SOUND_FAIL == currentSound
				|| E_SOUND_PASS == currentSound) {
			delayTime = 0;
		} else if (E_SOUND_FACEIN == currentSound) {
			delayTime = 3500;
		}

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onSoundFinished();
			}
		}, delayTime);
	}

	public synchronized void play(int soundId) {
		// Calls are serialized, so a second non-final prompt blocks in acquireLock until the first
		// one finishes; e.g. GAZE then NOD waits about 2000 ms, and stop, also synchronized, waits
		// too. PASS and FAIL take no permit and post no source; only their finish runs, at once.
		if (currentSound == E_SOUND_FAIL || currentSound == E_SOUND_PASS) {
			return;
		}
		if(soundId != E_SOUND_FAIL
				&& soundId != E_SOUND_PASS) {
			acquireLock();
			handler.obtainMessage(MESSAGE_ID_SETSOURCE, soundId).sendToTarget();
		}
		scheduleFinish(soundId);
	}

	private void loadSounds(Context context) {
		soundMap.put(E_SOUND_NEXTONE, ResourceUtil.getResourceId(context, "raw", "htjc_nextone"));
		soundMap.put(E_SOUND_GAZE, ResourceUtil.getResourceId(context, "raw", "htjc_gaze"));
		soundMap.put(E_SOUND_NOD, ResourceUtil.getResourceId(context, "raw", "htjc_nod"));
		soundMap.put(E_SOUND_SHAKE, ResourceUtil.getResourceId(context, "raw", "htjc_shake"));
		soundMap.put(E_SOUND_BLINK, ResourceUtil.getResourceId(context, "raw", "htjc_blink"));
		soundMap.put(E_SOUND_OPENMOUTH, ResourceUtil.getResourceId(context, "raw", "htjc_openmouth"));
		soundMap.put(E_SOUND_PASS, ResourceUtil.getResourceId(context, "raw", "htjc_pass"));
		soundMap.put(E_SOUND_FAIL, ResourceUtil.getResourceId(context, "raw", "htjc_fail"));
		soundMap.put(E_SOUND_READY, ResourceUtil.getResourceId(context, "raw", "htjc_ready"));
		soundMap.put(E_SOUND_FACEIN, ResourceUtil.getResourceId(context, "raw", "htjc_facein"));
	}

	private void startPlayback() {
        if (IntArrayUtil.contains(startableStates, state)) {
            try {
                player.start();
            }catch(IllegalStateException ex){
                ex.printStackTrace();
            }
            state = STATE_PLAY;
        }
    }

	/**
	 * Takes effect at the next preparePlayer; a player already built keeps its volume.
	 */
	public void setVolume(float volume) {
        this.volume = volume;
    }

	/**
	 * An existing player is reset and released first. soundMap.get is unboxed, so an id without an
	 * entry throws and is only logged, leaving player null.
	 */
	private void preparePlayer(int soundID) {
		currentSound = soundID;
		if (null != this.player) {
            try {
                player.reset();
                player.release();
                player = null;
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        try {
			int resID = soundMap.get(soundID);
            player = MediaPlayer.create(this.context, resID);
            player.setVolume(volume, volume);
            player.setOnPreparedListener(this);
            player.setOnErrorListener(this);
            player.setOnCompletionListener(this);
            state = STATE_ILLEGAL;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "start:" + e.toString());
		}
	}

	/**
	 * An interrupt is only logged, and play then continues without holding a permit.
	 */
	private void acquireLock() {
		try {
			lock.acquire();
		} catch (InterruptedException ex) {
			ex.printStackTrace();
			Log.e(TAG, "acquire:" + ex.toString());
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
    }

	/**
	 * The thread is started before getLooper is asked for, since HandlerThread gives no looper
	 * until it runs.
	 */
	public PromptPlayer(Context context) {

        this.context = context;
		loadSounds(context);
		playerThread = new HandlerThread("dravelin-mediaplayer");
		playerThread.start();

		if (null != handler) {
			handler.removeCallbacksAndMessages(this);
			handler = null;
		}

		handler = new PlayerHandler(((HandlerThread)playerThread).getLooper(), this);
		lock = new Semaphore(1);
	}

	private class PlayerHandler extends BaseMessageHandler<PromptPlayer> {

        public PlayerHandler(Looper looper, PromptPlayer target) {
			super(looper, target);
		}

		@Override
		protected void handleMessage(PromptPlayer target, Message msg) {
			// RESET releases the player; SETSOURCE unboxes msg.obj as the prompt id posted by
			// play.
			synchronized (this) {
				switch (msg.what) {
					case MESSAGE_ID_RESET:
						target.resetPlayer();
						break;
					case MESSAGE_ID_SETSOURCE:
						target.preparePlayer((int) msg.obj);
						break;
				}
			}
		}
	}
}
