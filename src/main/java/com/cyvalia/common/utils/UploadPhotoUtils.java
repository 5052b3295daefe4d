/*
 * Runs taking a photo with the camera or picking one from the gallery through other Android
 * activities, then reports the resulting image file. A PhotoChooserHandler keeps the current file
 * and name between calls. startActivity launches the request, and the host Activity forwards its
 * onActivityResult to handleActivityResult. That method resolves the file, can start a crop
 * activity, and finally passes the file to an OnPhotoChoose callback. The same handler instance
 * must receive the result so that its fields still match the request it launched.
 */
package com.cyvalia.common.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.cyvalia.R;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UploadPhotoUtils {

	public static enum PhotoType {
		TAKE_PHOTO, PICK_ALBUM;
	}

	public static class PhotoEntity {
		private String fileName;
		private File file;

		public String getFileName() {
			return fileName;
		}

		public void setFileName(String fileName) {
			this.fileName = fileName;
		}

		public File getFile() {
			return file;
		}

		public void setFile(File file) {
			this.file = file;
		}

	}

	public static final class PhotoChooserHandler {

		private static final String ACTION_TAKE = MediaStore.ACTION_IMAGE_CAPTURE;

		private static final String ACTION_PICK = Intent.ACTION_PICK;

		private static final String ACTION_CROP = "com.android.camera.action.CROP";

		public static final String TAG = "PhotoChooserHandler";

		/**
		 * 取图片请求号
		 */
		public static final int REQUEST_CODE_PICK = 0x3B;

		/**
		 * 取照片请求号
		 */
		public static final int REQUEST_CODE_TACK = 0x2A;

		/**
		 * 给图片加框请求号
		 */
		public static final int REQUEST_CODE_CROP = 0x4C;

		/**
		 * 存储图片路径
		 */
		public static final String IMAGE_PATH = Environment
				.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_PICTURES).getAbsolutePath()
				+ File.separator;

		/**
		 * The current image file. startActivity, parseFile and the crop step replace it, and a
		 * cancelled result sets it to null.
		 */
		private File file;

		private String fileName;

		/**
		 * Output size in pixels, sent to the crop activity as outputX and outputY; it is 200 by
		 * 200 unless a setter changes it.
		 */
		private int cropOutWidth = 200;

		private int cropOutHeight = 200;

		/**
		 * Static, so every handler instance shares it. It keeps the last camera target Uri, and
		 * handleActivityResult falls back to it when a pick result has no Intent.
		 */
		private static Uri photoUri;

		// -----------------------set/get method---------------------------

		public void setCropOutHeight(int cropOutHeight) {
			this.cropOutHeight = cropOutHeight;
		}

		public void setCropOutWidth(int cropOutWidth) {
			this.cropOutWidth = cropOutWidth;
		}

		public File getFile() {
			return file;
		}

		public String getFileName() {
			return fileName;
		}

		/**
		 * 开始选择图片 通过Activity的开启方法startActivityForResult回掉onActivityResult(int
		 * requestCode, int resultCode, Intent data)方法
		 * 
		 * @param activity
		 * @param type
		 *            TAKE_PHOTO拍摄照片，PICK_ALBUM从相册选取图片
		 */
		public void startActivity(Activity activity, PhotoType type) {
			switch (type) {
			case TAKE_PHOTO:
				// Names follow IMG_yyyyMMdd_HHmmss.jpg in local time, so two captures within the
				// same second get the same name.
				SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
				Date date = new Date();
				fileName = "IMG_" + df.format(date) + ".jpg";// 通过时间设置文件名
				file = new File(IMAGE_PATH + fileName);
				Intent intent = new Intent(ACTION_TAKE);
				// 相机应用的附加参数
				intent.putExtra("android.intent.extra.fullScreen", true);
				intent.putExtra("android.intent.extra.focus", true);
				intent.putExtra("android.intent.extra.finishOnCompletion", true);
				// getUriFromFile creates the folder and an empty target file before the camera app
				// writes the image there.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriFromFile(file));
				photoUri = getUriFromFile(file);
				LogUtils.d(TAG, "take photo uri is " + Uri.fromFile(file));
				activity.startActivityForResult(intent, REQUEST_CODE_TACK);
				activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
				break;
			case PICK_ALBUM:
				Intent intentPick = new Intent(ACTION_PICK, null);
				intentPick.setType("image/*");
				activity.startActivityForResult(intentPick, REQUEST_CODE_PICK);
				activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
				break;
			}
		}

		/**
		 * 
		 * @param context
		 * @param data
		 * @param requestCode
		 * @param resultCode
		 * @param allowCrop
		 *            是否扩展为可编辑图片
		 * @param onPhotoChoose
		 */
		public void handleActivityResult(Activity context, Intent data, int requestCode, int resultCode, boolean allowCrop,
				OnPhotoChoose onPhotoChoose) {
			// Returns early for a null Activity or a request code this handler never issues, so
			// the host can forward every result here.
			if (context == null || requestCode != REQUEST_CODE_CROP && requestCode != REQUEST_CODE_PICK && requestCode != REQUEST_CODE_TACK) {
				return;
			}
			Uri uri = null;
			if (resultCode == Activity.RESULT_OK) { // 如果返回数据
				switch (requestCode) {
				case REQUEST_CODE_PICK:// 获取图片
					if (data != null) {
						uri = data.getData();
						LogUtils.e(TAG, "after pick photo,uri is " + uri);
						parseFile(uri, context);
						handleChoosePhoto(context, allowCrop, onPhotoChoose);
					} else {
							if (photoUri != null) {
								LogUtils.e(TAG, "after pick photo,uri is " + uri);
								parseFile(photoUri, context);
								handleChoosePhoto(context, allowCrop, onPhotoChoose);
							}
					}
					break;
				case REQUEST_CODE_CROP:
					// The file already points at the CROP_ target chosen before the crop started,
					// so it is delivered without a second crop.
					handleChoosePhoto(context, false, onPhotoChoose);
					break;
				case REQUEST_CODE_TACK: // 获取照片
					if (file != null)
						MediaScannerConnection.scanFile(context, new String[] {
								file.getAbsolutePath(), }, null, null);
					handleChoosePhoto(context, allowCrop, onPhotoChoose);
					break;
				}
			} else {
				// A cancelled or failed result clears the state, so a stale file does not carry
				// over into the next request.
				fileName = null;
				file = null;
			}
		}

		/**
		 * Without crop, passes the current file and name to the callback. With crop, it prefixes
		 * the name with CROP_, so IMG_x.jpg becomes CROP_IMG_x.jpg in IMAGE_PATH. It then starts
		 * the crop activity with the old file as input and the new file as output. The callback
		 * runs later, when the crop result arrives.
		 */
		private void handleChoosePhoto(Activity context, boolean allowCrop,
				OnPhotoChoose onPhotoChoose) {
			if (!allowCrop) {
				if (onPhotoChoose != null)
					onPhotoChoose.onChoose(file, fileName);
			} else {
				File oldFile = file;
				fileName = "CROP_" + fileName;
				file = new File(IMAGE_PATH + fileName);
				if (oldFile != null) {
					Intent intent = new Intent(ACTION_CROP).setDataAndType(
							Uri.fromFile(oldFile), "image/*")
							.putExtra("crop", "true")
							.putExtra("outputX", cropOutWidth)
							.putExtra("outputY", cropOutHeight)
							.putExtra("scale", true)
							.putExtra("return-data", false)
							.putExtra("scaleUpIfNeeded", true)
							.putExtra(MediaStore.EXTRA_OUTPUT,
									getUriFromFile(file))
							.putExtra("outputFormat",
									Bitmap.CompressFormat.JPEG.toString());
					context.startActivityForResult(intent, REQUEST_CODE_CROP);
				}
				context.overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		}

		/**
		 * Reads the DATA column of the first row as a path, and the name is the part after the
		 * last slash. For example, /a/b/c.jpg gives c.jpg, and a path with no slash is kept whole
		 * because lastIndexOf returns -1. If the Uri does not resolve, the earlier file and name
		 * stay. The cursor is closed whether or not a row was found.
		 */
		private void parseFile(Uri uri, Context context) {
			if (uri != null) {
				LogUtils.i(TAG, "parse file ");
				ContentResolver mContentResolver = context.getContentResolver();
				Cursor cursor = mContentResolver.query(uri, null, null, null,
						null);
				if (cursor != null && cursor.moveToNext()) {
					String path = cursor.getString(cursor
							.getColumnIndex(MediaStore.MediaColumns.DATA));
					LogUtils.i(TAG, "image file path is " + path);
					if (path != null) {
						int index = path.lastIndexOf("/");
						fileName = path.substring(index + 1);
						LogUtils.i(TAG, "image file name is " + fileName);
						file = new File(path);
					}
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		/**
		 * Creates the parent folders and an empty file so the target exists before another app
		 * writes to it. An IOException is only printed, and the Uri is still returned.
		 */
		private Uri getUriFromFile(File file) {
			File imagePath = file.getParentFile();
			imagePath.mkdirs();
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return Uri.fromFile(file);
		}

		/**
		 * Decodes the file with Ion without blocking, then shows it as the ImageView drawable or,
		 * for other views, as the background. It does nothing when the view or context is null and
		 * throws IOException at once if the file is missing. A failed decode leaves the view
		 * unchanged, because the callback acts only on a non-null bitmap.
		 */
		public void setImage(final Context context, final View view)
				throws IOException {
			if (view != null && context != null) {
				if (file != null && file.exists()) {
					Ion.with(context).load(file).asBitmap()
							.setCallback(new FutureCallback<Bitmap>() {

								@Override
								public void onCompleted(Exception e,
										Bitmap result) {
									if (result != null) {
										Drawable drawable = new BitmapDrawable(
												context.getResources(), result);
										if (view instanceof ImageView) {
											((ImageView) view)
													.setImageDrawable(null);
											((ImageView) view)
													.setImageDrawable(drawable);
										} else {
											view.setBackgroundDrawable(null);
											view.setBackgroundDrawable(drawable);
										}
									}
								}
							});
				} else {
					throw new IOException("Image file is not exists!");
				}
			}
		}
	}

	public static interface OnPhotoChoose {
		/**
		 * 选择图片之后的回调方法
		 * 
		 * @param file
		 *            返回选择的图片生成的文件
		 * @param fileName
		 *            文件的名字
		 */
		public void onChoose(File file, String fileName);

	}
}
