/*
 * Builds the common reply envelope from static fields that all callers share and any code may
 * change. Each getBaseJsonObject call puts their current values into a new JSONObject alongside
 * the given method name.
 */
package com.draveto.GHPermission;

import org.json.JSONObject;

public class GHGameResult {
    public static int methodId = 0;
    public static int retCode = 0;
    public static String retMsg = "";
    public static int thirdCode = 0;
    public static String thirdMsg = "";
    public static String extraJson = "";

    public static JSONObject getBaseJsonObject(String methodName) {
        JSONObject finalObj = new JSONObject();
        try {
            finalObj.put("methodId", methodId);
            finalObj.put("method", methodName);
            finalObj.put("retCode", retCode);
            finalObj.put("retMsg", retMsg);
            finalObj.put("thirdCode", thirdCode);
            finalObj.put("thirdMsg", thirdMsg);
            finalObj.put("extraJson", extraJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalObj;
    }
}
