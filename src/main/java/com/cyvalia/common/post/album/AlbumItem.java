package com.cyvalia.common.post.album;

/**
 * An image folder of the device: its path, how many images it holds and the first of them, shown
 * as the folder's cover.
 */
public class AlbumItem {
    private String pathName;
    private int fileCount;
    private String firstImagePath;

    public AlbumItem(String pathName, int fileCount, String firstImagePath) {
        this.pathName = pathName;
        this.fileCount = fileCount;
        this.firstImagePath = firstImagePath;
    }

    public String getPathName() {
        return pathName;
    }

    public int getFileCount() {
        return fileCount;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }
}
