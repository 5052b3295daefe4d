package cn.sharesdk.framework;

/**
 * Stand-in for a ShareSDK platform's stored account (see ShareSDK): nobody ever signs in, so it
 * holds no user id and no token.
 */
public class PlatformDb {

    public String getUserId() {
        return null;
    }

    public String getToken() {
        return null;
    }
}
