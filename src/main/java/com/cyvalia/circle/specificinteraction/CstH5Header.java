/*
 * Builds a header view from a subclass-supplied layout and wraps it in a full-width
 * RelativeLayout. load() fetches JSON from the subclass URL and parses its "data" member into the
 * bean class from getBeanClass(). The result goes to OnSuccess, or OnFailure receives a message.
 * The constructor sets the context, Gson, bean class and layout params before init(), so every
 * abstract hook except getHeaderUrl and the callbacks runs during construction.
 */
package com.cyvalia.circle.specificinteraction;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.HttpUtils_2;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * 自定义H5Heder
 */
public abstract class CstH5Header<T> {
	
	/**发布的RelativeLayout**/
	public RelativeLayout view;
	/**layout的LayoutParams**/
	private  RelativeLayout.LayoutParams lp;
	
	public View layout;
	/**Activity**/
	public Activity activity;
	public FragmentManager fm;
	/**Gson**/
	private Gson gson;
	/***T的完整包名**/
	Class<?> tCls;
	
	/**
	 * The abstract hooks run here, before the subclass's own field initializers, so overrides must
	 * not depend on subclass fields.
	 */
	public CstH5Header(Activity activity,FragmentManager fm){
		this.activity=activity;
		this.fm=fm;
		gson=new Gson();
		tCls= getBeanClass();
		lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		init();
	}
	
	/**
	 * 初始化上下文
	 */
	private void init(){
		// With a null activity nothing is built and view stays null.
		if(activity!=null){
			if(layout==null){
				layout=getHeaderLayout();
			}
			if(view==null){
				view=new RelativeLayout(activity);
			}
			// If getHeaderLayout returns null, view remains an empty RelativeLayout and initView
			// is never called.
			if(layout!=null){
				initView(layout);
				if(view!=null){
					view.addView(layout, lp);
				}
			}
		}
	}
	
	public void setVisible(View v,boolean isVisible){
		if(v!=null){
			if(isVisible){
				v.setVisibility(View.VISIBLE);
			}else{
				v.setVisibility(View.GONE);
			}
		}
	}
	
	public void setTextView(TextView view,String str){
		if(view!=null){
			if(str!=null){
				view.setText(str);
			}
		}
	}
	
	/**
	 * 开始load数据
	 */
	public void load(){
		// A null URL means no request and no callback at all.
		if(getHeaderUrl()!=null){
			HttpUtils_2.onGetJsonObject(getHeaderUrl(), JsonObject.class, new HttpListener<JsonObject>() {
				
				@Override
				public void onSuccess(JsonObject data) {
					// Success needs a numeric "err" equal to 0 and a non-null "data";
					// {"err":0,"data":{...}} is parsed, while {"err":1,"msg":"x"} reports "x".
					if(data!=null && data.get("err")!=null && data.get("err").getAsInt()==0
							&& data.get("data")!=null){
						// The unchecked cast relies on getBeanClass returning the class that
						// matches T.
						T t=(T) gson.fromJson(data.get("data"),tCls);
						if(t!=null){
							OnSuccess(t);
						}else {
							OnFailure("data is null");
						}
					}else {
						if(data!=null && data.get("msg")!=null && data.get("msg").getAsString()!=null){
							OnFailure(data.get("msg").getAsString());
						}else {
							OnFailure("data is null");
						}
					}
				}
				
				@Override
				public void onFailure(Exception e) {
					OnFailure("excpetion:"+e);
				}
			});
		}
	}
	
	public abstract Class<?> getBeanClass();
	/**
	 * 获取头部的View
	 * @return
	 */
	public abstract View getHeaderLayout();
	/**
	 * 获取头部的View上的地址
	 * @return
	 */
	public abstract String getHeaderUrl();
	/**
	 * 初始化控件
	 * @param view
	 */
	public abstract void initView(View view);
	/**
	 * 加载成功
	 * @param t
	 */
	public abstract void OnSuccess(T t);
	/**
	 * 加载失败
	 * @param msg
	 */
	public abstract void OnFailure(String msg);
}
