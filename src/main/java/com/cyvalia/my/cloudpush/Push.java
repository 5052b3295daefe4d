package com.cyvalia.my.cloudpush;

/**
 * A push message as the push service delivers it: the text to show, and in custom_content the
 * message type (mt) and the id of what it refers to (rid, e.g. "post_12").
 */
public class Push {
    private String description;
    private CustomContent custom_content;

    public String getDescription() {
        return description;
    }

    public CustomContent getCustom_content() {
        return custom_content;
    }

    public static class CustomContent {
        private int mt;
        private String rid;

        public int getMt() {
            return mt;
        }

        public String getRid() {
            return rid;
        }
    }
}
