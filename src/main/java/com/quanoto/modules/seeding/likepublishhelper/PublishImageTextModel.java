/*
 * Holds one image-text publish: the fields parsed from the incoming JSON and the state kept while
 * its images upload. check decides whether the fields are enough to start, with a stricter rule
 * when SingletonFlag is off. mPathMappingUrl and mImagesUrls record uploaded images across
 * retries, and computerProgress turns their counts into a progress value that tops out at 0.8.
 */
package com.quanoto.modules.seeding.likepublishhelper;

import app.publish.track.SingletonFlag;
import app.util.StringHelper;
import app.util2.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishImageTextModel implements Serializable {
    // 文本标题
    public String title;
    // 描述
    public String detail;
    // 宝贝ID
    public long goodsID;
    // 主题id
    public List<String> topicList;
    // 图片列表
    public List<String> imageURLList = new ArrayList<>();
    // 种草id
    public String updateID;
    /**
     * askFlag and orderId are passed unchanged to whichever submit path runs.
     */
    public boolean askFlag;
    public String orderId;
    //商品来源
    public int goodsSource;
    // 圈子id
    public String circleId;
    // 动作；1表示发布，2表示重试，3表示取消
    public int action;

    // 发布成功后返回的内容id
    public String like2ID;
    /**
     * Filled with the whole response map from a successful publishContent call.
     */
    public Map<String, Object> completeMap;
    // 本地id
    public int mID;
    // 上传图片时 本地url映射上传图片后的url
    public HashMap<String, String> mPathMappingUrl = new HashMap<>();
    // 上传图片时 已经上传过的图片url
    public List<String> mImagesUrls = new ArrayList<>();
    // 用于上传图片时 进度计算
    public float mCurProgress;

    public boolean check() {
        boolean enabled = SingletonFlag.getInstance().isEnabled();
        // When the flag is enabled only images are required; otherwise a non-blank title is
        // required as well.
        if (enabled) {
            return !ListUtils.isEmptyCollection(imageURLList);
        }
        if (StringHelper.isBlank(title) || ListUtils.isEmptyCollection(imageURLList)) {
            return false;
        }
        return true;
    }

    public float computerProgress() {
        int size = imageURLList.size();
        int currentSize = mImagesUrls.size();
        // For example, with 4 images and 2 uploaded, 2/4 = 0.5 becomes 0.4 after scaling. The
        // ceiling of 1 caps the value when more URLs have been recorded than there are images.
        float progress = currentSize / (float) size;
        progress = progress > 1 ? 1 : progress;
        //将进度总进度的进度控制在 0.8
        progress = 0.8f * progress;
        return progress;
    }

    public void updateProgress(float progress) {
        // Each call adds to the running total rather than replacing it, so this value is a sum of
        // reported progress values.
        mCurProgress = mCurProgress + progress;
    }
}
