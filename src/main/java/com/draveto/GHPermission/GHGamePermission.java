/*
 * Bridges Unity game code to Android runtime permissions. Each public entry takes a JSON string
 * whose "GHPermission" field holds comma-separated numeric codes, and isPermissionCode turns those
 * codes into Android permission names. Status checks go through DynamicPermissionUtils. Results go
 * back to Unity by UnitySendMessage, to the "AndroidPhoneInfo" object's "OnRetCallBack" method, as
 * JSON built by GHGamePermissionResult. requestPermissions asks the user and, on either outcome,
 * reports the fresh status under the method name "requestPermissions". The Activity stored by
 * initialization is static state shared by every call, so initialization has to run first, and the
 * host activity's permission results are passed in through onRequestPermissionsResult.
 */
package com.draveto.GHPermission;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GHGamePermission {

      /**
       * Host activity shared by all calls; it stays null until initialization runs, and only
       * requestPermissions checks for that.
       */
      private static Activity context;

      private static final String UnityObject = "GHGameSDK";

      private static final String UniqueFunBack = "UniqueIdBack";

      public static void initialization(Activity instance) {
          context = instance;

      }

      /** 获取权限
       * @param method 方法名
       * @param json 输入json参数
       */
      private static void getPermissions(String method, String json) {
          try {
              // Reports the grant status of each listed code and tags the reply with the caller's
              // method name; a parse error or a missing "GHPermission" key surfaces as a
              // RuntimeException.
              JSONObject requestJson = new JSONObject(json);
              String permissionType = requestJson.getString("GHPermission");
              // split drops trailing empty parts and does not trim, so "101,126," yields two
              // codes, while "101, 126" yields "101" and " 126", and " 126" matches no case.
              String[] permissionTypes = permissionType.split(",");
              String type;
              JSONObject retMap;
              JSONArray array = new JSONArray();
              for (int i = 0; i < permissionTypes.length; i++) {
                  retMap = new JSONObject();
                  type = isPermissionCode(permissionTypes[i]);
                  // The reply echoes the numeric code the caller sent, not the Android permission
                  // name.
                  retMap.put("type", permissionTypes[i]);
                  // Status 1 means granted and 0 means not granted; for example
                  // {"GHPermission":"101,126"} gives
                  // [{"type":"101","status":…},{"type":"126","status":…}] in request order.
                  if (DynamicPermissionUtils.hasPermission(context, type)) {
                      retMap.put("status", 1);
                  } else {
                      retMap.put("status", 0);
                  }
                  array.put(retMap);
              }
              // The finished array is wrapped with the shared result fields and sent to Unity in a
              // single message.
              UnityPlayer.UnitySendMessage("AndroidPhoneInfo","OnRetCallBack",GHGamePermissionResult.getJson(method, array));
          } catch (JSONException e) {
              throw new RuntimeException(e);
          }
      }

      /** 获取权限
        * @params json  请求体参数
       */
      public static void getPermissions(String json) {
          try {
              // Same check as the private overload, but the reply is always tagged
              // "getPermissions".
              JSONObject requestJson = new JSONObject(json);
              String permissionType = requestJson.getString("GHPermission");
              String[] permissionTypes = permissionType.split(",");
              String type;
              JSONObject retMap;
              JSONArray array = new JSONArray();
              for (int i = 0; i < permissionTypes.length; i++) {
                  retMap = new JSONObject();
                  type = isPermissionCode(permissionTypes[i]);
                  retMap.put("type", permissionTypes[i]);
                  if (DynamicPermissionUtils.hasPermission(context, type)) {
                      retMap.put("status", 1);
                  } else {
                      retMap.put("status", 0);
                  }
                  array.put(retMap);
              }
              UnityPlayer.UnitySendMessage("AndroidPhoneInfo","OnRetCallBack",GHGamePermissionResult.getJson("getPermissions", array));
          } catch (JSONException e) {
              throw new RuntimeException(e);
          }
      }

      /** 请求权限
        * @params json  请求体参数
       */
      public static void requestPermissions(String json) {
          /** 检查是否已经初始化 */
          if (context == null) return;
          try {
              // Only the permission names are collected here; the reply is built later from the
              // original json, so Unity gets back the codes it sent.
              JSONObject requestJson = new JSONObject(json);
              String permissionType = requestJson.getString("GHPermission");
              String[] permissionTypes = permissionType.split(",");
              JSONArray array = new JSONArray();
              List<String> types = new ArrayList<>();
              for (int k = 0; k < permissionTypes.length; k++) {
                  // Codes not in the table become empty strings and are still included in the
                  // request array.
                  String type = isPermissionCode(permissionTypes[k]);
                  types.add(type);
              }
              // Request code 1 is passed along with the listener; the reply to Unity is sent only
              // from the listener, not from this method.
              DynamicPermissionUtils.requestPermissions(context, types.toArray(new String[types.size()]), 1, new DynamicPermissionUtils.OnPermissionListener() {
                  @Override
                  public void onPermissionGranted() {
                      // Granted and denied both re-run the status check, so Unity receives
                      // per-permission results either way.
                      getPermissions("requestPermissions", json);
                  }

                  @Override
                  public void onPermissionDenied() {
                      getPermissions("requestPermissions", json);
                  }
              });
          } catch (JSONException e) {
              throw new RuntimeException(e);
          }
      }

      /** 跳转到应用程序信息详情界面
        * @params json  请求体参数
       */
      public static void skipPermissions(String json) {
          try {
              JSONObject requestJson = new JSONObject(json);
              String permissionType = requestJson.getString("GHPermission");
              // Reading the key means a request without GHPermission throws before the settings
              // screen opens.
              DynamicPermissionUtils.openAppSettings(context);
          } catch (JSONException e) {
              throw new RuntimeException(e);
          }
      }

      /** 权限请求回调
        * @param requestCode 请求码
        * @param permissions 权限
        * @param grantResults 请求结果
       */
      public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
          // Passes the host activity's permission results on to DynamicPermissionUtils unchanged.
          DynamicPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
      }

      /**
       * Maps the numeric codes Unity sends, "101" through "141", to Android permission strings.
       */
      public static String isPermissionCode(String permissionCode) {
          switch (permissionCode) {
              case "101":
                  return "android.permission.CAMERA";
              case "102":
                  return "android.permission.READ_PHONE_STATE";
              case "103":
                  return "android.permission.RECORD_AUDIO";
              case "104":
                  return "android.permission.READ_EXTERNAL_STORAGE";
              case "105":
                  return "android.permission.WRITE_EXTERNAL_STORAGE";
              case "106":
                  return "android.permission.ACCESS_BACKGROUND_LOCATION";
              case "107":
                  return "android.permission.ACCESS_COARSE_LOCATION";
              case "108":
                  return "android.permission.ACCESS_FINE_LOCATION";
              case "109":
                  return "android.permission.ACCESS_MEDIA_LOCATION";
              case "110":
                  return "android.permission.READ_CALENDAR";
              case "111":
                  return "android.permission.WRITE_CALENDAR";
              case "112":
                  return "android.permission.BLUETOOTH_ADVERTISE";
              case "113":
                  return "android.permission.BLUETOOTH_CONNECT";
              case "114":
                  return "android.permission.BLUETOOTH_SCAN";
              case "115":
                  return "android.permission.BODY_SENSORS";
              case "116":
                  return "android.permission.BODY_SENSORS_BACKGROUND";
              case "117":
                  return "android.permission.CALL_PHONE";
              case "118":
                  return "android.permission.READ_CALL_LOG";
              case "119":
                  return "android.permission.READ_CONTACTS";
              case "120":
                  return "android.permission.WRITE_CONTACTS";
              case "121":
                  return "android.permission.WRITE_CALL_LOG";
              case "122":
                  return "com.android.voicemail.permission.ADD_VOICEMAIL";
              case "123":
                  return "android.permission.ANSWER_PHONE_CALLS";
              case "124":
                  return "android.permission.GET_ACCOUNTS";
              case "125":
                  return "android.permission.NEARBY_WIFI_DEVICES";
              case "126":
                  return "android.permission.POST_NOTIFICATIONS";
              case "127":
                  return "android.permission.PROCESS_OUTGOING_CALLS";
              case "128":
                  return "android.permission.READ_MEDIA_AUDIO";
              case "129":
                  return "android.permission.READ_MEDIA_IMAGES";
              case "130":
                  return "android.permission.READ_MEDIA_VIDEO";
              case "131":
                  return "android.permission.READ_PHONE_NUMBERS";
              case "132":
                  return "android.permission.READ_SMS";
              case "133":
                  return "android.permission.RECEIVE_MMS";
              case "134":
                  return "android.permission.RECEIVE_SMS";
              case "135":
                  return "android.permission.RECEIVE_WAP_PUSH";
              case "136":
                  return "android.permission.SEND_SMS";
              case "137":
                  return "android.permission.USE_SIP";
              case "138":
                  return "android.permission.UWB_RANGING";
              case "139":
                  return "android.permission.ACTIVITY_RECOGNITION";
              case "140":
                  return "android.permission.ACCEPT_HANDOVER";
              case "141":
                  return "android.permission.MODIFY_AUDIO_SETTINGS";
          }
          // Any code outside the table, such as "100" or " 101" with a leading space, yields an
          // empty string rather than an error.
          return "";
      }

}
