// Stand-in for the HS liveness engine (com.dravelin.ivs, vendor-only, not served here).
// The preview surface: a plain view here (no camera image).
package com.dravelin.ivs.camera;

import android.content.Context;
import android.view.View;

public class MLiveView extends View {
    public boolean showFaceLocation = true;

    public MLiveView(Context context) {
        super(context);
    }
}
