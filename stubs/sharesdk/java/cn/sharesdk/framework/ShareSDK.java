package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ShareSDK share and sign-in service. No platform app (WeChat, Weibo) is
 * installed here, so no sign-in succeeds and nothing is shared: every platform action answers
 * cancelled through its listener. What was asked to be shared is kept in SHARED.
 */
public class ShareSDK {

    /** Every share request the platforms received, in order (none of them went out). */
    public static final List<Platform.ShareParams> SHARED =
            Collections.synchronizedList(new ArrayList<Platform.ShareParams>());

    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(Context context, String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        } else if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo();
        }
        return null;
    }
}
