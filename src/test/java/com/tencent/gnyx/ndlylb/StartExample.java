package com.tencent.gnyx.ndlylb;

import static org.robolectric.Shadows.shadowOf;

import com.draveto.GHPermission.GHGamePermission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/**
 * The start: Android (Robolectric) launches MainActivity, then the calls the game's Unity scripts
 * make. Prints what reaches the Unity and GCloud stand-ins. Run with
 * mvn -q test -Dtest=StartExample [-Djson='{"GHPermission":"101,103"}']
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        String json = System.getProperty("json", "{\"GHPermission\":\"101,103\"}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.InitSDK();
        activity.EnsurePermissionBridge();
        System.out.println("GetMediaVolume: " + activity.GetMediaVolume());
        GHGamePermission.getPermissions(json);
        GHGamePermission.requestPermissions(json);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked != null) {
            System.out.println("Android asked for " + Arrays.toString(asked.requestedPermissions)
                    + " with request code " + asked.requestCode);
        }
    }
}
