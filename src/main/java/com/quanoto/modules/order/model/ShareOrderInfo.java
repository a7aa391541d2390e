/*
 * Serializable bean for a share entry: text and URL strings, several int fields and a nested
 * ShareOrderImageInfo, all reached through plain getters and setters that store and return values
 * unchanged.
 */
package com.quanoto.modules.order.model;

import java.io.Serializable;

public class ShareOrderInfo implements Serializable {

    /**
     * Explicit serialVersionUID keeps stored instances readable as long as the serialized form
     * stays compatible.
     */
    private static final long serialVersionUID = -8432299318992513776L;


    private String activityURL;

    private String body;

    private String button;

    /**
     * Int fields such as this one, acquireCoupon, isShow and interest take any int without
     * validation and read 0 until set.
     */
    private int circleFriendsShareType;

    private int acquireCoupon;

    private String label1;

    private String label2;

    private String logoURL;

    private String title;

    private String url;

    private int isShow;

    private int interest;

    /**
     * Written out along with this object when it is serialized; ShareOrderImageInfo is
     * Serializable, so this works, and an unset value is written as null.
     */
    private ShareOrderImageInfo shareOrderImageInfoView;

    public int getAcquireCoupon() {
        return acquireCoupon;
    }

    public String getActivityURL() {
        return activityURL;
    }

    public String getBody() {
        return body;
    }

    public String getButton() {
        return button;
    }

    public int getCircleFriendsShareType() {
        return circleFriendsShareType;
    }

    public int getInterest() {
        return interest;
    }

    public int getIsShow() {
        return isShow;
    }

    public String getLabel1() {
        return label1;
    }

    public String getLabel2() {
        return label2;
    }

    public String getLogoURL() {
        return logoURL;
    }

    public ShareOrderImageInfo getShareOrderImageInfoView() {
        return shareOrderImageInfoView;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setAcquireCoupon(int acquireCoupon) {
        this.acquireCoupon = acquireCoupon;
    }

    public void setActivityURL(String activityURL) {
        this.activityURL = activityURL;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setCircleFriendsShareType(int circleFriendsShareType) {
        this.circleFriendsShareType = circleFriendsShareType;
    }

    public void setInterest(int interest) {
        this.interest = interest;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public void setLabel1(String label1) {
        this.label1 = label1;
    }

    public void setLabel2(String label2) {
        this.label2 = label2;
    }

    public void setLogoURL(String logoURL) {
        this.logoURL = logoURL;
    }

    /**
     * Stores the given reference, not a copy, so changes made through the caller's object show up
     * here.
     */
    public void setShareOrderImageInfoView(ShareOrderImageInfo shareOrderImageInfoView) {
        this.shareOrderImageInfoView = shareOrderImageInfoView;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
