/*
 * Writes error messages to the Android log under one fixed tag.
 */
package com.syrotro.gcloud.msdk.popup.utils;

import android.util.Log;

public class MSDKPopupLog {
    private static final String TAG = "MSDKPopup";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
