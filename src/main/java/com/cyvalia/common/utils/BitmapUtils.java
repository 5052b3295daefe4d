/*
 * Decodes image files into bitmaps with a capped longest side, saves bitmaps as JPEG and blurs
 * them. The public read methods share decode, which first reads only the image bounds, then
 * subsamples by a power of two and finally rescales exactly. The save methods share save, which
 * writes JPEG at quality 90, either to the application cache directory or to Constant.IMAGE_PATH.
 * Blurring works on a copy and runs two one-directional box passes.
 */
package com.cyvalia.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.cyvalia.FansApplication;
import com.cyvalia.common.evn.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具类
 */
public class BitmapUtils {

    // 上传图片的最大边长
    private static final int UPLOAD_MAX_SIDE = 1280;

    /**
     * 按宽度缩小读入图片（不改动原文件），宽度不超过width
     */
    public static Bitmap compressWithWidth(String path, int width) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        // Portrait images move the limit from width to height, since decode caps the longer side.
        // With width 720 and a 1080x1920 image the cap becomes 720*1920/1080 = 1280, and decode
        // returns 720x1280. The long cast keeps the product from overflowing int, and a
        // non-positive outWidth from an unreadable file skips the step.
        if (bounds.outWidth > 0 && bounds.outHeight > bounds.outWidth) {
            width = (int) ((long) width * bounds.outHeight / bounds.outWidth);
        }
        return decode(path, width);
    }

    /**
     * 读入要上传的图片，长边不超过1280
     */
    public static Bitmap getCustomCompressImg(Context context, String path) {
        return decode(path, UPLOAD_MAX_SIDE);
    }

    /**
     * Returns null when the file cannot be read as an image, otherwise a bitmap whose longer side
     * is at most maxSide; small images are never enlarged.
     */
    private static Bitmap decode(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        if (side <= 0) {
            return null;
        }
        options.inSampleSize = 1;
        // The sample size doubles only while the halved side would still reach maxSide, so the
        // decoded image stays at least maxSide long and the rescale below only shrinks. For
        // example, a 4000 px side with maxSide 1280 stops at 2 and decodes about 2000 px.
        while (side / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Images already within the limit are returned as decoded.
        if (bitmap == null || Math.max(bitmap.getWidth(), bitmap.getHeight()) <= maxSide) {
            return bitmap;
        }
        // Continuing the example, 1280/2000 = 0.64 brings the 2000 px side to 1280, and the filter
        // flag smooths the shrink.
        float scale = (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    /**
     * 把压缩后的图片写到缓存目录的jpg文件，文件名取自原路径；失败返回null
     */
    public static File getFileByBitmap(Bitmap bitmap, String path) {
        // The last extension is stripped and .jpg appended, so photo.png becomes upload_photo.jpg;
        // sources with the same base name write to the same cache file.
        File file = new File(FansApplication.getInstance().getCacheDir(),
                "upload_" + new File(path).getName().replaceAll("\\.\\w+$", "") + ".jpg");
        return save(bitmap, file) ? file : null;
    }

    /**
     * 保存图片到 Constant.IMAGE_PATH/name
     */
    public static boolean onSave(Drawable drawable, String name) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Drawables without an intrinsic size report -1, and clamping to 1 keeps createBitmap
            // from rejecting the size.
            int w = Math.max(drawable.getIntrinsicWidth(), 1);
            int h = Math.max(drawable.getIntrinsicHeight(), 1);
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        }
        File dir = new File(Constant.IMAGE_PATH);
        // The mkdirs result is not checked; if the directory is still missing, opening the stream
        // in save throws and false is returned.
        dir.mkdirs();
        return save(bitmap, new File(dir, name));
    }

    /**
     * Returns false for a null bitmap or when opening or writing fails, and the stream is closed
     * in every case.
     */
    private static boolean save(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG has no alpha channel, so transparency is not kept.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static Bitmap convertResToBm(int resId) {
        return BitmapFactory.decodeResource(FansApplication.getInstance().getResources(), resId);
    }

    /**
     * 模糊（横竖两遍的均值模糊），返回新图
     */
    public static Bitmap fastblur(Bitmap src, int radius) {
        // A radius below 1 yields null rather than an unblurred copy.
        if (radius < 1) {
            return null;
        }
        // Copying to a mutable ARGB_8888 bitmap leaves src untouched and fixes the pixel layout
        // that boxBlur unpacks.
        Bitmap bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // The first pass blurs rows from pix into tmp. The second treats columns as lines (len h,
        // step w, line step 1) and writes back into pix.
        boxBlur(pix, tmp, w, h, radius, 1, w);
        boxBlur(tmp, pix, h, w, radius, w, 1);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 沿一个方向做均值模糊：每行len个点，相邻点相隔step，行与行相隔lineStep
     */
    private static void boxBlur(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges and n counts its real size, so with r 2 point
                // 0 averages points 0 to 2 only. The work per point grows with r.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = in[base + k * step];
                    // The unsigned shift keeps alpha non-negative, and all channel averages
                    // truncate.
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                out[base + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
