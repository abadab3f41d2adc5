/*
 * A Unity activity that postpones loading the native SDK libraries and forwarding lifecycle events
 * until InitSDK is called. Android callbacks always update the started and resumed flags, but they
 * reach GCloudAppLifecycle only after lifecycleCreated is set, so a late InitSDK replays onStart
 * and onResume to catch up. Permission results go to the permission bridge once
 * EnsurePermissionBridge has run. GetMediaVolume reports the music stream level as a fraction.
 */
package com.tencent.gnyx.ndlylb;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;

import com.draveto.GHPermission.GHGamePermission;
import com.tencent.gcloud.plugin.GCloudAppLifecycle;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {
    /**
     * Kept from onCreate so that InitSDK, which may run much later, can pass the same bundle to
     * the lifecycle's onCreate.
     */
    private Bundle savedInstanceState;
    private boolean sdkLoaded = false;
    private boolean lifecycleCreated = false;
    private boolean permissionBridgeInitialized = false;
    private boolean gvoiceLoaded = false;
    /**
     * These two flags follow the Android lifecycle whether or not forwarding has begun, so a late
     * InitSDK knows what to replay.
     */
    private boolean started = false;
    private boolean resumed = false;

    /**
     * Tries the plugin loader first, and any exception there falls back to System.loadLibrary.
     * Exceptions and link errors are printed, not rethrown, so the caller carries on after a failed
     * load.
     */
    public static void loadPluginByReflection(String libraryName) {
        try {
            Class<?> cls = Class.forName("com.tencent.gcloud.plugin.PluginUtils");
            cls.getDeclaredMethod("loadLibrary", String.class).invoke(cls, libraryName);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                System.loadLibrary(libraryName);
            } catch (Exception | UnsatisfiedLinkError e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Tries to load six libraries in a fixed order, once. The flags are set whatever the outcome,
     * because failures are printed rather than thrown, so later calls never retry.
     */
    private void LoadSdkLibraries() {
        if (this.sdkLoaded) {
            return;
        }
        loadPluginByReflection("PluginCrosCurl");
        loadPluginByReflection("TDataMaster");
        loadPluginByReflection("MSDKCore");
        loadPluginByReflection("MSDKUnityAdapter");
        loadPluginByReflection("gcloud");
        loadPluginByReflection("GVoice");
        this.gvoiceLoaded = true;
        this.sdkLoaded = true;
    }

    /**
     * Safe to call repeatedly, because the lifecycle onCreate runs at most once here. Callbacks
     * are replayed to match the activity's current state: for example, a call made while paused
     * after onStart replays onStart but not onResume.
     */
    public void InitSDK() {
        LoadSdkLibraries();
        if (!lifecycleCreated) {
            GCloudAppLifecycle.Instance.onCreate(this, savedInstanceState);
            lifecycleCreated = true;
            if (started) {
                GCloudAppLifecycle.Instance.onStart();
            }
            if (resumed) {
                GCloudAppLifecycle.Instance.onResume();
            }
        }
    }

    public void EnsurePermissionBridge() {
        if (permissionBridgeInitialized) {
            return;
        }
        GHGamePermission.initialization(this);
        permissionBridgeInitialized = true;
    }

    /**
     * Loads GVoice only if InitSDK has not already done so. If forwarding is already active, it
     * repeats onCreate and replays any current start or resume state.
     */
    public void EnsureGVoicePluginLoaded() {
        if (gvoiceLoaded) {
            return;
        }
        loadPluginByReflection("GVoice");
        gvoiceLoaded = true;
        if (lifecycleCreated) {
            GCloudAppLifecycle.Instance.onCreate(this, savedInstanceState);
            if (started) {
                GCloudAppLifecycle.Instance.onStart();
            }
            if (resumed) {
                GCloudAppLifecycle.Instance.onResume();
            }
        }
    }

    public float GetMediaVolume() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return 0.0f;
        }
        // A maximum of zero or less returns 0 rather than dividing by zero; otherwise the result
        // is volume over maximum, so 7 of 15 gives about 0.467.
        int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (streamMaxVolume <= 0) {
            return 0.0f;
        }
        return (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / streamMaxVolume;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.savedInstanceState = bundle;
        // 只注册插件类名，不在 onCreate 中提前初始化业务插件。
        GCloudAppLifecycle.Instance.addObserverByName("com.tencent.gcloud.GCloudAppLifecycleListener");
        GCloudAppLifecycle.Instance.addObserverByName("com.tdatamaster.tdm.gcloud.lifecycle.PluginReportLifecycle");
        GCloudAppLifecycle.Instance.addObserverByName("com.tencent.gcloud.msdk.core.lifecycle.PluginMSDKLifecycle");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is set before the check so that InitSDK can replay onStart if forwarding begins
        // later.
        started = true;
        if (lifecycleCreated) {
            GCloudAppLifecycle.Instance.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (lifecycleCreated) {
            GCloudAppLifecycle.Instance.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so that a later InitSDK does not replay onResume for an activity that has left
        // the foreground.
        resumed = false;
        if (lifecycleCreated) {
            GCloudAppLifecycle.Instance.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
        if (lifecycleCreated) {
            GCloudAppLifecycle.Instance.onStop();
        }
    }

    @Override
    public void onDestroy() {
        // Like the other forwarded callbacks, this one is dropped until InitSDK has created the
        // lifecycle, and nothing is queued for replay.
        super.onDestroy();
        if (lifecycleCreated) {
            GCloudAppLifecycle.Instance.onDestroy();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (lifecycleCreated) {
            GCloudAppLifecycle.Instance.onRestart();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (lifecycleCreated) {
            GCloudAppLifecycle.Instance.onNewIntent(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (lifecycleCreated) {
            GCloudAppLifecycle.Instance.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The same result goes first to the permission bridge and then to the lifecycle, each only
        // if it has been set up.
        if (permissionBridgeInitialized) {
            GHGamePermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (lifecycleCreated) {
            GCloudAppLifecycle.Instance.onRequestPermissionsResult(requestCode, permissions,
                    grantResults);
        }
    }
}
