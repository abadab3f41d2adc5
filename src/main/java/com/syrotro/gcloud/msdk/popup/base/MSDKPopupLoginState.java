/*
 * Keeps one shared login state: public fields the caller fills in, plus an install id made on
 * first request; getInstallId is synchronized, so threads racing on first use get the same id.
 */
package com.syrotro.gcloud.msdk.popup.base;

import java.util.UUID;

public class MSDKPopupLoginState {
    private static final MSDKPopupLoginState instance = new MSDKPopupLoginState();

    public String gameID;
    public String sdkKey;
    public int channelID;
    public String gOpenID;
    public String token;
    public String jwtToken;

    private String installId;

    public static MSDKPopupLoginState getInstance() {
        return instance;
    }

    /** Made at random on first use, then kept. */
    public synchronized String getInstallId() {
        if (installId == null) {
            installId = UUID.randomUUID().toString();
        }
        return installId;
    }
}
