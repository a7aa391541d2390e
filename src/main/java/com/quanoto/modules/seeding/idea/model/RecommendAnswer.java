/*
 * Serializable payload that pairs one discussion, held as an IdeaData, with a topic and two id
 * strings named next and previous. The nested TopicBean is also a BaseItem, so a topic can go
 * straight into the adapter list as a row whose type is ContentQuestionHeaderViewHolder.LAYOUT_ID.
 * Its nested UserInfoBean carries profile fields for the user attached to that topic. Every member
 * is a plain accessor, so nothing checks the ids, counts or times, and a field the source omits
 * stays null, zero or false.
 */
package com.quanoto.modules.seeding.idea.model;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.faq.viewholder.ContentQuestionHeaderViewHolder;

import java.io.Serializable;

public class RecommendAnswer implements Serializable {
    /**
     * Fixed stream identifier for Java serialization; changing it breaks reading back instances
     * written under the old value.
     */
    private static final long serialVersionUID = -237577413702306009L;
    /**
     * Default serialization writes this IdeaData, and the topic below, as part of the same object
     * graph.
     */
    private IdeaData discussion;
    /**
     * nextId and previousId are stored exactly as given, including null or empty strings; this
     * class does not check them.
     */
    private String nextId;
    private String previousId;
    private TopicBean topic;

    public IdeaData getDiscussion() {
        return discussion;
    }

    public String getNextId() {
        return nextId;
    }

    public String getPreviousId() {
        return previousId;
    }

    public TopicBean getTopic() {
        return topic;
    }

    public void setDiscussion(IdeaData discussion) {
        this.discussion = discussion;
    }

    public void setNextId(String nextId) {
        this.nextId = nextId;
    }

    public void setPreviousId(String previousId) {
        this.previousId = previousId;
    }

    public void setTopic(TopicBean topic) {
        this.topic = topic;
    }

    /**
     * Implements BaseItem so a topic can sit in the same adapter list as other rows. Its item type
     * reuses ContentQuestionHeaderViewHolder.LAYOUT_ID, so the layout id and the item type are one
     * value, and changing that constant changes how topic rows are matched.
     */
    public static class TopicBean implements BaseItem {
        private static final long serialVersionUID = 434025208701687358L;
        /**
         * Times are kept as raw longs with no unit conversion or ordering check, so an end time
         * earlier than the begin time is accepted as is.
         */
        private long activityBeginTime;
        private long activityEndTime;
        private int activityType;
        private String banner;
        private String bannerUrl;
        private long createTime;
        private String desc;
        /**
         * Held independently of the outer discussion's id; nothing here ties the two together.
         */
        private String discussionId;
        /**
         * A plain int with no bound or consistency check against any list of discussions.
         */
        private int discussionNum;
        private long effectiveTime;
        private String hyperlink;
        private String hyperlinkCopywriter;
        private String id;
        private int processState;
        private String title;
        private UserInfoBean userInfo;
        private String quanotoBeanCopyWrite;
        private int quanotoBeanNum;

        public long getActivityBeginTime() {
            return activityBeginTime;
        }

        public long getActivityEndTime() {
            return activityEndTime;
        }

        public int getActivityType() {
            return activityType;
        }

        public String getBanner() {
            return banner;
        }

        public String getBannerUrl() {
            return bannerUrl;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getDesc() {
            return desc;
        }

        public String getDiscussionId() {
            return discussionId;
        }

        public int getDiscussionNum() {
            return discussionNum;
        }

        public long getEffectiveTime() {
            return effectiveTime;
        }

        public String getHyperlink() {
            return hyperlink;
        }

        public String getHyperlinkCopywriter() {
            return hyperlinkCopywriter;
        }

        public String getId() {
            return id;
        }

        /**
         * Returns null even though the bean has an id field, so the adapter sees no identity for
         * topic rows; getId is the way to read the topic's id.
         */
        @Override
        public String getItemId() {
            return null;
        }

        @Override
        public int getItemType() {
            return ContentQuestionHeaderViewHolder.LAYOUT_ID;
        }

        public String getQuanotoBeanCopyWrite() {
            return quanotoBeanCopyWrite;
        }

        public int getQuanotoBeanNum() {
            return quanotoBeanNum;
        }

        public int getProcessState() {
            return processState;
        }

        public String getTitle() {
            return title;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setActivityBeginTime(long activityBeginTime) {
            this.activityBeginTime = activityBeginTime;
        }

        public void setActivityEndTime(long activityEndTime) {
            this.activityEndTime = activityEndTime;
        }

        public void setActivityType(int activityType) {
            this.activityType = activityType;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public void setBannerUrl(String bannerUrl) {
            this.bannerUrl = bannerUrl;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setDiscussionId(String discussionId) {
            this.discussionId = discussionId;
        }

        public void setDiscussionNum(int discussionNum) {
            this.discussionNum = discussionNum;
        }

        public void setEffectiveTime(long effectiveTime) {
            this.effectiveTime = effectiveTime;
        }

        public void setHyperlink(String hyperlink) {
            this.hyperlink = hyperlink;
        }

        public void setHyperlinkCopywriter(String hyperlinkCopywriter) {
            this.hyperlinkCopywriter = hyperlinkCopywriter;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setQuanotoBeanCopyWrite(String quanotoBeanCopyWrite) {
            this.quanotoBeanCopyWrite = quanotoBeanCopyWrite;
        }

        public void setQuanotoBeanNum(int quanotoBeanNum) {
            this.quanotoBeanNum = quanotoBeanNum;
        }

        public void setProcessState(int processState) {
            this.processState = processState;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        /**
         * Serializable profile fields for the user attached to the topic. Flags such as blackcard,
         * gender, shop and vipType are raw ints that this class stores but does not interpret.
         */
        public static class UserInfoBean implements Serializable {
            private static final long serialVersionUID = 5446825023720309288L;
            private int blackcard;
            private int gender;
            private String jumpUrl;
            private String nickName;
            private String openid;
            private String personalStatus;
            private String profilePhoto;
            private int shop;
            private String verifyDesc;
            private int vipType;

            public int getBlackcard() {
                return blackcard;
            }

            public int getGender() {
                return gender;
            }

            public String getJumpUrl() {
                return jumpUrl;
            }

            public String getNickName() {
                return nickName;
            }

            public String getOpenid() {
                return openid;
            }

            public String getPersonalStatus() {
                return personalStatus;
            }

            public String getProfilePhoto() {
                return profilePhoto;
            }

            public int getShop() {
                return shop;
            }

            public String getVerifyDesc() {
                return verifyDesc;
            }

            public int getVipType() {
                return vipType;
            }

            public void setBlackcard(int blackcard) {
                this.blackcard = blackcard;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public void setJumpUrl(String jumpUrl) {
                this.jumpUrl = jumpUrl;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public void setOpenid(String openid) {
                this.openid = openid;
            }

            public void setPersonalStatus(String personalStatus) {
                this.personalStatus = personalStatus;
            }

            public void setProfilePhoto(String profilePhoto) {
                this.profilePhoto = profilePhoto;
            }

            public void setShop(int shop) {
                this.shop = shop;
            }

            public void setVerifyDesc(String verifyDesc) {
                this.verifyDesc = verifyDesc;
            }

            public void setVipType(int vipType) {
                this.vipType = vipType;
            }
        }
    }
}
