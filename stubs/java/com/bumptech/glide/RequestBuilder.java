// Stand-in for Glide (com.bumptech.glide, not served here): one image request. into() shows the
// placeholder, decodes the model (http(s) on a worker thread, posted back to the main thread; local
// models at once), applies the options' centre crop and transformations, and hands the result (a
// Bitmap, or a Drawable unless asBitmap() was asked) to the view or target; on failure the error
// drawable (else the placeholder) is shown.
package com.bumptech.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class RequestBuilder<TranscodeType> {

    private static final String TAG = "Glide";

    private final Context context;
    private final boolean asBitmap;
    private Object model;
    private int placeholderId;
    private int errorId;
    private boolean centerCrop;
    private final List<BitmapTransformation> transformations = new ArrayList<>();

    RequestBuilder(Context context, boolean asBitmap) {
        this.context = context;
        this.asBitmap = asBitmap;
    }

    public RequestBuilder<TranscodeType> load(Object model) {
        this.model = model;
        return this;
    }

    public RequestBuilder<TranscodeType> placeholder(int resourceId) {
        this.placeholderId = resourceId;
        return this;
    }

    public RequestBuilder<TranscodeType> error(int resourceId) {
        this.errorId = resourceId;
        return this;
    }

    /** Results are always shown without a cross-fade here. */
    public RequestBuilder<TranscodeType> dontAnimate() {
        return this;
    }

    /**
     * Only centre crop and the transformations are read from the options, while Glide applies
     * every option set on them.
     */
    public RequestBuilder<TranscodeType> apply(RequestOptions options) {
        if (options.isCenterCrop()) {
            centerCrop = true;
        }
        transformations.addAll(options.getTransformations());
        return this;
    }

    /**
     * Glide throws when into(ImageView) is called off the main thread; this stub has no such
     * check. It also ignores the view's scale type, whereas Glide gives a CENTER_CROP view centre
     * crop on its own.
     */
    public void into(final ImageView view) {
        start(view, new Sink() {
            @Override
            public void started(Drawable placeholder) {
                view.setImageDrawable(placeholder); // null clears what an earlier load showed
            }

            @Override
            public void failed(Drawable error) {
                view.setImageDrawable(error);
            }

            @Override
            public void ready(Object resource) {
                if (resource instanceof Bitmap) {
                    view.setImageBitmap((Bitmap) resource);
                } else {
                    view.setImageDrawable((Drawable) resource);
                }
            }

            @Override
            public int width() {
                // Glide waits for an unmeasured view to be laid out before loading. Here a view
                // with no size and no fixed layout size gives 0, and the image is decoded at full
                // size.
                return size(view.getWidth(), view.getLayoutParams() == null ? 0 : view.getLayoutParams().width);
            }

            @Override
            public int height() {
                return size(view.getHeight(), view.getLayoutParams() == null ? 0 : view.getLayoutParams().height);
            }
        });
    }

    public <Y extends Target<TranscodeType>> Y into(final Y target) {
        start(target, new Sink() {
            @Override
            public void started(Drawable placeholder) {
                target.onLoadStarted(placeholder);
            }

            @Override
            public void failed(Drawable error) {
                target.onLoadFailed(error);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void ready(Object resource) {
                // Glide hands a Transition object here; this stub always passes null.
                target.onResourceReady((TranscodeType) resource, null);
            }

            @Override
            public int width() {
                // Glide asks the target for its size through getSize before loading. This stub
                // never asks, so a target gets a full-size decode and no centre crop.
                return 0;
            }

            @Override
            public int height() {
                return 0;
            }
        });
        return target;
    }

    private interface Sink {
        void started(Drawable placeholder);

        void failed(Drawable error);

        void ready(Object resource);

        /** Size of the target in pixels, 0 when unknown. */
        int width();

        int height();
    }

    private static int size(int measured, int layoutParam) {
        if (measured > 0) {
            return measured;
        }
        return layoutParam > 0 ? layoutParam : 0;
    }

    /**
     * There is no memory or disk cache: each call decodes its model anew, unlike Glide.
     */
    private void start(final Object target, final Sink sink) {
        final Object request = new Object();
        Glide.track(target, request);
        sink.started(drawable(placeholderId));
        final Object source = model;
        final String url = remoteUrl(source);
        final int w = sink.width();
        final int h = sink.height();
        if (url != null) {
            Glide.NETWORK.execute(() -> {
                Object decoded = null;
                try {
                    decoded = decodeBytes(fetch(url), w, h);
                } catch (IOException e) {
                    Log.w(TAG, "load failed: " + url, e);
                }
                final Object result = decoded;
                Glide.MAIN.post(() -> finish(target, request, sink, result));
            });
        } else {
            // Glide decodes local models on background threads too and calls back later. Here the
            // decode runs on the caller's thread, and the result reaches the view or target before
            // into() returns.
            Object decoded = null;
            try {
                decoded = decodeLocal(source, w, h);
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "load failed: " + source, e);
            }
            finish(target, request, sink, decoded);
        }
    }

    private void finish(Object target, Object request, Sink sink, Object decoded) {
        if (!Glide.isCurrent(target, request)) {
            return; // a newer request owns this target
        }
        if (decoded == null) {
            Drawable error = drawable(errorId);
            sink.failed(error != null ? error : drawable(placeholderId));
            return;
        }
        Object resource = decoded;
        if (centerCrop || !transformations.isEmpty() || asBitmap) {
            Bitmap bitmap = decoded instanceof Bitmap ? (Bitmap) decoded
                    : toBitmap((Drawable) decoded, sink.width(), sink.height());
            int w = sink.width();
            int h = sink.height();
            if (centerCrop && w > 0 && h > 0) {
                bitmap = centerCrop(bitmap, w, h);
            }
            for (BitmapTransformation t : transformations) {
                bitmap = t.transform(bitmap, w, h);
            }
            resource = bitmap;
        }
        if (!asBitmap && resource instanceof Bitmap) {
            resource = new BitmapDrawable(context.getResources(), (Bitmap) resource);
        }
        sink.ready(resource);
    }

    private Drawable drawable(int resourceId) {
        if (resourceId == 0) {
            return null;
        }
        try {
            return context.getDrawable(resourceId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** The http(s) URL of the model, or null when the model is local. */
    private static String remoteUrl(Object model) {
        String s = null;
        if (model instanceof String) {
            s = (String) model;
        } else if (model instanceof Uri) {
            s = model.toString();
        } else if (model instanceof URL) {
            s = model.toString();
        }
        if (s != null && (s.startsWith("http://") || s.startsWith("https://"))) {
            return s;
        }
        return null;
    }

    /** Decodes a local model: a Bitmap or Drawable, or null when it cannot be read. */
    private Object decodeLocal(Object model, int w, int h) throws IOException {
        if (model == null) {
            return null;
        }
        if (model instanceof Bitmap) {
            return model;
        }
        if (model instanceof Drawable) {
            return model;
        }
        if (model instanceof byte[]) {
            return decodeBytes((byte[]) model, w, h);
        }
        if (model instanceof Integer) {
            int id = (Integer) model;
            if (asBitmap) {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
                if (bitmap != null) {
                    return bitmap;
                }
            }
            return context.getDrawable(id);
        }
        if (model instanceof File) {
            return decodeStream(new FileInputStream((File) model), w, h);
        }
        Uri uri;
        if (model instanceof Uri) {
            uri = (Uri) model;
        } else {
            String s = model.toString();
            if (s.isEmpty()) {
                return null;
            }
            if (s.startsWith("/")) {
                return decodeStream(new FileInputStream(s), w, h);
            }
            uri = Uri.parse(s);
        }
        String scheme = uri.getScheme();
        if (scheme == null) {
            return decodeStream(new FileInputStream(uri.toString()), w, h);
        }
        if ("file".equals(scheme)) {
            String path = uri.getPath();
            if (path != null && path.startsWith("/android_asset/")) {
                return decodeStream(context.getAssets().open(path.substring("/android_asset/".length())), w, h);
            }
            return decodeStream(new FileInputStream(path), w, h);
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        return in == null ? null : decodeStream(in, w, h);
    }

    private static Bitmap decodeStream(InputStream in, int w, int h) throws IOException {
        try {
            return decodeBytes(readAll(in), w, h);
        } finally {
            in.close();
        }
    }

    /** Decodes encoded image bytes, sampled down by a power of two towards the target size. */
    private static Bitmap decodeBytes(byte[] data, int w, int h) {
        if (data == null || data.length == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (w > 0 && h > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= w && options.outHeight / (sample * 2) >= h) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static byte[] fetch(String url) throws IOException {
        String current = url;
        for (int redirects = 0; redirects < 5; redirects++) {
            HttpURLConnection connection = (HttpURLConnection) new URL(current).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setInstanceFollowRedirects(false);
            try {
                int code = connection.getResponseCode();
                if (code >= 300 && code < 400 && connection.getHeaderField("Location") != null) {
                    current = new URL(new URL(current), connection.getHeaderField("Location")).toString();
                    continue;
                }
                if (code / 100 != 2) {
                    throw new IOException("HTTP " + code + " for " + current);
                }
                InputStream in = connection.getInputStream();
                try {
                    return readAll(in);
                } finally {
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
        }
        throw new IOException("too many redirects: " + url);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Bitmap toBitmap(Drawable drawable, int w, int h) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : (w > 0 ? w : 1);
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : (h > 0 ? h : 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** Scales the bitmap to fill w x h and cuts off what lies outside, keeping the centre. */
    private static Bitmap centerCrop(Bitmap source, int w, int h) {
        if (source.getWidth() == w && source.getHeight() == h) {
            return source;
        }
        float scale;
        float dx = 0;
        float dy = 0;
        if (source.getWidth() * h > w * source.getHeight()) {
            scale = (float) h / source.getHeight();
            dx = (w - source.getWidth() * scale) * 0.5f;
        } else {
            scale = (float) w / source.getWidth();
            dy = (h - source.getHeight() * scale) * 0.5f;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(Math.round(dx), Math.round(dy));
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, matrix, new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
