/*
 * Builds a PublishVideoIdeaInfo for a like-type publish from a JSON object. It stamps a local id
 * and copies the text, goods, image, topic and upload fields. It then uses the cover image path to
 * look up a PublishVideoIdeaCache entry and carry over that entry's video and edit parameters. Any
 * failure along the way is caught, so a (possibly partly filled) object is always returned.
 */
package com.quanoto.modules.seeding.like.publish;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.seeding.video.PublishVideoIdeaInfo;
import com.quanoto.modules.seeding.videopicker.Video;

import app.dimens.PublishVideoIdeaCache;
import app.publish.track.SequenceCounter;
import app.util2.ListUtils;

import java.util.List;

public class LikePublishInfoParser {

    public static PublishVideoIdeaInfo parseLikeInfo(JSONObject data) {
        PublishVideoIdeaInfo publishInfo = new PublishVideoIdeaInfo();
        try {
            publishInfo.setMIsLikePublish(true);
            // The local id comes from the same SequenceCounter.counter that
            // LikePublishManager.startPublish uses, so both kinds of publish draw ids from one
            // numbering.
            publishInfo.setMLikeId(SequenceCounter.counter.getAndIncrement());
            // 文本标题
            publishInfo.setTitle(data.getString("title"));
            // 描述
            publishInfo.setDesc(data.getString("detail"));
            // 宝贝ID
            publishInfo.setLikeGoodsId(data.getString("goodsID"));
            // 商品来源
            publishInfo.setLikeGoodsSource(data.getInteger("goodsSource"));
            // 额外的图片 非封面图
            List<String> extraImgPaths = data.getObject("imageURLList", List.class);
            // When the list is missing or empty the setter is not called, so the object keeps its
            // own default for this field; the topic list below follows the same rule.
            if (!ListUtils.isEmptyCollection(extraImgPaths)) {
                publishInfo.setExtraImgPaths(extraImgPaths);
            }
            // 话题
            List<String> topicIdList = data.getObject("topicList", List.class);
            if (!ListUtils.isEmptyCollection(topicIdList)) {
                publishInfo.setLikeTopicIdList(topicIdList);
            }
            // 封面图
            publishInfo.setLikeCoverImgPath(data.getString("coverImageFileURL"));
            // 关联上传ID
            publishInfo.setLikeUploadId(data.getString("updateID"));
            publishInfo.setAskFlag(data.getBoolean("askFlag"));
            publishInfo.setOrderId(data.getString("orderId"));
            // The cache is keyed by the cover image path just read, so a cover path that differs
            // from the cached key gives no video and no edit parameters.
            PublishVideoIdeaInfo cache = PublishVideoIdeaCache.getInstance().get(publishInfo.getLikeCoverImgPath());
            Video video = cache != null ? cache.getVideo() : null;
            if (video != null) {
                // This writes the transfer path onto the cached entry itself, not onto
                // publishInfo.
                cache.setTransFilePath(video.getPath());
            }
            publishInfo.setEditParams(cache != null ? cache.getEditParams() : null);
            publishInfo.setVideo(video);
            publishInfo.setCircleId(data.getString("circleId"));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return publishInfo;
    }
}
