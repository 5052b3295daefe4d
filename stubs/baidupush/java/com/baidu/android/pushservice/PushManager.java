package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Baidu push service. startWork binds this install at once: it keeps a user id
 * and a channel id per install and hands the bind result to the app's own receiver as the push
 * service does, a RECEIVE broadcast with the extras method, error_msg and content (JSON bytes
 * {request_id, response_params:{appid, channel_id, user_id}}). setTags keeps the tags in the
 * preferences. No message is ever pushed: nothing runs beside the app.
 */
public class PushManager {

    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";

    private static final String PREFS = "push_service";

    public static void startWork(Context context, int loginType, String apiKey) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String userId = sp.getString("user_id", null);
        if (userId == null) {
            userId = String.valueOf(Math.abs(UUID.randomUUID().getLeastSignificantBits()));
            sp.edit().putString("user_id", userId)
                    .putString("channel_id", String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits())))
                    .apply();
        }
        String content;
        try {
            JSONObject params = new JSONObject();
            params.put("appid", apiKey);
            params.put("channel_id", sp.getString("channel_id", ""));
            params.put("user_id", userId);
            JSONObject result = new JSONObject();
            result.put("request_id", UUID.randomUUID().toString());
            result.put("response_params", params);
            content = result.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Intent intent = new Intent(ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("method", "method_bind");
        intent.putExtra("error_msg", 0);
        intent.putExtra("content", content.getBytes());
        context.sendBroadcast(intent);
    }

    public static void setTags(Context context, List<String> tags) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putStringSet("tags", new HashSet<String>(tags)).apply();
    }
}
