/*
 * Invoked for the chosen platform so the caller can edit its ShareParams; Share implements it
 * inline.
 */
package com.cyvalia.common.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * 根据平台定制分享内容的回调
 */
public interface ShareContentCustomizeCallback {
	public void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
