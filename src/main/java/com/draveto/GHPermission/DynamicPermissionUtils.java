package com.draveto.GHPermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class DynamicPermissionUtils {

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    /** Listeners of the requests still waiting for Android's answer, by request code. */
    private static final Map<Integer, OnPermissionListener> listeners = new HashMap<>();

    /** The "" that an unknown code maps to is never granted. */
    public static boolean hasPermission(Context context, String permission) {
        return !TextUtils.isEmpty(permission)
                && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode, OnPermissionListener listener) {
        listeners.put(requestCode, listener);
        activity.requestPermissions(permissions, requestCode);
    }

    /**
     * Granted only when every result is; an empty result, as from a dismissed dialog, is denied.
     * A request code that nothing waits for is ignored.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        OnPermissionListener listener = listeners.remove(requestCode);
        if (listener == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied();
        }
    }

    public static void openAppSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
