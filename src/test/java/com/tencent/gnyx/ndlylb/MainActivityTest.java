/*
 * Launches MainActivity under Robolectric and checks its plugin wiring through log tags.
 * "GCloudAppLifecycle" records observers registered and lifecycle events forwarded, "PluginUtils"
 * records the native libraries asked for, and "Unity" records messages to the game's scripts. At
 * launch the only entries are the three observer names, so event lists are read from index 3.
 * Events are forwarded only once InitSDK has run, and InitSDK replays the states the activity is
 * already in.
 */
package com.tencent.gnyx.ndlylb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;

import com.draveto.GHPermission.GHGamePermission;
import com.tencent.gcloud.plugin.PluginUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        GHGamePermission.initialization(null);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void launchRegistersTheThreeObserversAndNothingElse() {
        // Launch through resume registers the observers but forwards no events, because InitSDK
        // has not run.
        assertEquals(Arrays.asList("com.tencent.gcloud.GCloudAppLifecycleListener",
                "com.tdatamaster.tdm.gcloud.lifecycle.PluginReportLifecycle",
                "com.tencent.gcloud.msdk.core.lifecycle.PluginMSDKLifecycle"), logs("GCloudAppLifecycle"));
        assertEquals("com.tencent.gnyx.ndlylb", activity.getPackageName());
    }

    @Test
    public void initSdkLoadsOnceReplaysStateAndForwardsCallbacks() {
        activity.InitSDK();
        activity.InitSDK();
        // The second InitSDK loads nothing more; the libraries load in this order.
        assertEquals(Arrays.asList("PluginCrosCurl", "TDataMaster", "MSDKCore", "MSDKUnityAdapter", "gcloud", "GVoice"),
                logs("PluginUtils"));
        // After InitSDK each callback is forwarded as it happens, in the order Android delivers
        // it.
        controller.newIntent(new Intent()).pause().stop().restart().resume();
        activity.onActivityResult(1, 0, null);
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        controller.pause().stop().destroy();
        List<String> events = logs("GCloudAppLifecycle");
        // The first three events are InitSDK's replay of create, start and resume, because the
        // activity was already resumed when InitSDK ran.
        assertEquals(Arrays.asList("onCreate", "onStart", "onResume",
                "onNewIntent",
                "onPause", "onStop", "onRestart", "onStart", "onResume",
                "onActivityResult", "onRequestPermissionsResult",
                "onPause", "onStop", "onDestroy"), events.subList(3, events.size()));
    }

    /** The device lacks every native library, so the loader and its System.loadLibrary fallback both fail. */
    @Implements(PluginUtils.class)
    public static class MissingLibraries {
        @Implementation
        protected static void loadLibrary(String name) {
            // Every loadLibrary call throws, and the test below expects InitSDK to carry on
            // regardless.
            throw new UnsatisfiedLinkError(name);
        }
    }

    @Test
    @Config(shadows = MissingLibraries.class, instrumentedPackages = "com.tencent.gcloud.plugin")
    public void initSdkCarriesOnWhenNoLibraryLoads() {
        activity.InitSDK();
        List<String> events = logs("GCloudAppLifecycle");
        // Even when every load fails, the replay still happens.
        assertEquals(Arrays.asList("onCreate", "onStart", "onResume"), events.subList(3, events.size()));
    }

    @Test
    public void initSdkReplaysOnlyTheStatesTheActivityIsIn() {
        controller.pause().stop();
        // Once paused and stopped, the activity is only created, so InitSDK replays just onCreate.
        activity.InitSDK();
        List<String> events = logs("GCloudAppLifecycle");
        assertEquals(Arrays.asList("onCreate"), events.subList(3, events.size()));
    }

    @Test
    public void ensureGVoiceLoadsItOnceBeforeInitSdkAndNothingAfter() {
        activity.EnsureGVoicePluginLoaded();
        activity.EnsureGVoicePluginLoaded();
        assertEquals(Arrays.asList("GVoice"), logs("PluginUtils"));
        activity.InitSDK();
        ShadowLog.reset();
        // InitSDK has already loaded GVoice, so this call loads nothing; the log is reset so only
        // this call's output counts.
        activity.EnsureGVoicePluginLoaded();
        assertEquals(Arrays.asList(), logs("PluginUtils"));
    }

    @Test
    public void mediaVolumeIsMusicVolumeOverItsMaximum() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).setStreamMaxVolume(15);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // 5 out of a maximum of 15 gives about 0.333; with a maximum of 0, GetMediaVolume returns
        // 0.
        assertEquals(5f / 15f, activity.GetMediaVolume(), 1e-6);
        shadowOf(audio).setStreamMaxVolume(0);
        assertEquals(0f, activity.GetMediaVolume(), 0);
    }

    @Test
    public void permissionResultsReachTheBridgeOnlyAfterEnsurePermissionBridge() {
        String[] camera = {"android.permission.CAMERA"};
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        MainActivity unbridged = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.EnsurePermissionBridge();
        GHGamePermission.requestPermissions("{\"GHPermission\":\"101\"}");
        // This activity never called EnsurePermissionBridge, so nothing reaches Unity even though
        // the request code matches; only the bridged activity's result is reported.
        unbridged.onRequestPermissionsResult(1, camera, granted);
        assertEquals(0, logs("Unity").size());
        activity.onRequestPermissionsResult(1, camera, granted);
        assertEquals(1, logs("Unity").size());
        assertTrue(logs("Unity").get(0).contains("\"method\":\"requestPermissions\""));
    }
}
