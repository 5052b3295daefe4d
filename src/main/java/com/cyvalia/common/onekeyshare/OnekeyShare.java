/*
 * Collects share fields into a map. show() then builds one dialog list of the three fixed platform
 * names, followed by the labels of the added customer logos in the order they were added. Picking
 * an item either hands the fields to ShareSDK for that platform or calls the matching logo's
 * listener, so every setter must run before an item is picked.
 */
package com.cyvalia.common.onekeyshare;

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
 * 一键分享：show() lists the platforms and the customer logos in a dialog. A chosen platform gets
 * the shared fields, changed by the ShareContentCustomizeCallback, and a chosen logo runs its
 * listener. The panel is one plain list, so theme, dialog mode, silent and SSO settings change
 * nothing.
 */
public class OnekeyShare {
	private static final String[] PLATFORMS = {Wechat.NAME, WechatMoments.NAME, SinaWeibo.NAME};

	/**
	 * Keys are "title", "text", "imageUrl" and "url"; setting the same one twice keeps the last
	 * value.
	 */
	private HashMap<String, Object> shareParams = new HashMap<String, Object>();
	private List<CustomerLogo> customers = new ArrayList<CustomerLogo>();
	private ShareContentCustomizeCallback customizeCallback;

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		shareParams.put("title", title);
	}

	public void setText(String text) {
		shareParams.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		shareParams.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		shareParams.put("url", url);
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

	public void setCustomerLogo(Bitmap enableLogo, Bitmap disableLogo, String label, View.OnClickListener ocListener) {
		CustomerLogo cl = new CustomerLogo();
		cl.enableLogo = enableLogo;
		cl.disableLogo = disableLogo;
		cl.label = label;
		cl.listener = ocListener;
		customers.add(cl);
	}

	public void show(final Context context) {
		List<String> items = new ArrayList<String>();
		for (String name : PLATFORMS) {
			items.add(name);
		}
		for (CustomerLogo cl : customers) {
			items.add(cl.label);
		}
		new AlertDialog.Builder(context)
				.setItems(items.toArray(new String[items.size()]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog index maps first onto PLATFORMS and then onto customers: with
						// three platforms, item 4 is customers.get(1).
						if (which < PLATFORMS.length) {
							share(context, PLATFORMS[which]);
						} else {
							// The listener receives the dialog's ListView as the clicked view.
							customers.get(which - PLATFORMS.length).listener.onClick(((AlertDialog) dialog).getListView());
						}
					}
				}).show();
	}

	private void share(Context context, String name) {
		Platform platform = ShareSDK.getPlatform(context, name);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.putAll(shareParams);
		// The callback runs after the shared fields are already in sp, so anything it sets or
		// changes for this platform is what gets sent.
		if (customizeCallback != null) {
			customizeCallback.onShare(platform, sp);
		}
		platform.share(sp);
	}
}
