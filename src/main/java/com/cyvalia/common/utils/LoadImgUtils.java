/*
 * Shows remote images in ImageViews through Ion, using the app_default drawable for an empty URL,
 * while loading, and on error. Size presets are chosen by an int level, which getImgParam turns
 * into a suffix appended to the URL. The WithCyvaLia variants first rewrite the URL with
 * getImsUrlWithCyvaLia and then delegate to the level-based loaders. The DeepZoom variants differ
 * only by adding Ion's deepZoom step, and loadBitmap receives a Bitmap through a callback instead
 * of binding the request to the view.
 */
package com.cyvalia.common.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.cyvalia.FansApplication;
import com.cyvalia.R;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

public class LoadImgUtils {
    /**
     * Inserted in front of the last path segment by getImsUrlWithCyvaLia.
     */
    private static final String IMG_WITH_CYVALIA = "mark_";

    public static final int IMG_LEVEL0 = 0;  //默认不加参数
    public static final int IMG_LEVEL1 = 1; //最小的图片模式
    public static final int IMG_LEVEL2 = 2; //动弹缩略图模式
    public static final int IMG_LEVEL3 = 3; //活动或者商品的缩略图模式
    public static final int IMG_LEVEL4 = 4; //banner图
    public static final int IMG_LEVEL5 = 5; //各个界面的图片的预览

    /**
     * Suffix strings that match the IMG_LEVEL constants one to one. Level 0 and any unknown level
     * add nothing.
     */
    public static final String IMG_LEVEL0_PARAM = "";
    public static final String IMG_LEVEL1_PARAM = "@!h1-icon";
    public static final String IMG_LEVEL2_PARAM = "@!h2-feed-thumbnail";
    public static final String IMG_LEVEL3_PARAM = "@!h3-activity-thumbnail";
    public static final String IMG_LEVEL4_PARAM = "@!h4-banner";
    public static final String IMG_LEVEL5_PARAM = "@!h5-preview";

    public static void loadImage(final ImageView img, String url) {

        // A null view returns silently. A null or empty URL shows the default image without making
        // a request.
        if (img == null) {
            return;
        }

        if (!TextUtils.isEmpty(url)) {


            // centerCrop scales the image to fill the view. The default drawable serves as the
            // placeholder while loading and as the image on error.
            Ion.with(img).centerCrop()
                    .placeholder(R.drawable.app_default)
                    .error(R.drawable.app_default)
                    .fadeIn(false)
                    .load(url);
        } else {
            img.setImageResource(R.drawable.app_default);
        }
    }

    public static void loadImageDeepZoom(final ImageView img, String url) {

        if (img == null) {
            return;
        }

        if (!TextUtils.isEmpty(url)) {


            Ion.with(img).centerCrop()
                    .deepZoom()
                    .placeholder(R.drawable.app_default)
                    .error(R.drawable.app_default)
                    .fadeIn(false)
                    .load(url);
        } else {
            img.setImageResource(R.drawable.app_default);
        }
    }

    /**
     * 按预览规格加载图片，规格参数拼接在url后面
     */
    public static void loadImage(final ImageView img, String url, int levelSize) {

        if (img == null) {
            return;
        }

        if (!TextUtils.isEmpty(url)) {

            // The suffix is appended verbatim: pics/a.jpg with IMG_LEVEL2 loads
            // pics/a.jpg@!h2-feed-thumbnail. A URL that already has a query string gets the suffix
            // after that query string.
            Ion.with(img).centerCrop()
                    .placeholder(R.drawable.app_default)
                    .error(R.drawable.app_default)
                    .fadeIn(false)
                    .load(url + getImgParam(levelSize));
        } else {
            img.setImageResource(R.drawable.app_default);
        }
    }

    public static void loadImageDeepZoom(final ImageView img, String url, int levelSize) {

        if (img == null) {
            return;
        }

        if (!TextUtils.isEmpty(url)) {

            Ion.with(img).centerCrop()
                    .deepZoom()
                    .placeholder(R.drawable.app_default)
                    .error(R.drawable.app_default)
                    .fadeIn(false)
                    .load(url + getImgParam(levelSize));
        } else {
            img.setImageResource(R.drawable.app_default);
        }
    }

    /**
     * load 为bitmap的图片
     */
    public static void loadBitmap(final ImageView img, String url, int levelSize) {
        if (img == null) {
            return;
        }
        img.setImageResource(R.drawable.app_default);// 先塞一个默认值进去，以免之前的的图片造成影响
        if (!TextUtils.isEmpty(url)) {

            // The request uses the application context rather than the view, so the result reaches
            // the view only through this callback. A null bitmap, as on failure, restores the
            // default image.
            Ion.with(FansApplication.getInstance())
                    .load(url + getImgParam(levelSize))
                    .asBitmap()
                    .setCallback(new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception e, Bitmap result) {
                            if (result != null) {
                                img.setImageBitmap(result);
                            } else {
                                img.setImageResource(R.drawable.app_default);
                            }
                        }
                    });
        } else {
            img.setImageResource(R.drawable.app_default);
        }

    }

    /**
     * 加载文件名带 mark_ 前缀的图片
     */
    public static void loadImageWithCyvaLia(final ImageView img, String url, int levelSize) {
        // A null url yields null here, which loadImage treats as empty, so the default image is
        // shown.
        String imagUrlWithCyvaLia = getImsUrlWithCyvaLia(url);
        loadImage(img, imagUrlWithCyvaLia, levelSize);
    }

    public static void loadImageWithCyvaLiaDeepZoom(final ImageView img, String url, int levelSize) {
        String imagUrlWithCyvaLia = getImsUrlWithCyvaLia(url);
        loadImageDeepZoom(img, imagUrlWithCyvaLia, levelSize);
    }

    /**
     * 根据预览规格获取图片参数
     */
    public static String getImgParam(int levelSize) {

        String result = "";

        // Example: 4 gives @!h4-banner, while -1 or 6 fall through to default and give an empty
        // suffix.
        switch (levelSize) {

            case IMG_LEVEL0:
                result = IMG_LEVEL0_PARAM;
                break;
            case IMG_LEVEL1:
                result = IMG_LEVEL1_PARAM;
                break;
            case IMG_LEVEL2:
                result = IMG_LEVEL2_PARAM;
                break;
            case IMG_LEVEL3:
                result = IMG_LEVEL3_PARAM;
                break;
            case IMG_LEVEL4:
                result = IMG_LEVEL4_PARAM;
                break;
            case IMG_LEVEL5:
                result = IMG_LEVEL5_PARAM;
                break;
            default:
                result = IMG_LEVEL0_PARAM;
                break;
        }

        return result;
    }

    public static String getImsUrlWithCyvaLia(String imsUrl) {
        if (imsUrl == null) {
            return null;
        }
        try {
            // lastIndexOf returns -1 when there is no slash, so index is 0 and the prefix goes at
            // the start. For example, pics/a.jpg becomes pics/mark_a.jpg, and a.jpg becomes
            // mark_a.jpg. A URL that ends in a slash gets mark_ at its end.
            int index = imsUrl.lastIndexOf("/") + 1;
            String startUrl = imsUrl.substring(0, index) + IMG_WITH_CYVALIA;
            String endUrl = imsUrl.substring(index, imsUrl.length());
            return startUrl + endUrl;

        } catch (Exception e) {
            System.out.print(e);
        }
        return null;
    }

}
