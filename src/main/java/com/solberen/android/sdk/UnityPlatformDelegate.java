/*
 * Sets up the Java side of the Unity platform bridge. init installs the crash handler, reads the
 * "PlatformSdkClassName" manifest meta-data to pick a UnityPlatformSDK subclass, creates it by
 * reflection and keeps it in a static field that getSDK returns. Call init first, because getSDK
 * returns null until then, or if creation fails. The sendMessage overloads turn a map into JSON
 * and pass it to UnityPlayer.UnitySendMessage.
 */
package com.solberen.android.sdk;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.solberen.android.CrashHandler;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

import org.json.JSONObject;

public class UnityPlatformDelegate {

    private static final String TAG = "UnityPlatformDelegate";

    /**
     * Shared instance for the whole process; it is null before init and stays null if reflection
     * fails.
     */
    private static UnityPlatformSDK sdk;
    /**
     * Simple class name only; createClass adds the package prefix.
     */
    private static String platformSDKClassName = "";

    /**
     * 平台代理初始化
     *
     * @param ctx
     */
    public static void init(Activity ctx) {
        Log.i(TAG, "Init Unity Platform Delegate SDK...");
        Log.i(TAG, "Init Crash handler...");
        CrashHandler.getInstance().init(ctx);
        Log.i(TAG, "Init Crash handler...OK");
        Log.i(TAG, "Init Unity Platform SDK...");
        try {
            // GET_META_DATA is needed for metaData to be filled; any lookup exception is caught
            // below, leaving the name unchanged.
            ApplicationInfo applicationInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            String metaClassName = applicationInfo.metaData.getString("PlatformSdkClassName");
            platformSDKClassName = metaClassName;
            // A missing key gives null from getString, so null and blank names both fall back to
            // the base class name.
            if (null == metaClassName || "".equals(metaClassName.trim())) {
                platformSDKClassName = "UnityPlatformSDK";
            }
            Log.i(TAG, "Init Unity platformSDKClassName ..." + platformSDKClassName);
        } catch (Exception e) {
            Log.e(TAG, "init channel type", e);
        }
        // Runs even when the meta-data lookup failed.
        sdk = createPlatformSDK(ctx.getPackageName());
        Log.i(TAG, "Init Unity Platform SDK...OK");
        Log.i(TAG, "Init Unity Platform Delegate SDK...OK");
    }

    public static UnityPlatformSDK getSDK() {
        return sdk;
    }

    public static void runInMainThread(Runnable runnable) {
        // Posts asynchronously and returns at once; the runnable runs later on the UI thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void sendMessage(String method, Map<String, Object> val) {
        sendMessage(method, toUnityParams(val));
    }

    public static void sendMessage(String method, String val) {
        Log.e(TAG, "val----:" + val);
        // Every two-argument message goes to the Unity game object "BenjieObject".
        sendMessage("BenjieObject", method, val);
    }

    public static void sendMessage(String gameObj, String method, String val) {
        UnityPlayer.UnitySendMessage(gameObj, method, val);
    }

    /**
     * Null or empty maps give "", otherwise JSON such as {"cmd":10001}.
     */
    public static String toUnityParams(Map<String, Object> params) {
        if (null != params && params.size() > 0) {
            return new JSONObject(params).toString();
        }
        return "";
    }

    private static UnityPlatformSDK createPlatformSDK(String pkg) {
        Log.i(TAG, "Platform: " + pkg);
        UnityPlatformSDK result = null;
        try {
            result = createClass(platformSDKClassName);
            Log.i(TAG, "result: " + (result == null));
        } catch (Exception e) {
            Log.e(TAG, "createPlatformSDK", e);
        }
        return result;
    }

    /**
     * For example, "FooSDK" loads com.solberen.android.sdk.FooSDK through its no-arg constructor; a
     * missing class, a constructor failure or a ClassCastException is logged and returns null.
     */
    private static UnityPlatformSDK createClass(String className) {
        UnityPlatformSDK obj = null;
        try {
            Class<?> clazz = Class.forName("com.solberen.android.sdk." + className);
            obj = (UnityPlatformSDK) clazz.newInstance();
        } catch (Exception ex) {
            Log.e("PaymentManager", "class create error:" + ex.getMessage());
        }
        return obj;
    }
}
