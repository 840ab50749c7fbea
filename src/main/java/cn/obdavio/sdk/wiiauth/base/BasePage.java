package cn.obdavio.sdk.wiiauth.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * A page of a BasePageActivity: a view that inflates its own layout (getInflateView) into itself
 * and then looks up its views in initViews, both on construction, so a page is ready to use as
 * soon as it is created.
 */
public abstract class BasePage extends FrameLayout {

    public BasePage(Context context) {
        this(context, null);
    }

    public BasePage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasePage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(getInflateView(), this, true);
        initViews();
    }

    /**
     * The layout resource of this page.
     */
    public abstract int getInflateView();

    /**
     * Looks up the page's views; subclasses call super first.
     */
    public void initViews() {
    }
}
