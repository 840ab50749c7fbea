/*
 * Tests the page calls that start another screen for a result. Each test calls the action through
 * JSIPage and takes the next intent started for a result from the activity's shadow. It then
 * simulates what the picker produces and feeds the result back through JSIPage.result with the
 * captured request code before checking the page's answer. The camera tests register bytes for the
 * capture uri on the shadow resolver. The gallery tests return an intent that points at a real
 * cache file. The contact test installs a provider with one row.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.web.nativefunction.Camera;
import com.app.baseframework.web.nativefunction.Contact;
import com.app.baseframework.web.nativefunction.Photo;
import com.talvonia.bundle.scan.IScanResultManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Page calls that open a system picker (camera, gallery, contacts, scanner): each opens it for a
 * result and answers the page with what was picked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class JSIPickActionsTest {

    /**
     * The page dispatches against this activity, so the screens it starts appear on this
     * activity's shadow.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final JSIPage page = new JSIPage(activity);

    /** A contacts provider with one contact. */
    public static class OneContactProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Returns the same single row for any query; the row holds two values, so it fits a
         * two-column projection, taken as name then phone number.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"李四", "138 0000 0000"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Removes and returns the next intent started for a result, or null if none was started.
     */
    private ShadowActivity.IntentForResult opened() {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /**
     * Three bytes are enough, since only the answered path and the file's existence are checked.
     */
    private Intent pickedFile() throws Exception {
        File file = new File(activity.getCacheDir(), "picked.jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return new Intent().setData(Uri.fromFile(file));
    }

    /** The camera has written a picture where it was asked to. */
    private void cameraWrote(Intent capture) {
        // The capture intent carries its output uri in EXTRA_OUTPUT; registering a stream there
        // makes later reads of that uri yield three bytes, as if the camera had written a picture.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(activity.getContentResolver()).registerInputStream(output, new ByteArrayInputStream(new byte[]{1, 2, 3}));
    }

    @Test
    public void getLocalCameraAnswersThePicturesPath() {
        page.call("getLocalCamera", "");
        ShadowActivity.IntentForResult capture = opened();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        cameraWrote(capture.intent);
        // The camera returns no data intent, so the picture is found only through the output uri.
        page.result(capture.requestCode, Activity.RESULT_OK, null);
        assertTrue(new File(page.data).isFile());
    }

    @Test
    public void cameraWithZeroAnswersThePicturesPath() {
        // Unlike getLocalCamera, this call is checked by its request code, which must equal
        // Camera.REQUEST_CODE.
        page.call("camera", "{\"data\":\"0\"}");
        ShadowActivity.IntentForResult capture = opened();
        assertEquals(Camera.REQUEST_CODE, capture.requestCode);
        cameraWrote(capture.intent);
        page.result(capture.requestCode, Activity.RESULT_OK, null);
        assertTrue(new File(page.data).isFile());
    }

    @Test
    public void getLocalPhotoAnswersThePickedPicturesPath() throws Exception {
        page.call("getLocalPhoto", "");
        ShadowActivity.IntentForResult pick = opened();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        page.result(pick.requestCode, Activity.RESULT_OK, pickedFile());
        assertTrue(new File(page.data).isFile());
    }

    @Test
    public void photoWithZeroAnswersThePickedPicturesPath() throws Exception {
        page.call("photo", "{\"data\":\"0\"}");
        ShadowActivity.IntentForResult pick = opened();
        assertEquals(Photo.REQUEST_CODE, pick.requestCode);
        page.result(pick.requestCode, Activity.RESULT_OK, pickedFile());
        assertTrue(new File(page.data).isFile());
    }

    @Test
    public void contactAnswersThePickedContact() {
        // The authority matches the uri returned below, so looking up the picked contact queries
        // OneContactProvider.
        Robolectric.setupContentProvider(OneContactProvider.class, "test.contacts");
        page.call("contact", "");
        ShadowActivity.IntentForResult pick = opened();
        assertEquals(Contact.REQUEST_CODE, pick.requestCode);
        page.result(pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.contacts/1")));
        // The expected answer holds the provider's number with its spaces removed.
        assertEquals("{\"name\":\"李四\",\"phone\":\"13800000000\"}", page.data);
    }

    @Test
    public void scanCodeAnswersTheScannedText() {
        page.call("scanCode", "{\"isAlbum\":false}");
        ShadowActivity.IntentForResult scan = opened();
        assertEquals(IScanResultManager.ACTION_SCAN, scan.intent.getAction());
        // The scanned text travels in the RESULT extra and should come back unchanged, with no
        // error.
        page.result(scan.requestCode, Activity.RESULT_OK, new Intent().putExtra(IScanResultManager.RESULT, "https://127.0.0.1/qr"));
        assertEquals("https://127.0.0.1/qr", page.data);
        assertNull(page.error);
    }
}
