/*
 * Supplies the image URL for each page of the photo viewer. It returns null when the position is
 * out of range or the entry is null.
 */
package com.cyvalia.circle.image;

import android.content.Context;

import com.cyvalia.common.model.media.AlbumMedia;
import com.cyvalia.common.widget.photos.PhotosBasePagerAdapter;

import java.util.List;

public class CircleImgTerminalAdapter extends PhotosBasePagerAdapter<AlbumMedia> {
    public CircleImgTerminalAdapter(Context context, List<AlbumMedia> list) {
        super(context, list);
    }

    @Override
    protected String getCurrentImgUrl(int position) {
        AlbumMedia circleImg;
        // Checks both bounds, so a negative or too-large position yields null instead of an
        // exception.
        if (list != null && list.size() > position && position > -1) {
            circleImg = list.get(position);
            if (circleImg != null) {
                return circleImg.getImgUrl();
            }
        }
        return null;
    }
}
