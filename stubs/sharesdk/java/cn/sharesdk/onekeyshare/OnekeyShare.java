package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the ShareSDK share panel. show() lists the platforms and the added buttons in a
 * plain dialog; a platform gets the share (through the customize callback) and, not being
 * installed here, answers cancelled; a button runs its listener. Theme, dialog mode, silent and
 * SSO settings change nothing here.
 */
public class OnekeyShare {

    private static final String[] PLATFORMS = {Wechat.NAME, WechatMoments.NAME, SinaWeibo.NAME};

    private final HashMap<String, Object> params = new HashMap<String, Object>();
    private final List<String> labels = new ArrayList<String>();
    private final List<View.OnClickListener> buttons = new ArrayList<View.OnClickListener>();
    private ShareContentCustomizeCallback customizeCallback;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setTheme(OnekeyShareTheme theme) {
    }

    public void setDialogMode() {
    }

    public void setSilent(boolean silent) {
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    public void setCustomerLogo(Bitmap enableLogo, Bitmap disableLogo, String label, View.OnClickListener listener) {
        labels.add(label);
        buttons.add(listener);
    }

    public void show(final Context context) {
        final List<String> items = new ArrayList<String>();
        for (String name : PLATFORMS) {
            items.add(name);
        }
        items.addAll(labels);
        new AlertDialog.Builder(context)
                .setItems(items.toArray(new String[items.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which < PLATFORMS.length) {
                            share(context, PLATFORMS[which]);
                        } else {
                            buttons.get(which - PLATFORMS.length).onClick(((AlertDialog) dialog).getListView());
                        }
                    }
                }).show();
    }

    private void share(Context context, String name) {
        Platform platform = ShareSDK.getPlatform(context, name);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.putAll(params);
        if (customizeCallback != null) {
            customizeCallback.onShare(platform, sp);
        }
        platform.share(sp);
    }
}
