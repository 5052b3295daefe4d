/*
 * Sends a like for a post and updates its icon right away, allowing one request per post at a
 * time. PENDING_UPS holds a key for each request in flight; the key is added before sending and
 * removed on success or failure. Users who are not logged in are sent to the login screen. Nothing
 * happens if the view, post or listener is null.
 */
package com.cyvalia.common.utils;

import android.app.Activity;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.cyvalia.FansApplication;
import com.cyvalia.R;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.focus.PostBean;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

public class UpUtils {

	private static final Set<String> PENDING_UPS = new HashSet<String>();
	
	public static void onSpecificUp(final Activity activity, final ImageView v, final PostBean postBean, final OnUpListener l) {
		if(v != null && postBean != null && l != null){
			if (Constant.isLogin) {
				if(postBean.isUp()){
					// A post already marked as liked only gets a warning, and no request is sent.
					ToastUtils.showWarningToast("您已经赞过了");
				}else{
					final String upKey = "post_"+postBean.getPostId();
					// add returns false when the key is already present, so repeat taps during a
					// request are ignored.
					if(!PENDING_UPS.add(upKey)){
						return;
					}
					v.setImageResource(R.drawable.up_yes);
					v.startAnimation(AnimationUtils.loadAnimation(FansApplication.getInstance(), R.anim.support_anim));
					// 点赞接口
					HttpParam param = new HttpParam();
					param.getHeader().putParams("Authorization","tk="+ Constant.userTk);
					HttpUtils_2.onPost(String.format(UrlAddress.SPECIFIC_UP,"post_"+postBean.getPostId()), param, new HttpListener<Object>() {

						@Override
						public void onSuccess(Object data) {
							// A reply that is not a JsonObject reaches the listener as null.
							if(data != null && data instanceof JsonObject){
								l.onSuccess((JsonObject)data);
							}else{
								l.onSuccess(null);
							}
							// The post is marked as upped after the listener runs; the listener
							// raises the count.
							postBean.setUpFlag(1);
							PENDING_UPS.remove(upKey);
						}

						@Override
						public void onFailure(Exception error) {
							ToastUtils.showWarningToast("点赞出错");
							// The icon reverts to the unliked image and the key is released before
							// the listener runs, so the listener can try again.
							v.setImageResource(R.drawable.up_no);
							PENDING_UPS.remove(upKey);
							l.onFailure(error);
						}
					});
				}
			} else {
				if(activity != null){
					JumpUtils.toLoginActivity(activity);
				}
			}
		}
	}
	/**
	 * 具体点赞回调接口
	 *
	 */
	public interface OnUpListener{
		void onSuccess(JsonObject data);
		void onFailure(Exception error);
	}
	
}
