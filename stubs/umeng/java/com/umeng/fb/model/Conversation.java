package com.umeng.fb.model;

/**
 * Stand-in for the Umeng user-feedback SDK's conversation: only its id is used.
 */
public class Conversation {

    private final String id;

    public Conversation(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
