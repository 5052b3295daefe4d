/*
 * Fetches four kinds of user data with HttpUtils_2 GET requests: joined circles, posted topics,
 * profile and circle-manager info. Each load method builds a URL from the user id and the current
 * token and hands the parsed result to a listener stored through a setter. Except for topics, the
 * listeners are read when the response arrives, so they must be set before then. Topics go
 * straight to circleTopicDataHttpListener, so it must be set before loadTopics is called. A static
 * helper also sizes a ListView to the full height of its rows.
 */
package com.cyvalia.my.fanscentral;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cyvalia.FansApplication;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.circle.Circle;
import com.cyvalia.common.model.circle.CircleTopicData;
import com.cyvalia.common.model.join.CircleData;
import com.cyvalia.common.model.my.UserCircleManager;
import com.cyvalia.common.model.my.UserCircleManagerData;
import com.cyvalia.common.model.my.UserProfile;
import com.cyvalia.common.model.my.UserProfileData;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.HttpUtils_2;
import com.cyvalia.common.utils.LogUtils;

import java.util.List;

public class FanscentralHelper {

	/**
	 * Passed unchanged as the callback of the topic request, so it gets the raw CircleTopicData or
	 * the exception.
	 */
	private HttpListener<CircleTopicData> circleTopicDataHttpListener;
	//下载的用户信息
	private OnGetUserProFile onGetUserProFile;
	//下载的粉圈信息
	private OnGetUserCircleManager onGetUserCircleManager;
	// 下载的加入的粉圈列表的监听器
	 private OnGetJoinCircle onGetJoinCircle;
	 
	 public void setCircleTopicDataHttpListener(
				HttpListener<CircleTopicData> circleTopicDataHttpListener) {
			this.circleTopicDataHttpListener = circleTopicDataHttpListener;
		}

	

	public void setOnGetJoinCircle(OnGetJoinCircle onGetJoinCircle) {
		this.onGetJoinCircle = onGetJoinCircle;
	}



	public void setOnGetUserCircleManager(
			OnGetUserCircleManager onGetUserCircleManager) {
		this.onGetUserCircleManager = onGetUserCircleManager;
	}



	public void setOnGetUserProFile(OnGetUserProFile onGetUserProFile) {
		this.onGetUserProFile = onGetUserProFile;
	}



	/**
	 * 加载加入的粉圈数据
	 */
	public void loadJoinCilces(String userId){
		// A null or empty userId sends no request and calls no listener.
		if (userId!=null && !TextUtils.isEmpty(userId)) {
			LogUtils.i("fanscentral", "userid:"+userId);
			String url = String.format(UrlAddress.FANS_JOINT_CIRCL_URL, userId,"0",Constant.userTk);
			HttpUtils_2.onGetJsonObject(url, CircleData.class, new HttpListener<CircleData>() {

				@Override
				public void onSuccess(CircleData data) {
					// Success needs the response, its datum and its list to be non-null; an empty
					// list still counts as success.
					if (data != null && data.getDatum() != null && data.getDatum().getList() != null) {
						if (onGetJoinCircle != null) {
							onGetJoinCircle.onSuccess(data.getDatum().getList());
						}
					}else{
						if (onGetJoinCircle != null) {
							onGetJoinCircle.onFailure("获取圈子数据失败");
						}
					}
				}
				
				@Override
				public void onFailure(Exception e) {
					if (onGetJoinCircle != null) {
						// The exception text is added to the failure message.
						onGetJoinCircle.onFailure("获取圈子数据异常"+e.toString());
					}
				}
			});
		}
		
	}
	
	/**
	 * 加载发表的话题
	 */
	public void loadTopics(String userId){
		if (userId!=null&&!TextUtils.isEmpty(userId)) {
			// The second format argument is an empty string, and no token is added to this URL.
			String url = String.format(UrlAddress.MY_TOPIC_URL, userId,"");
			HttpUtils_2.onGetJsonObject(url, CircleTopicData.class, circleTopicDataHttpListener);
		}
	}
	
	
	/**
	 * 获取成员资料的信息
	 */
	public void loadAggreFansInfo(String userId){
		if (userId != null && !TextUtils.isEmpty(userId)) {
			String url = String.format(UrlAddress.USER_PROFILE_COM_URL, userId, Constant.userTk);
			HttpUtils_2.onGetJsonObject(url, UserProfileData.class, new HttpListener<UserProfileData>() {

				@Override
				public void onSuccess(UserProfileData data) {
					// An error code of 0 counts as success; getData() is passed on even if it is
					// null.
					if (data != null && 0 == data.getErr()) {
						if (onGetUserProFile != null) {
							onGetUserProFile.onSuccess(data.getData());
						}
					}else{
						// If the response itself is null, neither callback is called.
						if (onGetUserProFile != null && data != null) {
							onGetUserProFile.onFailure(""+data.getErr());
						}
					}
				}
				
				@Override
				public void onFailure(Exception e) {
					if (onGetUserProFile != null) {
						onGetUserProFile.onFailure("获取数据失败");
					}
				}
			});
		}
	}

	
	/**
	 * 获取粉圈的信息
	 */
	public void loadTitleFansInfo(String userId){
		// Unlike the other loaders, userId is not checked, so the request is sent even when it is
		// null or empty.
		String url = String.format(UrlAddress.CIRCLE_MANAGER_URL, userId, Constant.userTk);
		HttpUtils_2.onGetJsonObject(url, UserCircleManagerData.class, new HttpListener<UserCircleManagerData>() {

			@Override
			public void onSuccess(UserCircleManagerData data) {
				if (data != null && data.getData() != null) {
					// The listener is not null-checked on this success path.
					onGetUserCircleManager.onSuccess(data.getData());
				}else{
					if (onGetUserCircleManager != null) {
						// Here data may be null, giving the message "null"; otherwise the message
						// is data's string form.
						onGetUserCircleManager.onFailure(""+data);
					}
				}
			}
			
			@Override
			public void onFailure(Exception e) {
				if (onGetUserCircleManager != null) {
						onGetUserCircleManager.onFailure(""+e);
				}
			}
		});
	}
	
	/**
	 * Gets the profile on error code 0, or a failure message holding the error code or a fixed
	 * text.
	 */
	public interface OnGetUserProFile{
		public void onSuccess(UserProfile userProfile);
		public void onFailure(String errorMsg);
	}
	
	/**
	 * Gets the circle-manager data, or a failure message built from the response or the exception.
	 */
	public interface OnGetUserCircleManager{
		public void onSuccess(UserCircleManager userCircleManager);
		public void onFailure(String errorMsg);
	}
	
	/**
	 * 加入粉圈的接口
	 */
	public interface OnGetJoinCircle {
		public void onSuccess(List<Circle> circles);
		public void onFailure(String errorMsg);
	}
	
	
	/**
	 * Sets the ListView height so that every row shows, e.g. inside a scroll view. For example, 3
	 * rows of 100 px with a 1 px divider give 302 px.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) { 
        // A null list view is ignored. A list view with no adapter keeps its current height.
        if (listView == null) {
            return;
        }
        // 获取ListView对应的Adapter 
        ListAdapter listAdapter = listView.getAdapter();  
        if (listAdapter != null) { 
            int totalHeight = 0; 
            int len = listAdapter.getCount();
            for (int i = 0, len2 = len; i < len2; i++) { // listAdapter.getCount()返回数据项的数目
                // Passing a null convertView inflates a new row for each item, so the cost grows
                // with the item count.
                View listItem = listAdapter.getView(i, null, listView);
                listItem.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
						AbsListView.LayoutParams.WRAP_CONTENT));
                // The width is fixed to the screen width. A height spec of 0 means UNSPECIFIED
                // with size 0, so each row measures to its natural height.
                listItem.measure(View.MeasureSpec.makeMeasureSpec(FansApplication.getInstance().getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY), 0);
                totalHeight += listItem.getMeasuredHeight();
                // 计算子项View 的宽高 
                
            } 
   
            ViewGroup.LayoutParams params = listView.getLayoutParams(); 
            // Math.max keeps an empty adapter from getting a negative divider total; 0 rows give a
            // height of 0.
            params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0)); 
            // listView.getDividerHeight()获取子项间分隔符占用的高度 
            // params.height最后得到整个ListView完整显示需要的高度
            listView.setLayoutParams(params); 
        } 
    } 
}
