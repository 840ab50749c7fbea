/*
 * Shows the end screen of a liveness check and picks the success or failure layout from the
 * result_code argument. The chosen branch wires one button and loads a sound. On success it also
 * shows the best face image and a bounce animation. Every exit, by button or back press, reports
 * an action code with the stored result code through the configured ResultPageCallback.
 * onDestroyView releases the player and ends the animation that initView created, and the other
 * overrides wrap the superclass lifecycle calls with NBS tracing.
 */
package cn.lansatec.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;

import androidx.fragment.app.FragmentActivity;

import cn.lansatec.libproject.Builder;
import cn.lansatec.libproject.LiveStartActivity;
import cn.lansatec.libproject.base.CwBaseFragment;
import cn.lansatec.libproject.callback.NoDoubleClickListener;
import cn.lansatec.libproject.callback.ResultPageCallback;
import cn.lansatec.libproject.view.RoundImageView;
import cn.lansatec.sdk.FaceInterface.CW_LivenessCode;
import cn.obdavio.sdk.wiiauth.R;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

public class CwLiveResultFragment extends CwBaseFragment {
    public NBSTraceUnit _nbs_trace;
    private AnimatorSet animatorSet;
    /**
     * Set in onCreateView and read by onBackPressed to choose between 722 and 721.
     */
    private boolean isSuccess;
    private MediaPlayer mediaPlayer;
    /**
     * Copy of the result_code argument, passed back with every action code in onResultPageFinish.
     */
    private int resultCode;

    /**
     * Both branches assign context and soundRes, so the MediaPlayer call after them always has
     * values.
     */
    private void initView(boolean success, View view) {
        Context context;
        int soundRes;
        if (success) {
            view.findViewById(R.id.cw_live_result_pass).setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View clickedView) {
                    FragmentActivity activity = CwLiveResultFragment.this.getActivity();
                    if (activity == null) {
                        return;
                    }
                    // Reports 722 before finishing, so the callback runs while the activity still
                    // exists.
                    CwLiveResultFragment.this.onResultPageFinish(722);
                    activity.finish();
                }
            });
            RoundImageView roundImageView = view.findViewById(R.id.cw_live_success_imageview);
            ViewGroup.LayoutParams layoutParams = view.findViewById(R.id.cw_live_success_mask).getLayoutParams();
            ViewGroup.LayoutParams imageLayoutParams = roundImageView.getLayoutParams();
            // Makes the photo 50 pixels smaller than its mask in each dimension. For example, a
            // 300 by 300 mask gives a 250 by 250 image.
            imageLayoutParams.width = layoutParams.width - 50;
            imageLayoutParams.height = layoutParams.height - 50;
            roundImageView.setLayoutParams(imageLayoutParams);
            // Prefers the full best face and falls back to the clipped one. If both are null or
            // the bytes do not decode, a white drawable fills the view instead.
            byte[] bestFace = Builder.bestFace;
            if (bestFace == null) {
                bestFace = Builder.clipedBestFace;
            }
            Bitmap bitmap;
            // Assigns bitmap inside the condition, so the else branch runs only with a decoded,
            // non-null bitmap.
            if (bestFace == null || (bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(bestFace, 0, bestFace.length)) == null) {
                roundImageView.setImageDrawable(getResources().getDrawable(R.color.cw_white));
            } else {
                roundImageView.setImageBitmap(bitmap);
            }
            View successView = view.findViewById(R.id.cw_live_success_view);
            // Kept in a field so onDestroyView can end it if it is still running. X and Y scale
            // together from 0 to 1 over 1500 ms with a bounce.
            this.animatorSet = new AnimatorSet();
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(successView, "scaleX", new float[]{0.0f, 1.0f}).setDuration(1500L);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(successView, "scaleY", new float[]{0.0f, 1.0f}).setDuration(1500L);
            this.animatorSet.setInterpolator(new BounceInterpolator());
            this.animatorSet.play(scaleXAnimator).with(scaleYAnimator);
            this.animatorSet.start();
            context = getContext();
            soundRes = R.raw.lansatec_success;
        } else {
            view.findViewById(R.id.cw_live_restart).setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View clickedView) {
                    FragmentActivity activity = CwLiveResultFragment.this.getActivity();
                    if (activity == null) {
                        return;
                    }
                    // Reports 720, then opens LiveStartActivity through Builder before finishing,
                    // so the user starts over from the start screen.
                    CwLiveResultFragment.this.onResultPageFinish(720);
                    Builder.startActivity(activity, LiveStartActivity.class);
                    activity.finish();
                }
            });
            // Read from the arguments again rather than from resultCode. Both come from the same
            // key, so they match.
            int code = getArguments().getInt("result_code");
            // Overtime plays the timeout sound, a verify failure its own sound and 713 the network
            // sound. Every other failure code plays the generic sound.
            if (code == CW_LivenessCode.CW_FACE_LIVENESS_OVERTIME) {
                context = getContext();
                soundRes = R.raw.lansatec_failed_timeout;
            } else if (code != CW_LivenessCode.CW_FACE_LIVENESS_FACEDEC_ERR) {
                if (code != 713) {
                    context = getContext();
                    soundRes = R.raw.lansatec_failed;
                } else {
                    context = getContext();
                    soundRes = R.raw.lansatec_net_fail;
                }
            } else {
                context = getContext();
                soundRes = R.raw.lansatec_verfy_fail;
            }
        }
        // The player is created on every path, even when sound is off. It is started only when the
        // config allows it and is released in onDestroyView.
        this.mediaPlayer = MediaPlayer.create(context, soundRes);
        if (Builder.getCwLiveConfig().isPlaySound()) {
            this.mediaPlayer.start();
        }
    }

    private void onResultPageFinish(int action) {
        // Without a registered callback the action is dropped and nothing is reported.
        ResultPageCallback resultPageCallback = Builder.getCwLiveConfig().getResultPageCallback();
        if (resultPageCallback == null) {
            return;
        }
        resultPageCallback.onResultPageFinish(action, this.resultCode);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calls the superclass first, then reports 722 on success and 721 on failure. This keeps a
        // back press distinct from the button actions.
        onResultPageFinish(this.isSuccess ? 722 : 721);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the superclass work falls inside the traced
        // span.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(bundle);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "cn.lansatec.ui.CwLiveResultFragment", viewGroup);
        // A missing result_code reads as 0, which is not 618, so the failure layout is shown.
        this.resultCode = getArguments().getInt("result_code");
        boolean success = this.resultCode == CW_LivenessCode.CW_FACE_LIVENESS_FACEDEC_OK;
        this.isSuccess = success;
        View view = layoutInflater.inflate(success ? R.layout.cw_fragment_live_result_success : R.layout.cw_fragment_live_result_fail, viewGroup, false);
        initView(this.isSuccess, view);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "cn.lansatec.ui.CwLiveResultFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            // Stops and then releases the player created in initView, which frees it even if sound
            // was never started.
            mediaPlayer.stop();
            this.mediaPlayer.release();
        }
        AnimatorSet animatorSet = this.animatorSet;
        if (animatorSet != null && animatorSet.isRunning()) {
            // end() jumps the animation to its final state rather than leaving it mid-bounce.
            this.animatorSet.end();
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "cn.lansatec.ui.CwLiveResultFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "cn.lansatec.ui.CwLiveResultFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "cn.lansatec.ui.CwLiveResultFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "cn.lansatec.ui.CwLiveResultFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
