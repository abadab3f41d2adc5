/*
 * Drives the permission bridge end to end under Robolectric. Each test launches MainActivity,
 * calls the static GHGamePermission entry points with JSON naming permission codes, and reads back
 * what went through UnityPlayer.UnitySendMessage from the "Unity" log tag. Codes 101 and 103 stand
 * for CAMERA and RECORD_AUDIO, as the requested-permission array shows. Requests do nothing until
 * EnsurePermissionBridge has run. Android's answer gets back to the bridge through the activity's
 * onRequestPermissionsResult.
 */
package com.draveto.GHPermission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.tencent.gnyx.ndlylb.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** The bridge as the game's Unity scripts drive it, through MainActivity as Android launches it. */
@RunWith(RobolectricTestRunner.class)
public class GHGamePermissionTest {
    private static final String CAMERA_AND_AUDIO = "{\"GHPermission\":\"101,103\"}";

    private MainActivity activity;

    @Before
    public void launch() {
        // Initialization runs with null before launch; attaching the activity is left to
        // EnsurePermissionBridge, which each test calls itself when it needs the bridge.
        GHGamePermission.initialization(null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** What UnityPlayer.UnitySendMessage received: the JSON sent to AndroidPhoneInfo.OnRetCallBack. */
    private static List<String> sentToUnity() {
        // Strips the "gameObject.method: " prefix that UnitySendMessage's log line carries,
        // leaving just the JSON; lines without it pass through whole.
        String prefix = "AndroidPhoneInfo.OnRetCallBack: ";
        return ShadowLog.getLogsForTag("Unity").stream()
                .map(l -> l.msg.startsWith(prefix) ? l.msg.substring(prefix.length()) : l.msg)
                .collect(Collectors.toList());
    }

    /**
     * Fails unless exactly one message was sent, then returns that message.
     */
    private static String only(List<String> sent) {
        assertEquals(1, sent.size());
        return sent.get(0);
    }

    private void grant(String... permissions) {
        // Grants at the application level, which is where checkSelfPermission looks in
        // Robolectric.
        shadowOf(activity.getApplication()).grantPermissions(permissions);
    }

    @Test
    public void getPermissionsSendsTheStatusOfEachCode() {
        activity.EnsurePermissionBridge();
        grant(Manifest.permission.CAMERA);
        GHGamePermission.getPermissions(CAMERA_AND_AUDIO);
        // Camera is granted and audio is not, so 101 reports status 1 and 103 reports status 0, in
        // the order the codes were given, after the common reply fields with method
        // getPermissions.
        assertEquals("{\"methodId\":0,\"method\":\"getPermissions\",\"retCode\":0,\"retMsg\":\"\","
                + "\"thirdCode\":0,\"thirdMsg\":\"\",\"extraJson\":\"\","
                + "\"permission_result\":[{\"type\":\"101\",\"status\":1},{\"type\":\"103\",\"status\":0}]}",
                only(sentToUnity()));
    }

    @Test
    public void requestPermissionsAsksAndReportsTheStatusesAsTheyNowStand() throws Exception {
        GHGamePermission.requestPermissions(CAMERA_AND_AUDIO);
        // Before EnsurePermissionBridge nothing is asked of Android.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        activity.EnsurePermissionBridge();
        GHGamePermission.requestPermissions(CAMERA_AND_AUDIO);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Request code 1 is the one the result below must carry to reach the listener waiting in
        // DynamicPermissionUtils.
        assertEquals(1, asked.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);

        grant(Manifest.permission.CAMERA);
        // The reported statuses match what is granted at this point: camera is granted, audio is
        // not.
        activity.onRequestPermissionsResult(1, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        JSONObject sent = new JSONObject(only(sentToUnity()));
        assertEquals("requestPermissions", sent.getString("method"));
        assertEquals("[{\"type\":\"101\",\"status\":1},{\"type\":\"103\",\"status\":0}]",
                sent.getJSONArray("permission_result").toString());
    }

    @Test
    public void skipPermissionsOpensTheAppsDetailsSettings() {
        activity.EnsurePermissionBridge();
        GHGamePermission.skipPermissions("{\"GHPermission\":\"101\"}");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        // The settings screen is addressed by a package: Uri naming this app.
        assertEquals(Uri.parse("package:com.tencent.gnyx.ndlylb"), started.getData());
    }

    @Test
    public void unknownCodesAreReportedAsNotGrantedUnderTheCodeGiven() throws Exception {
        activity.EnsurePermissionBridge();
        grant(Manifest.permission.RECORD_AUDIO);
        GHGamePermission.getPermissions("{\"GHPermission\":\"999, 103\"}");
        // 999 matches no permission and reports status 0. The split keeps the space, so " 103"
        // matches nothing either and also reports 0, though audio is granted.
        assertEquals("[{\"type\":\"999\",\"status\":0},{\"type\":\" 103\",\"status\":0}]",
                new JSONObject(only(sentToUnity())).getJSONArray("permission_result").toString());
    }

    @Test
    public void jsonWithoutTheKeyThrowsAndNeitherReportsNorOpens() {
        activity.EnsurePermissionBridge();
        String json = "{\"other\":\"101\"}";
        // Each entry point throws when the GHPermission key is absent, before any message,
        // permission request or started activity.
        assertThrows(RuntimeException.class, () -> GHGamePermission.getPermissions(json));
        assertThrows(RuntimeException.class, () -> GHGamePermission.requestPermissions(json));
        assertThrows(RuntimeException.class, () -> GHGamePermission.skipPermissions(json));
        assertEquals(0, sentToUnity().size());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void resultsForAnotherCodeAreIgnoredAndAnEmptyOneStillReports() throws Exception {
        activity.EnsurePermissionBridge();
        grant(Manifest.permission.CAMERA);
        GHGamePermission.requestPermissions("{\"GHPermission\":\"101\"}");
        // Code 2 has no waiting listener, so it is ignored. The empty result for code 1 counts as
        // denied in DynamicPermissionUtils, yet a report is still sent, with camera's current
        // status 1.
        activity.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertEquals(0, sentToUnity().size());
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals("[{\"type\":\"101\",\"status\":1}]",
                new JSONObject(only(sentToUnity())).getJSONArray("permission_result").toString());
    }
}
