/*
 * Builds signed HTTP requests for a popup service. Each public factory starts from defaults taken
 * from the login-state singleton, sets a target URL and, for POST, a JSON body of session and
 * popup fields. It then has generateUri append the common query string and an md5 "sig" parameter.
 * The returned MSDKRequest bundles the method, URI and body for a caller to send. postInfo has to
 * be filled before generateUri runs, because the signature reads it there.
 */
package com.syrotro.gcloud.msdk.popup.network;

import android.net.Uri;
import android.text.TextUtils;

import com.syrotro.gcloud.msdk.popup.base.MSDKPopupLoginState;
import com.syrotro.gcloud.msdk.popup.config.MSDKPopupConfig;
import com.syrotro.gcloud.msdk.popup.utils.MSDKPopupLog;
import com.syrotro.gcloud.msdk.popup.utils.Md5;

import org.json.JSONException;

public class MSDKPopupUriUtils {
    private static String REQUEST_KEY_SIG = "sig";

    private static String REQUEST_KEY_GAME_ID = "game_id";
    private static String REQUEST_KEY_INSTALL_ID = "install_id";
    private static String REQUEST_KEY_OS = "os";
    private static String REQUEST_KEY_VERSION = "version";
    private static String REQUEST_KEY_SCENE = "scene";
    private static String REQUEST_KEY_TOKEN = "token";
    private static String REQUEST_KEY_GOPEN_ID = "gopenid";
    private static String REQUEST_KEY_JWT_TOKEN = "jwt_token";
    private static String REQUEST_KEY_CHANNEL_ID = "channel_id";
    private static String REQUEST_KEY_DATA = "data";
    private static String REQUEST_KEY_POP_ID = "pop_id";

    private static String REQUEST_KEY_EXTRA = "extra";

    public enum RequestType {
        GET,
        POST
    }

    /**
     * Plain holder for what a caller needs to send: the method, the signed URI and the body, which
     * is empty for GET.
     */
    public static class MSDKRequest {
        public RequestType requestType;
        public String postData;
        public Uri uri;

        public MSDKRequest(RequestType requestType, Uri uri, String postData) {
            this.requestType = requestType;
            this.uri = uri;
            this.postData = postData;
        }
    }

    // Builds the request URI with the common query parameters and an md5 signature
    // over path, query, post body and game key.
    private static Uri generateUri(MSDKPopupUrlParams params) {
        // Common query string; os is formatted with %d, so it must hold an integral number or
        // String.format throws.
        String prefix = String.format("%s=%s&%s=%s&%s=%d&%s=%s"
                , REQUEST_KEY_GAME_ID
                , params.gameID
                , REQUEST_KEY_INSTALL_ID
                , params.installID
                , REQUEST_KEY_OS
                , params.os
                , REQUEST_KEY_VERSION
                , params.version
        );
        // A body that serializes to "{}" has no fields and is left out of the signed string below.
        String postData = params.postInfo.toString();
        // The signed path is actionPath when set, otherwise only the path part of urlStr, so any
        // query already in urlStr is not covered by the signature.
        String path = !TextUtils.isEmpty(params.actionPath) ? params.actionPath : Uri.parse(params.urlStr).getPath();
        // For example, path "/popup/get_info" with an empty body signs
        // "/popup/get_info?game_id=G&install_id=I&os=N&version=V" directly followed by the game
        // key.
        String md5OriginData = String.format("%s?%s%s%s"
                , path
                , prefix
                , TextUtils.equals("{}", postData) ? "" : postData
                , params.gameKey);
        String md5Data = Md5.md5(md5OriginData);

        Uri result;
        String urlStr = params.urlStr;
        if (TextUtils.isEmpty(params.actionPath)) {
            // A urlStr that already carries a query gets the new parameters joined with & instead
            // of a second ?.
            if (urlStr.contains("?")) {
                result = Uri.parse(String.format("%s&%s&%s=%s"
                        , urlStr
                        , prefix
                        , REQUEST_KEY_SIG
                        , md5Data)
                );
            } else {
                result = Uri.parse(String.format("%s?%s&%s=%s"
                        , urlStr
                        , prefix
                        , REQUEST_KEY_SIG
                        , md5Data)
                );
            }
        } else {
            // urlStr is used as the base and actionPath is appended directly, giving base + path +
            // ? + common query + sig.
            result = Uri.parse(String.format("%s%s?%s&%s=%s"
                    , params.urlStr
                    , params.actionPath
                    , prefix
                    , REQUEST_KEY_SIG
                    , md5Data)
            );
        }
        return result;
    }

    /**
     * Every request starts from the current login state; the version value is fixed in code.
     */
    private static MSDKPopupUrlParams getDefaultUrlParams() {
        MSDKPopupUrlParams params = new MSDKPopupUrlParams();
        MSDKPopupLoginState state = MSDKPopupLoginState.getInstance();
        params.gameID = state.gameID;
        params.gameKey = state.sdkKey;
        params.installID = state.getInstallId();
        params.version = "1.0.0.353";
        return params;
    }

    public static MSDKRequest getInfo() {
        MSDKPopupUrlParams params = getDefaultUrlParams();

        // GET with no body; the signature still includes postInfo, which this method leaves
        // untouched.
        params.urlStr = MSDKPopupUriConstants.HOST;
        params.actionPath = "/popup/get_info";

        Uri uri = generateUri(params);

        return new MSDKRequest(RequestType.GET, uri, "");
    }

    public static MSDKRequest queryCondition(MSDKPopupConfig config) {
        MSDKPopupUrlParams params = getDefaultUrlParams();

        String postData = "";
        MSDKPopupLoginState state = MSDKPopupLoginState.getInstance();
        // The full check URL comes from config, so the signed path is taken from it rather than
        // from actionPath.
        params.urlStr = config.checkUrl;
        try {
            // Body fields mix login session values with the popup's id and scene.
            params.postInfo.put(REQUEST_KEY_CHANNEL_ID, state.channelID);
            params.postInfo.put(REQUEST_KEY_GOPEN_ID, state.gOpenID);
            params.postInfo.put(REQUEST_KEY_TOKEN, state.token);
            params.postInfo.put(REQUEST_KEY_POP_ID, config.popID);
            params.postInfo.put(REQUEST_KEY_SCENE, config.scene);
            params.postInfo.put(REQUEST_KEY_JWT_TOKEN, state.jwtToken);

            // postData is set only after every put succeeds; after a JSONException it stays empty.
            postData = params.postInfo.toString();
        } catch (JSONException e) {
            MSDKPopupLog.e(e.toString());
        }
        // Signing comes after the body is filled, since generateUri reads postInfo itself.
        Uri uri = generateUri(params);

        return new MSDKRequest(RequestType.POST, uri, postData);
    }

    public static MSDKRequest reportData(MSDKPopupConfig config, String msg) {
        MSDKPopupUrlParams params = getDefaultUrlParams();

        String postData = "";
        MSDKPopupLoginState state = MSDKPopupLoginState.getInstance();
        // Same as queryCondition, but posts to the report URL and adds the caller's message under
        // "data".
        params.urlStr = config.reportUrl;
        try {
            params.postInfo.put(REQUEST_KEY_CHANNEL_ID, state.channelID);
            params.postInfo.put(REQUEST_KEY_GOPEN_ID, state.gOpenID);
            params.postInfo.put(REQUEST_KEY_TOKEN, state.token);
            params.postInfo.put(REQUEST_KEY_POP_ID, config.popID);
            params.postInfo.put(REQUEST_KEY_SCENE, config.scene);
            params.postInfo.put(REQUEST_KEY_JWT_TOKEN, state.jwtToken);
            params.postInfo.put(REQUEST_KEY_DATA, msg);

            postData = params.postInfo.toString();
        } catch (JSONException e) {
            MSDKPopupLog.e(e.toString());
        }
        Uri uri = generateUri(params);

        return new MSDKRequest(RequestType.POST, uri, postData);
    }

}
