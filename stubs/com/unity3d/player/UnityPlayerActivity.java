package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's activity, which is not part of this project: a plain Activity
 * for MainActivity to extend.
 */
public class UnityPlayerActivity extends Activity {
}
