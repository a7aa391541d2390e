/*
 * Holds one topic's display data as a BaseExposureItem: title, text, images, links, activity
 * timing and state, discussion count and related users. All state is plain fields with getters and
 * setters, and nothing checks one field against another. getItemId derives from id, and
 * getItemType is fixed to R.layout.topic_display.
 */
package com.quanoto.modules.seeding.tab.model;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseExposureItem;
import com.quanoto.modules.seeding.SeedingUserInfo;

import java.util.List;

public class TopicDisplay extends BaseExposureItem {
    private static final long serialVersionUID = -1133509389499296961L;

    private String id;

    /**
     * The three time values are stored as given; nothing here checks that begin precedes end or
     * converts their units.
     */
    private long activityBeginTime;

    private long activityEndTime;

    private long effectiveTime;

    private String title;

    private String desc;

    /**
     * Kept by reference, so later changes to the caller's list show through getPortraitList.
     */
    private List<String> portraitList;

    private int discussionNum;

    private String label;

    private String baseImg;

    private String scmInfo;

    /**
     * user and userInfo are separate fields; setting one never updates the other.
     */
    private List<SeedingUserInfo> user;

    /**
     * activityType and processState are raw ints whose values this class does not interpret.
     */
    private int activityType;

    private int processState;

    /**
     * bannerUrl and banner, like hyperlink and hyperlinkCopywriter, are independent strings with
     * separate accessors.
     */
    private String bannerUrl;

    private String hyperlinkCopywriter;

    private String actionDesc;

    private String banner;
    private String hyperlink;
    /**
     * Public, so it can be written directly as well as through setQuanotoBeanCopyWrite.
     */
    public String quanotoBeanCopyWrite;
    private SeedingUserInfo userInfo;

    public String getActionDesc() {
        return actionDesc;
    }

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

    public String getBaseImg() {
        return baseImg;
    }

    public String getDesc() {
        return desc;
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

    @Override
    public String getItemId() {
        // String.valueOf turns a null id into the four-character string "null", so all topics
        // without an id share that item id.
        return String.valueOf(id);
    }

    @Override
    public int getItemType() {
        // A fixed layout id, so every topic row uses the same view type whatever its activity
        // type.
        return R.layout.topic_display;
    }

    public String getQuanotoBeanCopyWrite() {
        return quanotoBeanCopyWrite;
    }

    public String getLabel() {
        return label;
    }

    public List<String> getPortraitList() {
        return portraitList;
    }

    public int getProcessState() {
        return processState;
    }

    public String getScmInfo() {
        return scmInfo;
    }

    public String getTitle() {
        return title;
    }

    public List<SeedingUserInfo> getUser() {
        return user;
    }

    public SeedingUserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Returns this so it can be chained, as do setBaseImg and setPortraitList; the other setters
     * return void.
     */
    public TopicDisplay setActionDesc(String actionDesc) {
        this.actionDesc = actionDesc;
        return this;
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

    public TopicDisplay setBaseImg(String baseImg) {
        this.baseImg = baseImg;
        return this;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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

    public void setLabel(String label) {
        this.label = label;
    }

    public TopicDisplay setPortraitList(List<String> portraitList) {
        this.portraitList = portraitList;
        return this;
    }

    public void setProcessState(int processState) {
        this.processState = processState;
    }

    public void setScmInfo(String scmInfo) {
        this.scmInfo = scmInfo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser(List<SeedingUserInfo> user) {
        this.user = user;
    }

    public void setUserInfo(SeedingUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
