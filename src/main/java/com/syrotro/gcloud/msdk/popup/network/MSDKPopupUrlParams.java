package com.syrotro.gcloud.msdk.popup.network;

import org.json.JSONObject;

public class MSDKPopupUrlParams {
    /** The os number this code sends for Android. */
    public static final int OS_ANDROID = 1;

    public String gameID;
    public String gameKey;
    public String installID;
    public int os = OS_ANDROID;
    public String version;
    public String urlStr;
    /** Joined after urlStr when set; unset, urlStr is the whole address. */
    public String actionPath;
    public JSONObject postInfo = new JSONObject();
}
