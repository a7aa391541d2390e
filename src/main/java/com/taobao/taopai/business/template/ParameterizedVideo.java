/*
 * Describes a parameterized video template: its files, guide and thumbnail images, duration, size,
 * tag, and the animation templates along with their parameter-set tracks.
 */
package com.taobao.taopai.business.template;

import com.taobao.tixel.dom.v1.TrackGroup;

/**
 * 参数化视频接口
 */
public interface ParameterizedVideo {
    String getGuideImage();

    String getSamplePath();

    String getPath();

    float getDuration();

    String getTag();

    @Deprecated
    String getTitle();

    String getDescription();

    //缩略图
    String getThumbnailURL();

    int getWidth();

    int getHeight();

    AnimationTemplateModel[] getAnimationList();

    TrackGroup getAnimationParameterSetList();
}
