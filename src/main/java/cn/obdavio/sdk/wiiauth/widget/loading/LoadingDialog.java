/*
 * A loading dialog that shows an animated image from its layout, cannot be cancelled by the user,
 * and runs the animation only while it is on screen.
 */
package cn.obdavio.sdk.wiiauth.widget.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import cn.obdavio.sdk.wiiauth.R;

/**
 * @Desc loading Dialog
 */
public final class LoadingDialog extends Dialog {

    ImageView loadingPoint;
    private final AnimationDrawable animation;

    public LoadingDialog(Context context) {
        super(context, R.style.wa_dialog_loading);
        setContentView(R.layout.wa_dialog_loading);
        loadingPoint = findViewById(R.id.img_loading_point);
        setCancelable(false);
        // The cast requires the layout's image drawable to be an AnimationDrawable; any other
        // drawable makes construction fail.
        animation = (AnimationDrawable) loadingPoint.getDrawable();
    }

    @Override
    public final void show() {
        super.show();
        animation.start();
    }

    @Override
    public final void dismiss() {
        animation.stop();
        super.dismiss();
    }
}
