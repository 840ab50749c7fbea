/*
 * Draws a semi-transparent black cover over the screen with a fully clear rounded rectangle at the
 * stored position. On each draw, a screen-sized white hole bitmap goes into an offscreen layer
 * first. A black screen-sized bitmap is then composited over it with SRC_OUT at alpha 150, so
 * black remains only outside the hole. New positions from setPosition take effect on the next
 * draw. A right edge of 0 means no hole, and a tip bitmap is added only when resId is nonzero.
 */
package cn.com.talvonia.servyouzhuhai.dialog.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.app.baseframework.util.DensityUtil;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

/**
 * 自定义镂空透明矩形遮罩层
 */
public class MaskPierceView extends View {
    private static final String TAG = "MaskPierceView";

    /**
     * Screen size in pixels; bitmaps and layers are sized from this, not from the view's measured
     * size.
     */
    private int mScreenWidth;
    private int mScreenHeight;

    private Bitmap mSrcRect;
    private Bitmap mDstHole;

    private int left, top, right, bottom;

    private int resId;

    public MaskPierceView(Context context) {
        this(context, null);
    }

    public MaskPierceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // In a new instance this field is still 0, so the display metrics are read here.
        if (mScreenWidth == 0) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            mScreenWidth = metrics.widthPixels;
            mScreenHeight = metrics.heightPixels;
        }
    }

    public void setPosition(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    private void setResId(int resId) {
        this.resId = resId;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Two screen-sized ARGB_8888 bitmaps are allocated on each draw.
        mSrcRect = makeSrcRect();
        // right == 0 means no rectangle has been set; with nothing drawn as the destination,
        // SRC_OUT keeps the whole black layer and the screen is dimmed with no hole.
        if (right != 0) {
            mDstHole = makeDstHole();
        }

        Paint mPaint = new Paint();
        mPaint.setFilterBitmap(false);
        // The offscreen layer makes SRC_OUT combine only with the hole bitmap, not with what lies
        // under this view.
        canvas.saveLayer(0, 0, mScreenWidth, mScreenHeight, mPaint, Canvas.ALL_SAVE_FLAG);
        if (right != 0) {
            canvas.drawBitmap(mDstHole, 0, 0, mPaint);
        }
        // SRC_OUT keeps source pixels only where the destination is transparent: the area of the
        // white rounded rect becomes clear, and everything else is black at alpha 150 of 255.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        mPaint.setAlpha(150);
        canvas.drawBitmap(mSrcRect, 0, 0, mPaint);

        // The tip is drawn at the hole's left edge, at y = top + bottom; for example, top 100 and
        // bottom 300 give y = 400.
        if (resId != 0) {
            mPaint.setXfermode(null);
            canvas.saveLayer(0, 0, mScreenWidth, mScreenHeight, mPaint, Canvas.ALL_SAVE_FLAG);
            mPaint.setAlpha(255);
            Bitmap bitmap = createPromptBitmap();
            canvas.drawBitmap(bitmap, left, top + bottom, mPaint);
        }
    }


    /**
     * 创建镂空区域
     */
    private Bitmap makeDstHole() {
        Bitmap bitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        RectF rectF = new RectF(left, top, right, bottom);

        // Corner radius is 8dp on both axes.
        canvas.drawRoundRect(rectF, DensityUtil.dp2px(8), DensityUtil.dp2px(8), paint);

        return bitmap;
    }

    /**
     * 创建遮罩层区域
     */
    private Bitmap makeSrcRect() {
        Bitmap bitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        canvas.drawRect(new RectF(0, 0, mScreenWidth, mScreenHeight), paint);
        return bitmap;
    }

    /**
     * 创建提示tips
     */
    private Bitmap createPromptBitmap() {
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), resId);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The scale starts at 1/density, e.g. 0.333 at density 3.
        float scale = 1f / getResources().getDisplayMetrics().density;
        // If the scaled width is more than half the screen (integer half), the scale is reset so
        // the width becomes 80% of the screen; for example, w 1200 at density 2 gives 600 > 540 on
        // a 1080px screen, so scale becomes 864 / 1200 = 0.72. Height is checked only when width
        // passes.
        if (w * scale > mScreenWidth / 2) {
            scale = (float)mScreenWidth * 0.8f / (float)w;
        } else if (h * scale > mScreenHeight) {
            scale = (float)mScreenHeight * 0.8f / (float)h;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Returns a scaled copy of the decoded bitmap, with filtering for smoother scaling.
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }

}
