/*
 * Measures the app's internal files directory and shows its size in whole megabytes, or deletes
 * that directory.
 */
package com.cyvalia.common.utils;

import com.cyvalia.FansApplication;

import java.io.File;

public class CacheUtils {

    /**
     * 统计应用 files 目录的大小（单位 Mb）
     */
    public static  String  getCacheSize(){
        File file = new File(FansApplication.getInstance().getFilesDir().getPath().toString());
        long cacheSize = FileUtils.getDirSize(file);
        // Integer division truncates: 1,572,864 bytes (1.5 MB) reports "1Mb", and anything under 1
        // MB reports "0Mb".
        cacheSize = cacheSize / 1024 / 1024;
        cacheSize = (long) Math.round(cacheSize * 100 /100.0);
        LogUtils.i("dev_log_b", "cacheSize : " + cacheSize);
        return cacheSize + "Mb";
    }

    /**
     * 删除应用 files 目录
     */
    public static  void onClearCache() {
        File file = new File(FansApplication.getInstance().getFilesDir().getPath().toString());
        // Passes the whole files directory to FileUtils.delete.
        FileUtils.delete(file);
    }

}
