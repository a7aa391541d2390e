/*
 * Serializable data for building a comment form: a banner resource, picture and link, tip numbers,
 * skin types, size tags and size ranges, score groups with selectable tags, a problem list, a
 * structured comment, and limits such as commentMinLength and wordsThresholdOfSyncToCommunity.
 * Nested types model each option list. ScoreInfo alone can be deep-copied, so tag selections can
 * be changed on a copy without altering the loaded data. Most fields sit behind plain getters and
 * setters, but scoreInfoList and scoreTitle are public fields with no accessors.
 */
package com.quanoto.modules.comment.order.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GiveCommentData implements Serializable {
    private static final long serialVersionUID = -9139728487265935076L;

    /**
     * Its getter and setter pass the same list reference through.
     */
    private List<Integer> beanNumOfTips;

    private String bannerResId;
    private String bannerPic;
    private String bannerLink;

    /**
     * Both setGiveQuanotoBean and setIsGiveQuanotoBean write this one field, so either accessor name
     * maps onto it.
     */
    private boolean isGiveQuanotoBean;
    private List<UserSkin> skinTypeList;
    private List<SizeTag> sizeTagList;
    /**
     * Public with no getter or setter, so it is read and written directly. CommentAddJson holds a
     * list of the same element type.
     */
    public List<ScoreInfo> scoreInfoList;
    private List<SizeInfo> sizeInfoList;
    private List<GoodsCommentFeedBack> problemList;
    private StructuredComment structuredComment;
    private boolean hasArticle;
    private String syncCommunityLittleContent;
    // 评论引导提示语
    private String videoGuideBubble;
    private String commentBubble;
    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int commentMinLength;

    private int wordsThresholdOfSyncToCommunity;
    private String inputBoxTipsOfCategory;
    /**
     * Public with no accessors, like scoreInfoList.
     */
    public String scoreTitle;

    static {
        ReportUtil.addClassCallTime(647040266);
    }


    /**
     * One size input with a type, title, unit and int bounds. The int fields default to 0, while
     * size is an Integer that stays null until it is assigned.
     */
    public static class SizeInfo implements Serializable {
        private static final long serialVersionUID = -6672810254091352947L;
        public int type;
        public String title;
        public String unit;
        public int maxValue;
        public int minValue;
        public int defaultValue;
        public Integer size;

        static {
            ReportUtil.addClassCallTime(35442377);
        }
    }

    /**
     * One score group: a type, a title, its current score and the tags that can be picked for it.
     */
    public static class ScoreInfo implements Serializable {
        private static final long serialVersionUID = 6448412704703653952L;

        public int type;
        public String title;
        public List<ScoreInfo.ScoreTag> scoreTagList;
        public int score;

        static {
            ReportUtil.addClassCallTime(-1543876826);
        }

        /**
         * Builds a deep copy: each tag goes through ScoreTag.copy into a new list, so toggling
         * isLocalSelected on the copy leaves this object unchanged, while title is the same String
         * reference. A null scoreTagList stays null in the copy, and an empty one becomes a new
         * empty list.
         */
        public ScoreInfo copy() {
            ScoreInfo scoreInfo = new ScoreInfo();
            scoreInfo.type = this.type;
            scoreInfo.title = this.title;
            if (scoreTagList != null) {
                List<ScoreInfo.ScoreTag> tagList = new ArrayList<>();
                for (int i = 0; i < scoreTagList.size(); i++) {
                    tagList.add(scoreTagList.get(i).copy());
                }
                scoreInfo.scoreTagList = tagList;
            }
            scoreInfo.score = this.score;
            return scoreInfo;
        }

        public static class ScoreTag implements Serializable {
            private static final long serialVersionUID = 4020744765507861962L;

            public int type;
            public String content;
            /**
             * Being transient, it is not serialized and reads false after deserialization,
             * although copy carries it over in memory.
             */
            public transient boolean isLocalSelected;

            static {
                ReportUtil.addClassCallTime(-492895354);
            }

            public ScoreInfo.ScoreTag copy() {
                ScoreInfo.ScoreTag newTag = new ScoreInfo.ScoreTag();
                newTag.type = type;
                newTag.content = content;
                newTag.isLocalSelected = isLocalSelected;
                return newTag;
            }
        }
    }

    public static class SizeTag implements Serializable {
        private static final long serialVersionUID = 2906500952500641132L;

        public String type;
        public String content;

        static {
            ReportUtil.addClassCallTime(-968677857);
        }
    }

    /**
     * One skin option with a name, an int id and the isFoucs flag. The flag's accessors keep that
     * spelling, as in setIsFoucs and isIsFoucs.
     */
    public static class UserSkin implements Serializable {
        private static final long serialVersionUID = 3806752405974539298L;
        private String name;
        private int id;
        private boolean isFoucs;

        static {
            ReportUtil.addClassCallTime(-1077713310);
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsFoucs(boolean isFoucs) {
            this.isFoucs = isFoucs;
        }

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }

        public boolean isIsFoucs() {
            return isFoucs;
        }
    }


    /**
     * One selectable problem entry, with a String id and a description.
     */
    public static class GoodsCommentFeedBack implements Serializable {
        private static final long serialVersionUID = 723262401007545443L;

        private String id;
        private String desc;

        static {
            ReportUtil.addClassCallTime(-1050950552);
        }

        public String getDesc() {
            return desc;
        }

        public String getId() {
            return id;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * These getters return the stored references rather than copies, so a caller that changes a
     * returned list changes this object.
     */
    public List<Integer> getBeanNumOfTips() {
        return beanNumOfTips;
    }

    public String getBannerLink() {
        return bannerLink;
    }

    public String getBannerPic() {
        return bannerPic;
    }

    public String getBannerResId() {
        return bannerResId;
    }

    public List<SizeTag> getSizeTagList() {
        return sizeTagList;
    }

    public List<SizeInfo> getSizeInfoList() {
        return sizeInfoList;
    }

    public List<UserSkin> getSkinTypeList() {
        return skinTypeList;
    }

    public List<GoodsCommentFeedBack> getProblemList() {
        return problemList;
    }

    public int getCommentMinLength() {
        return commentMinLength;
    }

    public String getVideoGuideBubble() {
        return videoGuideBubble;
    }

    public String getCommentBubble() {
        return commentBubble;
    }

    public StructuredComment getStructuredComment() {
        return structuredComment;
    }

    public boolean isGiveQuanotoBean() {
        return isGiveQuanotoBean;
    }

    public boolean isHasArticle() {
        return hasArticle;
    }

    public String getSyncCommunityLittleContent() {
        return syncCommunityLittleContent;
    }

    public int getWordsThresholdOfSyncToCommunity() {
        return wordsThresholdOfSyncToCommunity;
    }

    public String getInputBoxTipsOfCategory() {
        return inputBoxTipsOfCategory;
    }

    public void setBannerLink(String bannerLink) {
        this.bannerLink = bannerLink;
    }

    public void setBannerPic(String bannerPic) {
        this.bannerPic = bannerPic;
    }

    public void setBannerResId(String bannerResId) {
        this.bannerResId = bannerResId;
    }

    public void setBeanNumOfTips(List<Integer> beanNumOfTips) {
        this.beanNumOfTips = beanNumOfTips;
    }

    public void setCommentBubble(String commentBubble) {
        this.commentBubble = commentBubble;
    }

    public void setCommentMinLength(int commentMinLength) {
        this.commentMinLength = commentMinLength;
    }

    public void setGiveQuanotoBean(boolean isGiveQuanotoBean) {
        this.isGiveQuanotoBean = isGiveQuanotoBean;
    }

    public void setHasArticle(boolean hasArticle) {
        this.hasArticle = hasArticle;
    }

    public void setInputBoxTipsOfCategory(String inputBoxTipsOfCategory) {
        this.inputBoxTipsOfCategory = inputBoxTipsOfCategory;
    }

    public void setIsGiveQuanotoBean(boolean isGiveQuanotoBean) {
        this.isGiveQuanotoBean = isGiveQuanotoBean;
    }

    public void setProblemList(List<GoodsCommentFeedBack> problemList) {
        this.problemList = problemList;
    }

    public void setSizeInfoList(List<SizeInfo> sizeInfoList) {
        this.sizeInfoList = sizeInfoList;
    }

    public void setSizeTagList(List<SizeTag> sizeTagList) {
        this.sizeTagList = sizeTagList;
    }

    public void setSkinTypeList(List<UserSkin> skinTypeList) {
        this.skinTypeList = skinTypeList;
    }

    public void setStructuredComment(StructuredComment structuredComment) {
        this.structuredComment = structuredComment;
    }

    public void setSyncCommunityLittleContent(String syncCommunityLittleContent) {
        this.syncCommunityLittleContent = syncCommunityLittleContent;
    }

    public void setVideoGuideBubble(String videoGuideBubble) {
        this.videoGuideBubble = videoGuideBubble;
    }

    public void setWordsThresholdOfSyncToCommunity(int wordsThresholdOfSyncToCommunity) {
        this.wordsThresholdOfSyncToCommunity = wordsThresholdOfSyncToCommunity;
    }
}
