/*
 * Wraps a permission status array in the shared base reply under "permission_result" and
 * serializes it to a string for sending to Unity.
 */
package com.draveto.GHPermission;

import org.json.JSONArray;
import org.json.JSONObject;

public class GHGamePermissionResult extends GHGameResult{
    public static String getJson(String methodName, JSONArray permissionArray) {
        JSONObject finalObj = getBaseJsonObject(methodName);
        try {
            finalObj.put("permission_result", permissionArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalObj.toString();
    }
}
