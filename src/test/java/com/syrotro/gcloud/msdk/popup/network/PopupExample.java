/*
 * Prints example requests without asserting anything. It fills the shared login state and a
 * config, then prints each request's type, address and body. Last comes a DnsRouteConfig built
 * from two endpoints.
 */
package com.syrotro.gcloud.msdk.popup.network;

import com.syrotro.gcloud.msdk.popup.base.MSDKPopupLoginState;
import com.syrotro.gcloud.msdk.popup.config.MSDKPopupConfig;
import com.tencent.itop.httpdns.hostroute.DnsRouteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Builds the popup service's three requests and a DNS route config, as the game's other code
 * would, and prints them. Run with mvn -q test -Dtest=PopupExample
 */
@RunWith(RobolectricTestRunner.class)
public class PopupExample {
    private static void print(String name, MSDKPopupUriUtils.MSDKRequest request) {
        System.out.println(name + ": " + request.requestType + " " + request.uri + " " + request.postData);
    }

    @Test
    public void buildAndPrint() {
        // The state is a singleton, so these values replace whatever another test set in the same
        // process.
        MSDKPopupLoginState state = MSDKPopupLoginState.getInstance();
        state.gameID = "1001";
        state.sdkKey = "game-key";
        state.channelID = 2;
        state.gOpenID = "gopenid";
        state.token = "token";
        state.jwtToken = "jwt";
        MSDKPopupConfig config = new MSDKPopupConfig();
        // These addresses carry no query of their own, so the common parameters follow a ?, as in
        // the report case of MSDKPopupUriUtilsTest.
        config.checkUrl = MSDKPopupUriConstants.HOST + "/popup/check";
        config.reportUrl = MSDKPopupUriConstants.HOST + "/popup/report";
        config.popID = "7";
        config.scene = "login";
        print("getInfo", MSDKPopupUriUtils.getInfo());
        print("queryCondition", MSDKPopupUriUtils.queryCondition(config));
        print("reportData", MSDKPopupUriUtils.reportData(config, "shown"));
        // Printed through toString, which joins the two hosts with a comma, as DnsRouteConfigTest
        // checks.
        System.out.println("DnsRouteConfig: " + new DnsRouteConfig(60,
                new DnsRouteConfig.Endpoint("dns1.example.com", 80), new DnsRouteConfig.Endpoint("dns2.example.com", 80)));
    }
}
