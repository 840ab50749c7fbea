/*
 * Hosts one page area inside a fixed layout and swaps BasePage views into it. A page can appear at
 * once or with a fly-out of the parent followed by a slide-in from above. Each show path sets
 * currentPage, replaces the layout's only child and calls the abstract onPageShown so subclasses
 * can update their title bar. initViews must run before any page call, because it resolves the
 * containers, the title bar and the back button, and it also wires an optional password keyboard.
 */
package cn.obdavio.sdk.wiiauth.base;

import android.animation.ObjectAnimator;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obdavio.sdk.wiiauth.R;
import cn.obdavio.sdk.wiiauth.util.AuthUtils;
import cn.obdavio.sdk.wiiauth.util.PasswordKeyboard;
import cn.obdavio.sdk.wiiauth.util.KeyboardOffsetMeasurer;
import cn.obdavio.sdk.wiiauth.util.KeyboardHideTouchListener;
import cn.obdavio.sdk.wiiauth.widget.PaperFlyAnimation;
import cn.obdavio.sdk.wiiauth.widget.TitleBar;
import cn.obdavio.sdk.wiiauth.widget.callback.Callback2;

/**
 * 页面基类，提供了页面切换和动画切换功能
 */
public abstract class BasePageActivity extends BaseActivity {

    // UI
    public FrameLayout pageParent;
    /**
     * Holds at most one page at a time. Its visibility is also read by subclasses to tell whether
     * a page is showing.
     */
    public RelativeLayout pageLayout;
    public LinearLayout navBar;
    public ImageView backButton;
    public TextView titleText;
    public TextView moreButton;
    public TitleBar titleBar;
    public BasePage currentPage;

    /**
     * Optional: if the layout has no kbview, none of the keyboard setup or teardown runs.
     */
    private KeyboardView keyboardView;

    public PasswordKeyboard keyboardHelper;

    /**
     * Created on the first animated switch and reused afterwards.
     */
    private PaperFlyAnimation slideAnimation;
    private ObjectAnimator animator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.wa_activity_base_page;
    }

    /**
     * 获取需要的子页面容器
     */
    @Override
    public void initViews() {
        super.initViews();
        LinearLayout layoutActivity = findViewById(R.id.layout_activity);
        pageParent = findViewById(R.id.layout_page_parent);
        pageLayout = findViewById(R.id.layout_page);
        titleBar = findViewById(R.id.titlebar);
        keyboardView = findViewById(R.id.kbview);
        backButton = findViewById(R.id.navbar_back);
        titleText = findViewById(R.id.navbar_title);
        moreButton = findViewById(R.id.navbar_more);
        navBar = findViewById(R.id.navbar);

        // Touches on the root layout go to KeyboardHideTouchListener. KeyboardOffsetMeasurer runs
        // once, 1000 ms later, on a Handler bound to the current thread's looper.
        if (keyboardView != null) {
            keyboardHelper = new PasswordKeyboard(keyboardView);
            layoutActivity.setOnTouchListener(new KeyboardHideTouchListener(keyboardHelper));
            new Handler().postDelayed(new KeyboardOffsetMeasurer(keyboardHelper), 1000);
        }
    }

    public final void hideMoreButton() {
        moreButton.setVisibility(View.GONE);
        moreButton.setOnClickListener(null);
    }

    public final void setBackListener(View.OnClickListener clickListener) {
        backButton.setOnClickListener(clickListener);
    }

    /**
     * 展示页面
     */
    public final void showPage(final BasePage page) {
        // A null page is ignored and the current page stays in place.
        if (page == null) {
            return;
        }

        currentPage = page;
        pageLayout.removeAllViews();
        // Immediate path: the page becomes visible at once, with no animation, unlike the switch
        // paths.
        pageLayout.addView(page);
        pageLayout.setVisibility(View.VISIBLE);
        onPageShown(page);
    }

    /**
     * 切换页面
     * @param page 新展示的页面
     * @param hasAnimation 是否具有动画展示效果
     */
    public final void switchPage(final BasePage page, boolean hasAnimation) {

        // With animation, the new page is installed only after the fly-out finishes and then
        // slides in at once. Without animation, the page slides in after a 400 ms start offset.
        if (hasAnimation) {
            playSlideAnimation(new Callback2() {
                @Override
                public void invoke() {
                    showPageDelayed(page, 0);
                }
            });
        } else {
            showPageDelayed(page, 400);
        }
    }

    private void showPageDelayed(BasePage page, int delay) {

        if (page == null) {
            return;
        }

        currentPage = page;
        pageLayout.removeAllViews();
        pageLayout.addView(page);
        // The page stays invisible until the slide-in actually starts, because onAnimationStart is
        // what makes it visible. This keeps it from showing in its final position during the start
        // offset.
        pageLayout.setVisibility(View.INVISIBLE);
        onPageShown(page);
        startSlideIn(delay, null);
    }

    /**
     * Same as the non-animated switch, but listener is told when the slide-in ends.
     */
    protected final void switchPageWithCallback(BasePage page, AnimationEndListener listener) {

        if (page == null) {
            return;
        }

        currentPage = page;
        pageLayout.removeAllViews();
        pageLayout.addView(page);
        pageLayout.setVisibility(View.INVISIBLE);
        onPageShown(page);
        startSlideIn(400, listener);
    }

    /**
     * 切换动效：升页
     */
    private void playSlideAnimation(Callback2 endCallback) {

        if (slideAnimation == null)
            slideAnimation = new PaperFlyAnimation();
        // The reused animation is handed the new continuation on each switch.
        slideAnimation.finishCallback = endCallback;
        pageParent.startAnimation(slideAnimation);
    }

    /**
     * 切换动效：页面从上部进入
     */
    private void startSlideIn(int startMills, final AnimationEndListener endListener) {

        // The slide starts one full measured height above the final position. For example, a
        // layout 600 px tall starts at y = -600 and moves to 0 over 400 ms.
        AuthUtils.ViewSize measureView = AuthUtils.measureView(pageLayout);
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, -measureView.height,
                Animation.ABSOLUTE, 0);
        animation.setDuration(400);
        animation.setStartOffset(startMills);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (pageLayout != null)
                    pageLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                if (endListener != null)
                    endListener.onEnd();
            }
        });
        // The animation is attached to pageLayout and started at once, and its start offset still
        // delays the motion.
        pageLayout.setAnimation(animation);
        animation.startNow();
    }

    @Override
    public void release() {
        // Cancels any fly-out and ends the animator before the page, keyboard and back-listener
        // references are dropped.
        super.release();
        if (slideAnimation != null) {
            slideAnimation.cancel();
            slideAnimation = null;
        }
        if (animator != null)
            animator.end();
        animator = null;
        currentPage = null;

        if (keyboardView != null) {
            // The keyboard view's detach hook is called directly and the reference is then
            // dropped.
            keyboardView.onDetachedFromWindow();
            keyboardView = null;
        }
        // Removing the back listener drops the activity reference that the anonymous listener
        // holds.
        backButton.setOnClickListener(null);
    }

    /**
     * 页面展示的回调函数
     * @param page 展示的页面
     */
    public abstract void onPageShown(BasePage page);

    /**
     * Notified by switchPageWithCallback when the slide-in animation ends.
     */
    public interface AnimationEndListener {

        void onEnd();
    }
}
