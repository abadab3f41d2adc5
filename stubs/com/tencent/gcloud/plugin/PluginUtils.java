package com.tencent.gcloud.plugin;

import android.util.Log;

/**
 * Stand-in for the GCloud SDK's plugin loader: the SDK's native libraries are not to be had, so
 * each library asked for is logged under the tag "PluginUtils" instead of loaded.
 */
public class PluginUtils {
    public static void loadLibrary(String name) {
        Log.i("PluginUtils", name);
    }
}
