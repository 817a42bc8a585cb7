/*
 * Stand-in for the publisher's platform SDK (sign-in, billing, ads, statistics and customer
 * service), which is not rebuilt here. It holds only the members the project calls and works on the
 * device alone: a guest account made from the device's ANDROID_ID, a billing that answers unpaid, a
 * rewarded ad that pays its reward a few seconds after it opens, and ad, statistics and
 * customer-service calls that print one line each with what they were asked.
 */
package com.mgsdk.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class MGSdk {

    private static final String PREFS = "mgsdk";
    private static final long AD_LENGTH_MS = 3000;

    /**
     * The billing stand-in answers unpaid; nothing in the project sets this.
     */
    private static boolean billingPays = false;
    /**
     * Language kept by setLanguage, read back on the next launch by getContextThemeWrapper.
     */
    private static String language;

    private final SharedPreferences prefs;
    private final SharedPreferences orders;
    private final Context context;
    private boolean started;
    private String userId;
    private String loadedAd;
    private String serviceLanguage = "";

    public MGSdk(Context ctx) {
        context = ctx.getApplicationContext();
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        orders = context.getSharedPreferences(PREFS + "_orders", Context.MODE_PRIVATE);
    }

    public static Context getContextThemeWrapper(Context base) {
        language = base.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("language", null);
        if (language == null) {
            return base;
        }
        return base.createConfigurationContext(getConfiguration(new Configuration(base.getResources().getConfiguration())));
    }

    public static Configuration getConfiguration(Configuration configuration) {
        if (language != null && configuration != null) {
            configuration.setLocale(Locale.forLanguageTag(language));
        }
        return configuration;
    }

    public void setLanguage(String lang) {
        language = lang;
        prefs.edit().putString("language", lang).apply();
    }

    public void start() {
        started = true;
    }

    /**
     * Signs in the device's guest account; null when start was not called or the device has no
     * ANDROID_ID.
     */
    public String login() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        userId = started && !TextUtils.isEmpty(androidId) ? "guest-" + androidId : null;
        return userId;
    }

    public String getUserName() {
        return "Guest " + userId.substring(Math.max(6, userId.length() - 4));
    }

    public void logout() {
        userId = null;
    }

    public boolean bindPhone(int type, boolean hide) {
        return userId != null;
    }

    public boolean verifyName(String name, String card) {
        return userId != null && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(card);
    }

    public boolean bindGameUser(String gameUserId) {
        return userId != null && !TextUtils.isEmpty(gameUserId);
    }

    public boolean purchase(String orderId, String itemId) {
        if (!billingPays) {
            return false;
        }
        orders.edit().putString(orderId, itemId).apply();
        return true;
    }

    /**
     * Consumes a paid order of that item; false when no such purchase is held.
     */
    public boolean consume(String orderId, String itemId) {
        boolean held = orders.getString(orderId, "").equals(itemId);
        orders.edit().remove(orderId).apply();
        return held;
    }

    /**
     * Paid orders not yet consumed, order id to item id.
     */
    public Map<String, String> unconsumed() {
        Map<String, String> held = new TreeMap<>();
        for (Map.Entry<String, ?> e : orders.getAll().entrySet()) {
            held.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return held;
    }

    /**
     * The store knows every well-formed product id (lower-case letters, digits, '.' and '_').
     */
    public List<String> queryProducts(String[] itemIds) {
        List<String> found = new ArrayList<>();
        for (String id : itemIds) {
            if (id.trim().matches("[a-z0-9][a-z0-9._]*")) {
                found.add(id.trim());
            }
        }
        return found;
    }

    public boolean loadRewardedAd(String adUserId) {
        print("loadRewardedAd " + adUserId);
        loadedAd = TextUtils.isEmpty(adUserId) ? null : adUserId;
        return loadedAd != null;
    }

    /**
     * Opens the loaded ad and runs onReward when it has played; false when none was loaded.
     */
    public boolean showRewardedAd(String placeName, Runnable onReward) {
        print("showRewardedAd " + placeName);
        if (loadedAd == null) {
            return false;
        }
        loadedAd = null;
        new Handler(Looper.getMainLooper()).postDelayed(onReward, AD_LENGTH_MS);
        return true;
    }

    public void logEvent(String name, String value) {
        print("logEvent " + name + " " + value);
    }

    public String getAttributionId() {
        String id = prefs.getString("attribution_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("attribution_id", id).apply();
        }
        return id;
    }

    public void setServiceLanguage(String lan) {
        serviceLanguage = lan;
        print("setServiceLanguage " + lan);
    }

    public void openCustomerService(String playerId, String playerName, String serverId, String vipLv) {
        print("openCustomerService " + playerId + " " + playerName + " " + serverId + " " + vipLv + " " + serviceLanguage);
    }

    public void reportBug(String content) {
        print("reportBug " + content + " " + serviceLanguage);
    }

    private static void print(String line) {
        System.out.println("MGSdk " + line);
    }
}
