package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.Conversation;

import java.util.UUID;

/**
 * Stand-in for the Umeng user-feedback SDK. It keeps one default conversation per install: its id
 * is made on first use and stored in the app's preferences. Nothing is sent anywhere.
 */
public class FeedbackAgent {

    private static final String PREFS = "feedback_agent";
    private static final String KEY_ID = "conversation_id";

    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public Conversation getDefaultConversation() {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString(KEY_ID, id).apply();
        }
        return new Conversation(id);
    }
}
