/*
 * Builds the camera directory path under Constant.SDCARD_NAME and the file Uri for a photo saved
 * as name.jpg in a given directory.
 */
package com.cyvalia.common.utils;

import android.net.Uri;

import com.cyvalia.common.evn.Constant;

import java.io.File;

/**
 * 拍照相关：照片目录和输出文件的Uri
 */
public class CropPhotoUtils {

    /**
     * Ends with a separator, so file names can be appended directly.
     */
    public static final String CAMERA_PATH = Constant.SDCARD_NAME + File.separator + "camera" + File.separator;

    /**
     * 拍照输出文件 dir/name.jpg 的Uri，getPath()即文件路径
     */
    public static Uri getOutputMediaFileUri(File dir, String name) {
        // Only builds the Uri; neither the file nor the directory is created.
        return Uri.fromFile(new File(dir, name + ".jpg"));
    }
}
