package com.quanoto.modules.comment.detail.model;

import java.io.Serializable;

/**
 * One entry of a comment's picture/video strip: a picture, or a video's cover with its url.
 */
public class PicVideoType implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The picture, or the cover of the video. */
    private String pic;
    /** The video's url; null for a plain picture. */
    private String videoUrl;

    public PicVideoType() {
    }

    public PicVideoType(String pic, String videoUrl) {
        this.pic = pic;
        this.videoUrl = videoUrl;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
