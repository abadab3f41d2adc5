package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's player: the game's scripts that would receive these messages are
 * not here, so each message is logged under the tag "Unity".
 */
public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + ": " + message);
    }
}
