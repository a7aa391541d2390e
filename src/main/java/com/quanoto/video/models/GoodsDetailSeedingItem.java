/*
 * A plain data holder of seven fields, each read and written through an unchecked getter and
 * setter. Serializing an entry also serializes its user info and picture list.
 */
package com.quanoto.video.models;

import com.quanoto.modules.seeding.SeedingUserInfo;

import java.io.Serializable;
import java.util.List;

/**
 * One seeding article shown under a goods: its author, title, text, up to a few pictures, the
 * page it opens and its like and comment counts.
 */
public class GoodsDetailSeedingItem implements Serializable {

    /**
     * Fixed stream version, so stored entries are not matched against a computed id that shifts
     * whenever the class changes.
     */
    private static final long serialVersionUID = 1L;

    private SeedingUserInfo userInfoSimple;

    private String title;

    private String content;

    /**
     * Null until set; the getter returns this same list, so a caller that changes it changes the
     * entry.
     */
    private List<String> imgUrls;

    private String articleDetailPageUrl;

    /**
     * Both counts default to 0 when never set.
     */
    private long favorNum;

    private long commentNum;

    public SeedingUserInfo getUserInfoSimple() {
        return userInfoSimple;
    }

    public void setUserInfoSimple(SeedingUserInfo userInfoSimple) {
        this.userInfoSimple = userInfoSimple;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public String getArticleDetailPageUrl() {
        return articleDetailPageUrl;
    }

    public void setArticleDetailPageUrl(String articleDetailPageUrl) {
        this.articleDetailPageUrl = articleDetailPageUrl;
    }

    public long getFavorNum() {
        return favorNum;
    }

    public void setFavorNum(long favorNum) {
        this.favorNum = favorNum;
    }

    public long getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(long commentNum) {
        this.commentNum = commentNum;
    }
}
