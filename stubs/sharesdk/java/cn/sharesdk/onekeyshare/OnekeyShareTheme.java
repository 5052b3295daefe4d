package cn.sharesdk.onekeyshare;

/**
 * Stand-in for the ShareSDK share panel's themes (see OnekeyShare).
 */
public enum OnekeyShareTheme {
    CLASSIC
}
