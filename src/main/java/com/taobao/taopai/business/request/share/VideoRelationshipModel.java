/*
 * Carries, as public fields with no checks, what is known about a video when it is saved; Builder
 * writes into one instance and hands it out from build(). Any field left unset stays null, 0 or
 * false, and the lists and maps are kept as passed, not copied, so later changes by the caller
 * show in the model.
 */
package com.taobao.taopai.business.request.share;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * What a published video is tied to (goods, topic, tags, template), sent as one JSON string in
 * SubmitRelationshipParams.videoJson when the video is saved. Built with Builder; activityId,
 * srcScene and urlParams are set on the built model.
 */
public class VideoRelationshipModel implements Serializable {

    public String fileId;
    public String videoUrl;
    public int duration;
    public String cover;
    public String title;
    public String content;
    /**
     * The caller's list itself, as passed to Builder.tags; null when tags were never set.
     */
    public List<String> tags;
    /** Goods ids, comma separated. */
    public String itemIds;
    public String aspect;
    /**
     * Kept as the caller's map; null unless extendParams was called.
     */
    public Map<String, String> extendParams;
    public TopicParam topic;
    public String bizScene;
    public String rippleType;
    public String tagName;
    public boolean noWeitao;
    public String recommondIds;
    /** CPC goods ids, comma separated. */
    public String cpcItemIds;
    public boolean aiRecommend;
    public String templateId;
    public String topicId;

    public String activityId;
    public String srcScene;
    /**
     * Like the two fields above it, set straight on the model; the map is held by reference, so
     * changes to it after assignment show in the model.
     */
    public Map<String, String> urlParams;

    /** The topic the video joins: its biz id and biz type. */
    public static class TopicParam implements Serializable {
        public String bizId;
        public String bizType;

        /**
         * Both values are stored as given; null is accepted.
         */
        public TopicParam(String bizId, String bizType) {
            this.bizId = bizId;
            this.bizType = bizType;
        }
    }

    public static class Builder {
        /**
         * Created with the builder and written by every setter; a builder never makes a second
         * model.
         */
        private final VideoRelationshipModel model = new VideoRelationshipModel();

        /**
         * Each setter writes one field and returns this for chaining; calling a setter twice keeps
         * the last value.
         */
        public Builder fileId(String fileId) {
            model.fileId = fileId;
            return this;
        }

        public Builder videoUrl(String videoUrl) {
            model.videoUrl = videoUrl;
            return this;
        }

        public Builder duration(int duration) {
            model.duration = duration;
            return this;
        }

        public Builder cover(String cover) {
            model.cover = cover;
            return this;
        }

        public Builder title(String title) {
            model.title = title;
            return this;
        }

        public Builder content(String content) {
            model.content = content;
            return this;
        }

        public Builder tags(List<String> tags) {
            model.tags = tags;
            return this;
        }

        public Builder itemIds(String itemIds) {
            model.itemIds = itemIds;
            return this;
        }

        public Builder aspect(String aspect) {
            model.aspect = aspect;
            return this;
        }

        public Builder extendParams(Map<String, String> extendParams) {
            model.extendParams = extendParams;
            return this;
        }

        public Builder topic(TopicParam topic) {
            model.topic = topic;
            return this;
        }

        public Builder bizScene(String bizScene) {
            model.bizScene = bizScene;
            return this;
        }

        public Builder rippleType(String rippleType) {
            model.rippleType = rippleType;
            return this;
        }

        public Builder tagName(String tagName) {
            model.tagName = tagName;
            return this;
        }

        public Builder noWeitao(boolean noWeitao) {
            model.noWeitao = noWeitao;
            return this;
        }

        public Builder recommondIds(String recommondIds) {
            model.recommondIds = recommondIds;
            return this;
        }

        public Builder cpcItemIds(String cpcItemIds) {
            model.cpcItemIds = cpcItemIds;
            return this;
        }

        public Builder aiRecommend(boolean aiRecommend) {
            model.aiRecommend = aiRecommend;
            return this;
        }

        /**
         * Unlike the other setters these two carry a set prefix, but they chain the same way.
         */
        public Builder setTemplateId(String templateId) {
            model.templateId = templateId;
            return this;
        }

        public Builder setTopicId(String topicId) {
            model.topicId = topicId;
            return this;
        }

        /** Each call hands out the same model, so build once. */
        public VideoRelationshipModel build() {
            // Because the instance is shared, a setter called after build() still changes the
            // model already handed out, e.g. title("b") after build() with title("a") leaves the
            // built model's title as b.
            return model;
        }
    }
}
