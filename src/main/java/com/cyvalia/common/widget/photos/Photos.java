package com.cyvalia.common.widget.photos;

/**
 * One image of a photo pager.
 */
public interface Photos {

    String getImgName();

    String getImgId();

    /** Caption shown under the image. */
    String getImgDesp();

    String getImgUrl();
}
