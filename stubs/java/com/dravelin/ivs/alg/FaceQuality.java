// Stand-in for the HS liveness engine (com.dravelin.ivs, vendor-only, not served here).
package com.dravelin.ivs.alg;

import android.graphics.Bitmap;

/** Quality of the current frame: verdict, number of faces, the face image and its box. */
public class FaceQuality {
    public FaceType faceType;
    public int faceNum;
    public Bitmap faceImage;
    public int x;
    public int y;
    public int width;
    public int height;
}
