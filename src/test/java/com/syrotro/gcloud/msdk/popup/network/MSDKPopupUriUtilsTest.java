/*
 * Checks the three popup requests against a signature rebuilt here. The shared login state is
 * filled in before each test. Every address must carry the common parameters and an MD5 sig over
 * the path, the common parameters, the body and the game key. The expected body is built
 * separately with JSONObject, so its field order must match.
 */
package com.syrotro.gcloud.msdk.popup.network;

import static org.junit.Assert.assertEquals;

import com.syrotro.gcloud.msdk.popup.base.MSDKPopupLoginState;
import com.syrotro.gcloud.msdk.popup.config.MSDKPopupConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class MSDKPopupUriUtilsTest {
    private MSDKPopupLoginState state;
    private MSDKPopupConfig config;
    private String common;

    @Before
    public void logIn() {
        state = MSDKPopupLoginState.getInstance();
        state.gameID = "1001";
        state.sdkKey = "secret";
        state.channelID = 2;
        state.gOpenID = "open-id";
        state.token = "tok";
        state.jwtToken = "jwt";
        config = new MSDKPopupConfig();
        config.checkUrl = "https://popup.example.com/popup/check?from=game";
        config.reportUrl = "https://popup.example.com/popup/report";
        config.popID = "7";
        config.scene = "login";
        // The install id comes from the shared singleton, so it stays the same across tests in one
        // process; os=1 is the Android value.
        common = "game_id=1001&install_id=" + state.getInstallId() + "&os=1&version=1.0.0.353";
    }

    /** The signature rule: path, "?", the common parameters, the body unless "{}", the game key. */
    private String sig(String path, String body) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5")
                .digest((path + "?" + common + body + "secret").getBytes(StandardCharsets.UTF_8));
        // %032x pads the hex to 32 digits, since BigInteger drops leading zero bytes, so the
        // result matches a per-byte hex rendering such as Md5.md5 for the same input.
        return String.format("%032x", new BigInteger(1, digest));
    }

    private JSONObject loginBody() throws Exception {
        return new JSONObject().put("channel_id", 2).put("gopenid", "open-id").put("token", "tok")
                .put("pop_id", "7").put("scene", "login").put("jwt_token", "jwt");
    }

    @Test
    public void getInfoIsASignedGetWithAnEmptyBody() throws Exception {
        MSDKPopupUriUtils.MSDKRequest request = MSDKPopupUriUtils.getInfo();
        assertEquals(MSDKPopupUriUtils.RequestType.GET, request.requestType);
        // The GET signs an empty body, and sig comes after the common parameters.
        assertEquals(MSDKPopupUriConstants.HOST + "/popup/get_info?" + common + "&sig=" + sig("/popup/get_info", ""),
                request.uri.toString());
        assertEquals("", request.postData);
    }

    @Test
    public void queryConditionPostsTheLoginStateAfterTheQueryTheUrlHas() throws Exception {
        MSDKPopupUriUtils.MSDKRequest request = MSDKPopupUriUtils.queryCondition(config);
        String body = loginBody().toString();
        assertEquals(MSDKPopupUriUtils.RequestType.POST, request.requestType);
        assertEquals(body, request.postData);
        // checkUrl already has a query, so the common parameters join it with & rather than ?; the
        // signed path leaves out both the host and that query.
        assertEquals(config.checkUrl + "&" + common + "&sig=" + sig("/popup/check", body), request.uri.toString());
    }

    @Test
    public void reportDataSignsTheMessageToo() throws Exception {
        MSDKPopupUriUtils.MSDKRequest request = MSDKPopupUriUtils.reportData(config, "shown");
        // The report body is the login body with the data string added last.
        String body = loginBody().put("data", "shown").toString();
        assertEquals(MSDKPopupUriUtils.RequestType.POST, request.requestType);
        assertEquals(body, request.postData);
        assertEquals(config.reportUrl + "?" + common + "&sig=" + sig("/popup/report", body), request.uri.toString());
    }
}
