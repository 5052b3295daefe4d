/*
 * Downloads text from a URL, keeps it as a file in the app's internal files directory, and reads
 * such files back as strings, JSON objects or JSON arrays, falling back to the asset of the same
 * name. loadDataSaveToLocal fetches asynchronously through Ion. Its callback passes the text to
 * onSuccessed, which picks the object or array writer by JsonTypeUtils, and sends request errors
 * to saveFailure. Each writer resolves the file as filesDir plus the given name, creates it if it
 * is absent and overwrites it only when given content. The readers go through getStringByFile, so
 * a missing or empty local file is served from assets.
 */
package com.cyvalia.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.cyvalia.FansApplication;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//自定义读本地文件的工具类
public class InternalConfigUtils {
    public static void loadDataSaveToLocal(String url, final String fileName) {
        //如果context对象为空，则直接返回
        final Context context = FansApplication.getInstance();
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) {
            return;
        }
        // The callback runs after the request ends. The method itself is void, so completion shows
        // only through the written file.
        Ion.with(context).load(url).asString().setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception e, String result) {
                if (e == null) {
                    onSuccessed(result, fileName);
                } else {
                    saveFailure(fileName);
                }
            }
        });
    }

    private static void onSuccessed(String result, String fileName) {
        JsonTypeUtils.JSON_TYPE jsonType = JsonTypeUtils.getJsonType(result);
        // The type comes only from the first non-blank character, so the full parse below can
        // still fail. A parse error falls back to saveFailure, while a write error is only
        // printed.
        switch (jsonType) {
            case JSON_ARRAY:
                JSONArray jsonArray;
                try {
                    jsonArray = new JSONArray(result);
                    if (jsonArray != null) {
                        try {
                            saveJsonArrayToLocal(jsonArray, fileName);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    saveFailure(fileName);
                }
                break;
            case JSON_OBJECT:
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    if (jsonObject != null) {
                        try {
                            saveJsonObjectToLocal(jsonObject, fileName);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    saveFailure(fileName);
                }
                break;
            case JSON_ERROR:
                saveFailure(fileName);
                break;
        }
    }

    /**
     * Passing null makes saveJsonObjectToLocal create an empty file if none exists but leave an
     * existing file's content untouched, so the last good download survives a failed one.
     */
    private static void saveFailure(String fileName) {
        try {
            saveJsonObjectToLocal(null, fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveJsonObjectToLocal(JSONObject json, String fileName) throws IOException {
        Context context = FansApplication.getInstance();
        if (context == null) {
            return;
        }
        File file = new File(context.getFilesDir().getPath().toString() + File.separator + fileName);
        if (!file.exists()) {
            file.createNewFile();
        }
        if (json != null) {
            // Opening with append false truncates the file, so it holds only the new UTF-8 text.
            // The finally block closes the stream even if the write throws.
            FileOutputStream fout = new FileOutputStream(file, false);
            String testString = "" + json.toString();
            byte[] bytes = testString.getBytes("UTF-8");
            try {
                fout.write(bytes);
            } finally {
                fout.close();
            }
        }
    }

    /**
     * Follows the same steps as saveJsonObjectToLocal, but writes the string as given, with no
     * JSON conversion.
     */
    public static void saveStringToLocal(String json, String fileName) throws IOException {
        Context context = FansApplication.getInstance();
        if (context == null) {
            return;
        }
        File file = new File(context.getFilesDir().getPath().toString() + File.separator + fileName);
        if (!file.exists()) {
            file.createNewFile();
        }
        if (json != null) {
            FileOutputStream fout = new FileOutputStream(file, false);
            String testString = "" + json;
            byte[] bytes = testString.getBytes("UTF-8");
            try {
                fout.write(bytes);
            } finally {
                fout.close();
            }
        }
    }


    /**
     * Array counterpart of saveJsonObjectToLocal. A null array only ensures that the file exists.
     */
    public static void saveJsonArrayToLocal(JSONArray json, String fileName) throws IOException {
        Context context = FansApplication.getInstance();
        if (context == null) {
            return;
        }
        File file = new File(context.getFilesDir().getPath().toString() + File.separator + fileName);
        if (!file.exists()) {
            file.createNewFile();
        }
        if (json != null) {
            FileOutputStream fout = new FileOutputStream(file, false);
            String testString = "" + json.toString();
            byte[] bytes = testString.getBytes("UTF-8");
            try {
                fout.write(bytes);
            } finally {
                fout.close();
            }
        }
    }

    /**
     * @param fileName 通过文件名字去读取本地文件，失败时读取assets文件
     */
    public static JSONObject getJsonObjectByFile(String fileName) throws IOException {
        Context context = FansApplication.getInstance();
        if (context == null || TextUtils.isEmpty(fileName)) {
            return null;
        }
        JSONObject jsonObject = null;
        // getStringByFile already falls back to assets for a missing or empty local file. If the
        // text it returns is empty, jsonObject stays null and no JSON parse is tried.
        String result = getStringByFile(fileName);
        if (result != null) {
            try {
                if (!"".equals(result)) {
                    jsonObject = new JSONObject(result);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                // Logs the names at the asset root before retrying with the asset copy, which
                // replaces local text that failed to parse. An asset that also fails to parse
                // leaves null, and a missing asset makes open throw IOException to the caller.
                String[] list = context.getResources().getAssets().list("");
                for (int i = 0; i < list.length; i++) {
                    String path = list[i];
                    LogUtils.d("appdebug", "assets file path is " + path);
                }
                InputStream is = context.getResources().getAssets().open(fileName);
                result = FileUtils.readTextInputStream(is);
                try {
                    jsonObject = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonObject;
    }

    public static JSONArray getJsonArrayByFile(String fileName) throws IOException {
        Context context = FansApplication.getInstance();
        if (context == null || TextUtils.isEmpty(fileName)) {
            return null;
        }
        JSONArray jsonArray = null;
        String result = getStringByFile(fileName);
        if (result != null) {
            try {
                if (!"".equals(result)) {
                    jsonArray = new JSONArray(result);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                // Same asset retry as in getJsonObjectByFile, without logging the asset listing
                // first.
                InputStream is = context.getResources().getAssets().open(fileName);
                result = FileUtils.readTextInputStream(is);
                try {
                    jsonArray = new JSONArray(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonArray;
    }

    public static String getStringByFile(String fileName) throws IOException {
        String result = null;
        Context context = FansApplication.getInstance();
        if (context == null || TextUtils.isEmpty(fileName)) {
            return result;
        }

        File file = new File(context.getFilesDir().getAbsolutePath().toString() + File.separator + fileName);
        LogUtils.i("appdebug", "read file from assets,file path is " + file.getAbsolutePath());
        LogUtils.d("appdebug", "read file from assets,file.exists() " + file.exists());
        // isFile is false both for a missing path and for a directory, and either case leaves
        // result null.
        if (file != null && file.isFile()) {
            result = FileUtils.readTextFile(file);
        }

        // Example: with no local file, or with one left empty by saveFailure, the asset of the
        // same name is read. AssetManager.open throws an IOException when that asset is missing,
        // and the exception propagates to the caller.
        if (result == null || "".equals(result)) {
            InputStream is = context.getResources().getAssets().open(fileName);
            result = FileUtils.readTextInputStream(is);
        }

        return result;
    }

}
