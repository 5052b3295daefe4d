/*
 * Receives share data as one map of parameter names to values for each Platform.
 */
package com.cyvalia.common.onekeyshare;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

public interface ThemeShareCallback {
	
	public void doShare(HashMap<Platform, HashMap<String, Object>> shareData);
	
}
