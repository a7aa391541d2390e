/*
 * Holds the profile of an author shown on the seeding pages and serves it both as an
 * exposure-tracked list item and as a followable user. Most members are plain accessors. The
 * interface methods map onto the same fields: getItemId returns the same id as getId, getOpenId
 * returns the same value as getOpenid, and the follow and special-follow statuses can be changed
 * in place through the FollowableUser setters.
 */
package com.quanoto.modules.seeding;

import com.quanoto.modules.brick.adapter.BaseExposureItem;
import com.quanoto.modules.seeding.follow.FollowableUser;

import java.util.List;

/**
 * Description :  种草页面用到的作者数据
 */
public class SeedingUserInfo extends BaseExposureItem implements FollowableUser {
    /**
     * Fixed, so serialized instances stay readable as long as the field layout stays compatible.
     */
    private static final long serialVersionUID = -8038338519742086020L;
    //博主信息
    private String profilePhoto; //头像地址
    private String openid; //openid
    private String nickName;//博主昵称
    private String id;//Uid
    private String verifyDesc;//认证描述
    private int starType;//达人类型
    private int gender;//性别
    private int vipType;//vip类型
    private String jumpUrl;//跳转url
    private int blackcard;//是否黑卡
    private int shop;//店铺类型
    private String oneThingCornerImg;//二级页面头部设置图片
    private int nameWidth;// 名字宽度.列表种草透传信息
    private long displayTime;//辅助使用
    private String account;
    private String personalStatus;
    private String scmInfo;
    private List<String> articleImageList;//最近发文的数个圆形图片
    private int specialFollowStatus;//该博主的特别关注状态
    private int followStatus;// 该博主的关注状态

    @Override
    public int getItemType() {
        // Every instance reports item type 0, whatever its fields hold.
        return 0;
    }

    @Override
    public String getItemId() {
        // Exposure tracking is keyed on the author id; a null id is returned as null.
        return id;
    }

    @Override
    public String getNickName() {
        return nickName;
    }

    @Override
    public int getSpecialFollowStatus() {
        return specialFollowStatus;
    }

    /**
     * Reached through FollowableUser, so a status set there is stored in this object and is what
     * getSpecialFollowStatus returns afterwards.
     */
    @Override
    public void setSpecialFollowStatus(int specialFollowStatus) {
        this.specialFollowStatus = specialFollowStatus;
    }

    @Override
    public int getFollowStatus() {
        return followStatus;
    }

    @Override
    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public long getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(long displayTime) {
        this.displayTime = displayTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Second spelling of the setter; both write nickName, so data mapped under either name ends up
     * in the same field.
     */
    public void setNickname(String nickname) {
        setNickName(nickname);
    }

    public String getVerifyDesc() {
        return verifyDesc;
    }

    public void setVerifyDesc(String verifyDesc) {
        this.verifyDesc = verifyDesc;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getOpenid() {
        return openid;
    }

    @Override
    public String getOpenId() {
        return getOpenid();
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public int getStarType() {
        return starType;
    }

    public void setStarType(int starType) {
        this.starType = starType;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPersonalStatus() {
        return personalStatus;
    }

    public void setPersonalStatus(String personalStatus) {
        this.personalStatus = personalStatus;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public int getShop() {
        return shop;
    }

    public void setShop(int shop) {
        this.shop = shop;
    }

    public int getBlackcard() {
        return blackcard;
    }

    public void setBlackcard(int blackcard) {
        this.blackcard = blackcard;
    }

    public String getOneThingCornerImg() {
        return oneThingCornerImg;
    }

    public void setOneThingCornerImg(String oneThingCornerImg) {
        this.oneThingCornerImg = oneThingCornerImg;
    }

    public String getScmInfo() {
        return scmInfo;
    }

    public void setScmInfo(String scmInfo) {
        this.scmInfo = scmInfo;
    }

    public int getNameWidth() {
        return nameWidth;
    }

    public void setNameWidth(int nameWidth) {
        this.nameWidth = nameWidth;
    }

    public List<String> getArticleImageList() {
        return articleImageList;
    }

    /**
     * The caller's list is stored itself, not copied, so later changes to that list are visible
     * here; null is kept as null.
     */
    public void setArticleImageList(List<String> articleImageList) {
        this.articleImageList = articleImageList;
    }
}
