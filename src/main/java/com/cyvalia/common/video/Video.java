/*
 * Serializable bean describing one playable item: the main video addresses and images, plus an
 * optional advertising video and advertising image with their detail pages. It has only getters,
 * setters and a toString; no field is checked or derived from another. VideoActivity sets only
 * videoUrl, with the stream address, before handing the object to CstVideoView. It reads the two
 * ad detail addresses when an ad is clicked. Default serialization writes every field, so
 * renaming, removing or retyping a field changes the serialized form.
 */
package com.cyvalia.common.video;

import java.io.Serializable;

/**
 * 播放的实体
 */
public class Video implements Serializable {
    //广告视频详情地址
    private String adDetailUrl;
    //广告视频时间
    private int adTime;
    //广告视频地址
    private String adVideoUrl;
    //缩略图
    private String firstPic;
    //引导界面
    private String guidePic;
    //预览海报
    private String preView;
    //缩率图
    private String thumbPic;
    /**
     * Each String field is null until its setter is called. Nothing links title, url, videoUrl and
     * wap_url; each one is set on its own.
     */
    private String title;
    private String url;
    //视频封面图片
    private String videoCoverImg;
    //完整视频播放地址
    private String videoUrl;
    //app播放地址
    private String wap_url;
    /**
     * The advertising video's title, kept separate from the main title above.
     */
    private String adVideoTitle;
    //广告图片
    private String adImg;
    //广告图片详情
    private String adImgDetailUrl;

    /**
     * VideoActivity reads this on a video-ad click and tests it with TextUtils.isEmpty, so null
     * and the empty string are treated alike.
     */
    public String getAdDetailUrl() {
        return adDetailUrl;
    }

    public void setAdDetailUrl(String adDetailUrl) {
        this.adDetailUrl = adDetailUrl;
    }

    /**
     * adTime is a primitive, so it reads 0 before any set rather than null. The class fixes no
     * unit for it.
     */
    public int getAdTime() {
        return adTime;
    }

    public void setAdTime(int adTime) {
        this.adTime = adTime;
    }

    public String getAdVideoUrl() {
        return adVideoUrl;
    }

    public void setAdVideoUrl(String adVideoUrl) {
        this.adVideoUrl = adVideoUrl;
    }

    public String getFirstPic() {
        return firstPic;
    }

    public void setFirstPic(String firstPic) {
        this.firstPic = firstPic;
    }

    public String getGuidePic() {
        return guidePic;
    }

    public void setGuidePic(String guidePic) {
        this.guidePic = guidePic;
    }

    public String getPreView() {
        return preView;
    }

    public void setPreView(String preView) {
        this.preView = preView;
    }

    public String getThumbPic() {
        return thumbPic;
    }

    public void setThumbPic(String thumbPic) {
        this.thumbPic = thumbPic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideoCoverImg() {
        return videoCoverImg;
    }

    public void setVideoCoverImg(String videoCoverImg) {
        this.videoCoverImg = videoCoverImg;
    }

    /**
     * VideoActivity fills this field with the m3u8 address it plays.
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * The accessor names keep the field's underscore as it is.
     */
    public String getWap_url() {
        return wap_url;
    }

    public void setWap_url(String wap_url) {
        this.wap_url = wap_url;
    }

    public String getAdImg() {
        return adImg;
    }

    public void setAdImg(String adImg) {
        this.adImg = adImg;
    }

    /**
     * VideoActivity reads this on an image-ad click, with the same empty check as getAdDetailUrl.
     */
    public String getAdImgDetailUrl() {
        return adImgDetailUrl;
    }

    public void setAdImgDetailUrl(String adImgDetailUrl) {
        this.adImgDetailUrl = adImgDetailUrl;
    }

    public String getAdVideoTitle() {
        return adVideoTitle;
    }

    public void setAdVideoTitle(String adVideoTitle) {
        this.adVideoTitle = adVideoTitle;
    }

    @Override
    public String toString() {
        // Lists all 15 fields in declaration order; string concatenation prints unset fields as
        // null.
        return "Video{" +
                "adDetailUrl='" + adDetailUrl + '\'' +
                ", adTime=" + adTime +
                ", adVideoUrl='" + adVideoUrl + '\'' +
                ", firstPic='" + firstPic + '\'' +
                ", guidePic='" + guidePic + '\'' +
                ", preView='" + preView + '\'' +
                ", thumbPic='" + thumbPic + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", videoCoverImg='" + videoCoverImg + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", wap_url='" + wap_url + '\'' +
                ", adVideoTitle='" + adVideoTitle + '\'' +
                ", adImg='" + adImg + '\'' +
                ", adImgDetailUrl='" + adImgDetailUrl + '\'' +
                '}';
    }
}
