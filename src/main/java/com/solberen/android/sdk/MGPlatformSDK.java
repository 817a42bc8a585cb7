/*
 * The channel SDK that the manifest's "PlatformSdkClassName" names. Account, billing, ad,
 * statistics and customer-service jobs go through the publisher's MGSdk; device jobs (ids, share,
 * permissions, orientation, store pages, system information) are done with Android itself. Every
 * answer reaches Unity through the base class's U3d* callbacks.
 */
package com.solberen.android.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.mgsdk.api.MGSdk;
import com.solberen.android.SystemConstant;
import com.vn.Drarenex.gp.BuildConfig;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Holds the publisher SDK object, which onCreate creates, and a share that waits on a storage
 * permission request. Methods that call mgSdk need onCreate to have run first, because mgSdk is
 * null until then. Most of them call mgSdk synchronously and then report the outcome through a
 * single base callback.
 */
public class MGPlatformSDK extends UnityPlatformSDK implements SystemConstant {

    /**
     * Separate request codes let the two permission answers be told apart; DeviceTest expects
     * 10086 for the share request.
     */
    private static final int SHARE_PERMISSION_REQUEST_CODE = 10086;
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 10087;

    private MGSdk mgSdk;
    /**
     * These are set only when share defers for the storage permission. Every share call clears
     * them at its start, so a retry uses a pending share once.
     */
    private String pendingShareContent;
    private String pendingShareImage;

    @Override
    public void onCreate(Activity act, Bundle savedInstanceState) {
        super.onCreate(act, savedInstanceState);
        mgSdk = new MGSdk(act);
        // ANDROID_ID is read again on each launch, and deviceID simply reuses it.
        mAndroidid = Settings.Secure.getString(act.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceID = mAndroidid;
        // The uuid is made once and kept in private preferences, so later launches reuse it
        // instead of making a new one; AppStartTest checks that it survives a relaunch.
        SharedPreferences prefs = act.getSharedPreferences("benjie", Context.MODE_PRIVATE);
        uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
    }

    @Override
    public void onPause(Activity act) {
        super.onPause(act);
        // Leaving the game while an ad plays breaks it off.
        if (isPlayAd) {
            isPlayAd = false;
            sendAdState(AD_STATE_BREAK_AD);
        }
    }

    //------------------------------------------------------------------------------------
    // account
    //------------------------------------------------------------------------------------
    @Override
    public void initSDK(int sdkType) {
        super.initSDK(sdkType);
        mgSdk.start();
        U3dSDKInitFinishCallback(null);
    }

    @Override
    public void login() {
        String userId = mgSdk.login();
        // A null user id counts as failure; AccountTest expects a login before initSDK to end
        // here.
        if (userId == null) {
            U3dLoginFailCallback();
            return;
        }
        // User_Id is stored before the success callback, so the base state already holds the id
        // when Unity hears of the login.
        User_Id = userId;
        U3dLoginSuccessCallback(userId, mgSdk.getUserName(), "");
    }

    @Override
    public void logout() {
        mgSdk.logout();
        U3dLoginOutCallback();
    }

    @Override
    public void switchAccount() {
        // Unity first gets a leave notification and then a fresh login result; AccountTest counts
        // two leave notifications after a logout followed by a switch.
        logout();
        login();
    }

    @Override
    public void setLanguage(String type) {
        mgSdk.setLanguage(type);
    }

    @Override
    public void bindPhone(int mark, boolean isbind) {
        boolean bound = mgSdk.bindPhone(mark, isbind);
        // The field is the inverse of the result sent. When bound, bindPhone is 0 and the result
        // is 1. When not bound, bindPhone is 1 and the result is 0.
        bindPhone = bound ? 0 : 1;
        sendResult(CMD_BIND_PHONE, bound);
    }

    @Override
    public void nameVerify(String name, String number) {
        sendResult(CMD_NAME_VERIFY, mgSdk.verifyName(name, number));
    }

    @Override
    public void onBindSdkUserId(String json) {
        JSONObject obj = parseJson(json);
        // Malformed JSON leaves bindSdkUserid as it was. A missing "userId" key reaches
        // bindGameUser as "", because optString returns "" for absent keys.
        if (obj != null) {
            bindSdkUserid = mgSdk.bindGameUser(obj.optString("userId")) ? 0 : 1;
        }
    }

    //------------------------------------------------------------------------------------
    // billing
    //------------------------------------------------------------------------------------
    @Override
    public void pay(String orderId, String itemId) {
        super.pay(orderId, itemId);
        // purchase returns synchronously, so the wait layer is opened and closed around it, and
        // Unity sees open, then close, then the pay result.
        U3dSwitchWaitLayerCallback(VAL_OPEN);
        boolean paid = mgSdk.purchase(orderId, itemId);
        U3dSwitchWaitLayerCallback(VAL_CLOSE);
        if (paid) {
            U3dBenjiePaySuccessCallabck(order(orderId, itemId));
        } else {
            U3DBenjiePayFailCallback(order(orderId, itemId));
        }
    }

    @Override
    public void uniPay(String content) {
        super.uniPay(content);
        JSONObject json = parseJson(content);
        if (json == null) {
            // No order can be read from unparseable content, so the failure carries empty ids.
            // Valid JSON with missing keys also yields "" ids through optString.
            U3DBenjiePayFailCallback(order("", ""));
            return;
        }
        pay(json.optString("orderId"), json.optString("itemId"));
    }

    @Override
    public void payConfirm(String orderId, String itemId, double price, String extra) {
        Map<String, Object> map = order(orderId, itemId);
        // If consume fails, Unity gets a failure carrying only the ids; price and extra are added
        // only on success.
        if (!mgSdk.consume(orderId, itemId)) {
            U3DBenjiePayFailCallback(map);
            return;
        }
        map.put("price", price);
        map.put("extra", extra);
        U3dThirdPaySuccessCallabck(map);
    }

    @Override
    public void queryConsumePurchase() {
        // Each purchase that is still unconsumed is reported again as a pay success (order id to
        // item id). BillingTest shows that this repeats until payConfirm consumes the purchase.
        for (Map.Entry<String, String> held : mgSdk.unconsumed().entrySet()) {
            U3dBenjiePaySuccessCallabck(order(held.getKey(), held.getValue()));
        }
    }

    @Override
    public void loadAppShop(String msg) {
        Map<String, Object> shop = new HashMap<String, Object>();
        // msg is split on commas with no trimming. Only the ids that queryProducts returns appear,
        // each mapped to a one-entry map holding "productId".
        for (String itemId : mgSdk.queryProducts(msg.split(","))) {
            shop.put(itemId, Collections.singletonMap("productId", itemId));
        }
        U3dLoadAppShopCallabck(shop);
    }

    private Map<String, Object> order(String orderId, String itemId) {
        // A new mutable map on each call lets payConfirm add price and extra without touching
        // other results.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("orderId", orderId);
        map.put("itemId", itemId);
        return map;
    }

    //------------------------------------------------------------------------------------
    // device and game flow
    //------------------------------------------------------------------------------------
    @Override
    public void setScreenOrientation(int orientation) {
        contextActivity.setRequestedOrientation(orientation);
    }

    @Override
    public void goToStore(String msg) {
        // An empty or null msg falls back to this app's own package. For example, "" gives
        // MARKET_URI + "com.vn.Drarenex.gp", as DeviceTest checks.
        goURL(MARKET_URI + (TextUtils.isEmpty(msg) ? contextActivity.getPackageName() : msg));
    }

    @Override
    public void enterPlatform(String msg) {
        goURL(msg);
    }

    @Override
    public void enterAppBBS(String msg) {
        goURL(msg);
    }

    @Override
    public void confirmExit(int isExit) {
        DialogExit(isExit);
    }

    /**
     * Empty content and image, as the base's permission retry passes, share what was pending.
     */
    @Override
    public void share(String content, String imageUrl) {
        // The retry case is told apart only by both arguments being empty. A genuine call with
        // neither text nor image therefore also reads the pending fields, which are null when
        // nothing is waiting.
        boolean retry = TextUtils.isEmpty(content) && TextUtils.isEmpty(imageUrl);
        String text = retry ? pendingShareContent : content;
        String image = retry ? pendingShareImage : imageUrl;
        pendingShareContent = null;
        pendingShareImage = null;
        // Storage is checked only when there is an image, so a text-only share never asks for it.
        boolean needsStorage = !TextUtils.isEmpty(image) && ContextCompat.checkSelfPermission(contextActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        // On a retry that still lacks the permission, the code skips the request and falls through
        // to a failure result, so it never asks in a loop.
        if (needsStorage && !retry) {
            pendingShareContent = text;
            pendingShareImage = image;
            ActivityCompat.requestPermissions(contextActivity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, SHARE_PERMISSION_REQUEST_CODE);
            return;
        }
        boolean shared = false;
        // When both text and image are empty, no chooser starts and CMD_SHARE_FAIL is sent.
        if (!needsStorage && (!TextUtils.isEmpty(text) || !TextUtils.isEmpty(image))) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, text);
            try {
                if (!TextUtils.isEmpty(image)) {
                    // The authority is the package name plus ".fileprovider". getUriForFile throws
                    // IllegalArgumentException for a file outside the provider's configured paths,
                    // which is why that exception is caught below.
                    Uri uri = FileProvider.getUriForFile(contextActivity,
                            contextActivity.getPackageName() + ".fileprovider", new File(image));
                    send.setType("image/*");
                    send.putExtra(Intent.EXTRA_STREAM, uri);
                    // This grant lets the receiving app open the content URI.
                    send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                contextActivity.startActivity(Intent.createChooser(send, null));
                shared = true;
            } catch (ActivityNotFoundException | IllegalArgumentException e) {
                shared = false;
            }
        }
        sendResult(shared ? CMD_SHARE_SUCCESS : CMD_SHARE_FAIL, shared);
    }

    @Override
    public int getCameraPermission() {
        // The result is PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED, which the caller
        // reads directly.
        return ContextCompat.checkSelfPermission(contextActivity, Manifest.permission.CAMERA);
    }

    @Override
    public void setCameraPermission() {
        // The grant is not reported here; the caller learns of it by calling getCameraPermission
        // again.
        ActivityCompat.requestPermissions(contextActivity,
                new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
    }

    @Override
    public String getMacAddress() {
        try {
            // Only the interface named wlan0 is read. A missing interface, a missing hardware
            // address or any exception all give "".
            NetworkInterface wifi = NetworkInterface.getByName("wlan0");
            byte[] mac = wifi == null ? null : wifi.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                // The separator is added only before every byte after the first. "%02X" on a byte
                // prints it unsigned, so -1 becomes "FF".
                sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String SetSystemInfo() {
        // With a HashMap, the key order in the resulting JSON is not fixed.
        Map<String, Object> info = new HashMap<String, Object>();
        info.put("model", Build.MODEL);
        info.put("androidVersion", Build.VERSION.RELEASE);
        info.put("appVersion", BuildConfig.VERSION_NAME);
        info.put("language", contextActivity.getResources().getConfiguration().getLocales().get(0).toLanguageTag());
        return new JSONObject(info).toString();
    }

    //------------------------------------------------------------------------------------
    // ads, statistics and customer service
    //------------------------------------------------------------------------------------
    @Override
    public void onHandLoadRewardedAd(String method) {
        // LOADING is sent before the load call, so a LOAD_FAIL is always preceded by LOADING, as
        // AdStatTest expects.
        sendAdState(AD_STATE_LOADING);
        if (!mgSdk.loadRewardedAd(method)) {
            sendAdState(AD_STATE_LOAD_FAIL);
        }
    }

    @Override
    public void onPlayAd(int platform, String placeName) {
        // showRewardedAd returns whether the ad opened. The Runnable rewards only while isPlayAd
        // is still true, so an ad broken off in onPause gives no reward.
        isPlayAd = mgSdk.showRewardedAd(placeName, new Runnable() {
            @Override
            public void run() {
                if (isPlayAd) {
                    isPlayAd = false;
                    sendAdState(AD_STATE_GET_REWARD);
                }
            }
        });
        sendAdState(isPlayAd ? AD_STATE_OPEN_SUCCES : AD_STATE_OPEN_FAIL);
    }

    @Override
    public void stat(int statId, String msg) {
        // Stat ids are prefixed, so statId 12 is logged as event "stat_12".
        mgSdk.logEvent("stat_" + statId, msg);
        U3dSendStatNotification(msg);
    }

    @Override
    public void logEvent(int sdkId, String msg) {
        // The id is used as a decimal event name, so 5 is logged as "5".
        mgSdk.logEvent("" + sdkId, msg);
    }

    @Override
    public void phpFaillogEvent(String eventName, String key) {
        mgSdk.logEvent(eventName, key);
    }

    @Override
    public String getAppsFlyerUID() {
        return mgSdk.getAttributionId();
    }

    @Override
    public void OpenAIHelp(String userId, String userName, String serverId, String vipLv) {
        mgSdk.openCustomerService(userId, userName, serverId, vipLv);
    }

    @Override
    public void SetAIHelpLanguage(String lan) {
        mgSdk.setServiceLanguage(lan);
    }

    @Override
    public void bugReport(String msg) {
        mgSdk.reportBug(msg);
    }

    /**
     * All ad states share CMD_AD, and Unity tells them apart by "state".
     */
    private void sendAdState(int state) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("cmd", CMD_AD);
        map.put("state", state);
        U3dSendResultCallback(map);
    }

    private void sendResult(int cmd, boolean ok) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("cmd", cmd);
        // The boolean is sent as 1 or 0 under "result".
        map.put("result", ok ? 1 : 0);
        U3dSendResultCallback(map);
    }
}
