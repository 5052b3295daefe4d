/*
 * Downloads and caches the startup-screen images configured on the server. loadStartImages fetches
 * the config and accepts it only when "err" is 0 and "data" is present. It saves that data as JSON
 * in the file IMGS_DATA, then passes the image URLs to OnSuccess, which downloads each one to an
 * internal file named prefix plus its list index. loadImgs rebuilds those file names from the
 * saved JSON, and loadImage decodes one of them into a Bitmap for display.
 */
package com.cyvalia.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvalia.FansApplication;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.sysconfig.SystemConfigBean;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台配置系统相关的工具类
 */
public class SysConfigUtils {
	/**
	 * Image files are named this prefix plus the list index, e.g. "cyvalia0", "cyvalia1".
	 */
	public static  String IMG_PRIFIX = "cyvalia"; //本地图片文件名前缀,后面接递增的序号
	/**
	 * Name of the local file that InternalConfigUtils writes the config JSON to and reads it back
	 * from.
	 */
	public static  String IMGS_DATA = "cyvalia_startup_images";    //json数据文件存储文件名字

	/**
	 * 根据网络配置好的内容来加载启动页的图片
	 */
	public static void loadStartImages() {
		// The request runs asynchronously, and any result is handled only in the listener below.
		HttpUtils_2.onGetJsonObject(UrlAddress.START_IMAGES,
		                          JsonObject.class,
		                          new HttpListener<JsonObject>() {
			                          @Override
			                          public void onSuccess(JsonObject data) {
				                          if(data!=null && data.get("err")!=null &&
						                          data.get("err").getAsInt() == 0 &&
						                          data.get("data")!=null){

				                          	LogUtils.i("hewei","statupImages:" + data.get("data").toString());
					                          try{
						                          // Any exception while parsing is caught below and
						                          // ends in OnFailure.
						                          SystemConfigBean bean = Constant.gson.fromJson(data.get("data"),
						                                                                    SystemConfigBean.class);
						                          if(bean != null){
							                          try{
								                        // The Gson element is turned into text and parsed
								                        // again as an org.json object for storage. A failed
								                        // save is only printed, and the downloads still go
								                        // ahead.
								                        InternalConfigUtils.saveJsonObjectToLocal(new JSONObject(data.get("data").toString()), SysConfigUtils.IMGS_DATA);
								                          LogUtils.i("hewei","JSONObject:" + new JSONObject(data.get("data").toString()));
							                          }catch (IOException e){
								                          e.printStackTrace();
							                          }catch (JSONException e){
								                          e.printStackTrace();
							                          }
							                          // The return skips the OnFailure call that handles
							                          // every path that did not succeed.
							                          OnSuccess(bean.getStartUpImgs());
							                          return ;
						                          }
					                          }catch (Exception e){
						                          e.printStackTrace();
					                          }

				                          }

				                          // Reached when "err" is non-zero, "data" is missing,
				                          // parsing gave null or parsing threw.
				                          OnFailure(new RuntimeException());
			                          }

			                          @Override
			                          public void onFailure(Exception e) {
				                            OnFailure(e);
			                          }
		                          });
	}

    /**
     * Each URL's index sets its file name, so a list of three URLs writes cyvalia0, cyvalia1 and
     * cyvalia2. A null list is ignored.
     */
    public static void OnSuccess(List<String> imgs) {
        if(imgs == null){
            return ;
        }

		for(int i=0; i<imgs.size(); i++){
			loadImagsFile(imgs.get(i), i);
		}
    }

    private static void OnFailure(Exception e) {
        LogUtils.i("hewei","e" + e);
    }

	private static void loadImagsFile(String url, final int i){
		if(isExist(url)){
			return ;
		}

		Context context = FansApplication.getInstance();
		// Full path is the app's internal files directory, then a separator, then prefix plus
		// index.
		final String filename = context.getFilesDir().getPath().toString() + File.separator + SysConfigUtils.IMG_PRIFIX + i;

		// The Ion download is asynchronous and its callback only logs, so callers are not told
		// when the images are ready.
		Ion.with(FansApplication.getInstance())
				.load(url+getAdaptiveImageParams())
				.write(new File(filename))
				.setCallback(new FutureCallback<File>() {
					@Override
					public void onCompleted(Exception e, File result) {
						LogUtils.i("hewei", "文件file 路径:" + (result != null ? result.getAbsolutePath() : null));
						LogUtils.i("hewei","e" + e);
					}
				});
	}

	/**
	 * The filename is relative to the internal files directory, e.g. loadImage("cyvalia0"). It
	 * returns null when the file does not exist.
	 */
	public static Bitmap loadImage(String filename){
		String root = FansApplication.getInstance().getFilesDir().getPath().toString();
		String filePathName = root + File.separator + filename;
		File file = new File(filePathName);
		if(file.exists()){
			Bitmap bitmap = BitmapFactory.decodeFile(filePathName);
			return bitmap;
		}else{
			return null;
		}
	}

	private static boolean isExist(String filename){
		boolean result = false;
		final List<String> imgfiles = loadImgs();
		if(imgfiles != null && imgfiles.size() > 0 && imgfiles.contains(imgfiles)){
			result = true;
		} else {
			result = false;
			LogUtils.i("hewei","no need to download");
		}
		return result;
	}

	/**
	 * Names are derived only from how many URLs the saved JSON lists, not from which files are
	 * actually on disk. Two URLs give ["cyvalia0", "cyvalia1"]. The result is null if there is no
	 * saved data, the list is empty or reading throws IOException.
	 */
	public static List<String> loadImgs(){
		List<String> filepath = null;
		try{

			String data = InternalConfigUtils.getStringByFile(IMGS_DATA);
			SystemConfigBean bean = Constant.gson.fromJson(data,
					SystemConfigBean.class);
			if(bean != null){
				List<String> filelist = bean.getStartUpImgs();
				if(filelist != null && filelist.size() >0){
					filepath = new ArrayList<>();
					for(int i=0; i<filelist.size(); i++){
						filepath.add(IMG_PRIFIX+i);
					}
				}
			}

		}catch (IOException e){
			e.printStackTrace();
		}

		return filepath;
	}


	/**
	 * Chooses the image size by screen width: 1080 or more uses param 4, 720 to 1079 uses 3 and
	 * below 720 uses 2. A 800-pixel screen therefore gets getImgParam(3).
	 */
	private static String getAdaptiveImageParams(){
		String result = "";
		if(Constant.SCREEN_WIDTH >=1080){
			result = LoadImgUtils.getImgParam(4);
		}else if(Constant.SCREEN_WIDTH <1080 && Constant.SCREEN_WIDTH>= 720){
			result = LoadImgUtils.getImgParam(3);
		}else{
			result = LoadImgUtils.getImgParam(2);
		}
		return result;
	}
}
