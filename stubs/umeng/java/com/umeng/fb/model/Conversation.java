package com.umeng.fb.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Umeng user-feedback SDK's conversation: its id, and the user's replies kept in
 * memory per conversation id (nothing is sent anywhere).
 */
public class Conversation {

    private static final Map<String, List<String>> REPLIES = new HashMap<String, List<String>>();

    private final String id;

    public Conversation(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void addUserReply(String content) {
        synchronized (REPLIES) {
            List<String> replies = REPLIES.get(id);
            if (replies == null) {
                REPLIES.put(id, replies = new ArrayList<String>());
            }
            replies.add(content);
        }
    }

    /** The user's replies in this conversation so far, oldest first. */
    public List<String> getReplies() {
        synchronized (REPLIES) {
            List<String> replies = REPLIES.get(id);
            return replies == null ? Collections.<String>emptyList() : new ArrayList<String>(replies);
        }
    }
}
