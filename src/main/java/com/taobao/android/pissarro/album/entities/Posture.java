package com.taobao.android.pissarro.album.entities;

/**
 * A camera posture: the match template (the pose's points, x and y in turn, as fractions of the
 * frame), the carousel's thumbnail and the outline laid over the preview.
 */
public class Posture {

    private final float[] mTemplate;
    private final String mThumbnailUrl;
    private final String mOutlineUrl;

    public Posture(float[] template, String thumbnailUrl, String outlineUrl) {
        mTemplate = template;
        mThumbnailUrl = thumbnailUrl;
        mOutlineUrl = outlineUrl;
    }

    public float[] getTemplate() {
        return mTemplate;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    public String getOutlineUrl() {
        return mOutlineUrl;
    }
}
