// Stand-in for the HS liveness engine (com.dravelin.ivs, vendor-only, not served here).
// The preview surface: a plain view here (no camera image), optionally outlining the face box.
package com.dravelin.ivs.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class MLiveView extends View {
    public boolean showFaceLocation = true;
    private final Paint paint = new Paint();
    private final Rect face = new Rect();

    public MLiveView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GREEN);
    }

    void setFace(int x, int y, int w, int h) {
        face.set(x, y, x + w, y + h);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showFaceLocation && !face.isEmpty()) {
            canvas.drawRect(face, paint);
        }
    }
}
