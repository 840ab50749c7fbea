/*
 * Success screen that decodes image bytes into a bitmap, shows it in the result ImageView and
 * keeps a reference so the bitmap can be freed. The page owns that bitmap: on detach it is taken
 * out of the view and recycled.
 */
package cn.obdavio.sdk.wiiauth.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.obdavio.sdk.wiiauth.R;
import cn.obdavio.sdk.wiiauth.base.BasePage;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

public class LvdtSuccPage extends BasePage {

    private ImageView resultImage;
    private Bitmap avatarBitmap;

    public LvdtSuccPage(Context context) {
        super(context);
    }

    public LvdtSuccPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LvdtSuccPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getInflateView() {
        return R.layout.wa_page_lvdt_succ;
    }

    @Override
    public final void initViews() {
        super.initViews();
        this.resultImage = findViewById(R.id.pic_result);
    }

    //头像设置
    public void setAvatar(byte[] data) {
        // Decodes the whole array, offset 0 through data.length, through the instrumentation
        // wrapper.
        avatarBitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(data, 0, data.length);
        resultImage.setImageBitmap(avatarBitmap);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
            // The view lets go of the bitmap first so it never draws one that is already recycled.
            resultImage.setImageBitmap(null);
            avatarBitmap.recycle();
        }
        // Cleared even when no bitmap was set, so a later detach skips the recycle.
        avatarBitmap = null;
    }
}
