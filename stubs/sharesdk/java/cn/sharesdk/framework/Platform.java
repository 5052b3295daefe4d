package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for a ShareSDK platform (see ShareSDK): its app is not installed, so authorize,
 * showUser and share all answer onCancel to the listener, and its db holds no user.
 */
public class Platform {

    public static final int SHARE_WEBPAGE = 4;

    public static final int ACTION_AUTHORIZE = 1;
    public static final int ACTION_USER_INFO = 2;
    public static final int ACTION_SHARE = 3;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disabled) {
    }

    public void authorize() {
        cancel(ACTION_AUTHORIZE);
    }

    public void showUser(String account) {
        cancel(ACTION_USER_INFO);
    }

    public void share(ShareParams params) {
        params.put("platform", name);
        ShareSDK.SHARED.add(params);
        cancel(ACTION_SHARE);
    }

    private void cancel(int action) {
        if (listener != null) {
            listener.onCancel(this, action);
        }
    }

    /** The fields of one share, by name: "platform", "title", "text", "imageUrl", "url", "shareType". */
    public static class ShareParams extends HashMap<String, Object> {

        public void setText(String text) {
            put("text", text);
        }

        public void setTitle(String title) {
            put("title", title);
        }

        public void setShareType(int shareType) {
            put("shareType", shareType);
        }
    }
}
