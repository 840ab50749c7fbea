/*
 * Starts the system picker over phone-number rows and turns the picked row into a JSON string for
 * the page. openContact starts the picker from an activity or a fragment with REQUEST_CODE.
 * NativeResults routes that request code to getContact, which queries the returned data URI for
 * the display name and number.
 */
package com.app.baseframework.web.nativefunction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;

import androidx.fragment.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks a phone contact; the result comes back with REQUEST_CODE and getContact reads it.
 */
public class Contact {
    /**
     * NativeResults switches on this value alongside Photo's 10 and 11, so it must stay distinct
     * from every other request code routed there.
     */
    public static final int REQUEST_CODE = 5;

    private static Intent pickIntent() {
        return new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
    }

    public static void openContact(Activity activity) {
        activity.startActivityForResult(pickIntent(), REQUEST_CODE);
    }

    public static void openContact(Fragment fragment) {
        fragment.startActivityForResult(pickIntent(), REQUEST_CODE);
    }

    /** The picked contact as {"name", "phone"}; "" when nothing was picked. */
    public static String getContact(Context context, Intent data) {
        if (context == null || data == null || data.getData() == null) {
            return "";
        }
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        try (Cursor cursor = context.getContentResolver().query(data.getData(), projection, null, null, null)) {
            // Only the first row is read, and an empty result is treated like no pick.
            if (cursor == null || !cursor.moveToFirst()) {
                return "";
            }
            JSONObject contact = new JSONObject();
            contact.put("name", cursor.getString(0));
            // A null number becomes "", and spaces are stripped, so "555 0100" is sent as
            // "5550100".
            contact.put("phone", cursor.getString(1) == null ? "" : cursor.getString(1).replace(" ", ""));
            return contact.toString();
        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
            return "";
        }
    }
}
