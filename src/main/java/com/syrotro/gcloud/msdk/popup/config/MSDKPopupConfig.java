/*
 * Plain holder of a popup's check and report addresses, its id and scene.
 */
package com.syrotro.gcloud.msdk.popup.config;

public class MSDKPopupConfig {
    public String checkUrl;
    public String reportUrl;
    public String popID;
    public String scene;
}
