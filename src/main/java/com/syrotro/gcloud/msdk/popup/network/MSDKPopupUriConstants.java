package com.syrotro.gcloud.msdk.popup.network;

public class MSDKPopupUriConstants {
    /** The popup service's base address, ending where "/popup/get_info" begins (a placeholder). */
    public static final String HOST = "https://popup.example.com";
}
