package com.cyvalia.im.imalbum;

import com.cyvalia.common.post.album.AlbumItem;

/**
 * The image folder of the chat's photo picker; the same as the post picker's AlbumItem.
 */
public class ImAlbumItem extends AlbumItem {

    public ImAlbumItem(String pathName, int fileCount, String firstImagePath) {
        super(pathName, fileCount, firstImagePath);
    }
}
