/*
 * Runs a third-party authorization through ShareSDK for WeChat or Sina Weibo and reports the
 * result to one OnAuthrizeListener. AuthorizeWeiXin or AuthorizeWeibo picks the platform and
 * starts authorize; ShareSDK then calls onComplete, onError or onCancel. The first two post a
 * message to a Handler made in the constructor, so handleMessage calls the listener on that
 * constructing thread's looper. Set the listener before authorizing, because with no listener
 * every callback sends nothing.
 */
package com.cyvalia.mine.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.cyvalia.common.model.login.ThirdUserLoginBean;
import com.cyvalia.common.utils.LogUtils;

import java.util.HashMap;

/**
 * authorize 授权
 */
public class AuthorizeHelper implements PlatformActionListener, Handler.Callback {

	/**
	 * Type codes written into ThirdUserLoginBean to tell the two platforms apart.
	 */
	public static final int TYPE_WEINXIN = 1;
	public static final int TYPE_WEIBO = 2;

	Platform platform;
	Context context;

	private Handler handler;
	private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_ERROR = 3;
	private static final int MSG_AUTH_COMPLETE = 4;

	private OnAuthrizeListener onAuthrizeListener;
	public int loginPlatForm = -1;

	public interface OnAuthrizeListener {
		public void OnSuccess(ThirdUserLoginBean loginBean);

		public void OnFailue(Exception e);
	}

	public AuthorizeHelper(Context context) {
		ShareSDK.initSDK(context);
		this.context = context;
		handler = new Handler(this);
	}

	public void setOnAuthrizeListener(OnAuthrizeListener onAuthrizeListener) {
		this.onAuthrizeListener = onAuthrizeListener;
	}

	public void AuthorizeWeiXin() {
		platform = ShareSDK.getPlatform(context, Wechat.NAME);
		platform.setPlatformActionListener(this);
		platform.SSOSetting(false);
		platform.showUser(null);
		platform.authorize();
	}

	public void AuthorizeWeibo() {
		platform = ShareSDK.getPlatform(context, SinaWeibo.NAME);
		platform.setPlatformActionListener(this);
		platform.SSOSetting(false);
		platform.authorize();
	}

	@Override
	public boolean handleMessage(Message msg) {
		LogUtils.i("devlog", "msg:" + msg);
		switch (msg.what) {
		// A complete message whose obj is not a ThirdUserLoginBean, as when the platform is
		// neither Weibo nor WeChat, is dropped without calling the listener.
		case MSG_AUTH_COMPLETE:
			if (msg.obj instanceof ThirdUserLoginBean) {
				ThirdUserLoginBean tiBean = (ThirdUserLoginBean) msg.obj;
				onAuthrizeListener.OnSuccess(tiBean);
			}
			break;
		case MSG_AUTH_ERROR:
			onAuthrizeListener.OnFailue(new Exception((Throwable) msg.obj));
			break;
		}
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		LogUtils.i("devlog", "platform:" + platform.getName());
		PlatformDb platDB = platform.getDb();
		LogUtils.i("devlog", "username" + platDB.getUserId());

		if (null != onAuthrizeListener) {
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			// Token and user id are read from the platform's database after authorization; the
			// last bean argument is left null.
			if (platform.getName().equals(SinaWeibo.NAME)) {
				msg.obj = new ThirdUserLoginBean(platDB.getToken(), TYPE_WEIBO, platDB.getUserId(), null);
			} else if
			 (platform.getName().equals(Wechat.NAME)) {
				msg.obj = new ThirdUserLoginBean(platDB.getToken(), TYPE_WEINXIN, platDB.getUserId(), null);
			}
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (null != onAuthrizeListener) {
			handler.sendMessage(handler.obtainMessage(MSG_AUTH_ERROR, t));
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// A cancellation skips the Handler and calls OnFailue directly on the thread ShareSDK
		// calls back on.
		if (null != onAuthrizeListener) {
			onAuthrizeListener.OnFailue(new Exception("授权取消"));
		}
	}

}
