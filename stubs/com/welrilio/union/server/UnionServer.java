package com.welrilio.union.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the union SDK's backend (sign-in, billing, notices, reports), which can't be had
 * here. It keeps what a server would keep in the app's own preferences file "union_server".
 */
public class UnionServer {
    private static final String TAG = "UnionServer";

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("union_server", Context.MODE_PRIVATE);
    }

    /**
     * Guest sign-in: one user id per install, a new session id each time.
     */
    public static JSONObject login(Context context) throws JSONException {
        String userId = store(context).getString("user_id", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            store(context).edit().putString("user_id", userId).apply();
        }
        JSONObject account = new JSONObject();
        account.put("user_id", userId);
        account.put("session_id", UUID.randomUUID().toString());
        return account;
    }

    /**
     * Billing answers unpaid unless a test's own call set it paid.
     */
    public static void setPaid(Context context, boolean paid) {
        store(context).edit().putBoolean("paid", paid).apply();
    }

    public static boolean pay(Context context, String outTradeNo, int totalCharge, String productId) {
        Log.i(TAG, "order " + outTradeNo + " " + productId + " " + totalCharge);
        return store(context).getBoolean("paid", false);
    }

    /**
     * What the operator posts is answered to every later init.
     */
    public static void postNotice(Context context, JSONObject notice) {
        store(context).edit().putString("notices", getNotices(context).put(notice).toString()).apply();
    }

    public static JSONArray getNotices(Context context) {
        try {
            return new JSONArray(store(context).getString("notices", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public static void uploadInformation(String type, JSONObject data) {
        Log.i(TAG, "role " + type + " " + data);
    }

    public static void reportEvent(int event) {
        Log.i(TAG, "event " + event);
    }
}
