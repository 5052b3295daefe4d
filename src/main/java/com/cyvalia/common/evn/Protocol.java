/*
 * Defines link prefixes for in-app jumps and extracts the id that follows a prefix.
 */
package com.cyvalia.common.evn;

/**
 * 协议跳转
 */
public class Protocol {

    // 跳转到圈子
    public static final String PROTOCOL_TO_CIRCLE = "botofans://onViewCircle?";

    // 跳转到活动
    public static final String PROTOCOL_TO_EVENT = "botofans://onViewActivity?";

    // 跳转到Mentor
    public static final String PROTOCOL_TO_MENTOR = "botofans://onViewMentorList?";

    // 跳转到Way
    public static final String PROTOCOL_TO_TOPIC = "botofans://onViewTopic?";

    // 跳转到人
    public static final String PROTOCOL_TO_USER = "botofans://onViewUser?";

    // 去掉协议前缀后，取 "key=value" 中的 value 作为 id
    public static String getId(String protocol, String url) {
        if (protocol == null || url == null)
            return null;

        url = url.replace(protocol, "");
        // "uid=42" splits to ["uid", "42"], so "42" is returned.
        String[] strs = url.split("=");
        // Any other count gives null, for example "a=1&b=2" (three parts) or "uid=" (trailing
        // empty parts are dropped, leaving one).
        if (strs != null && strs.length == 2) {
            return strs[1];
        }
        return null;
    }
}
