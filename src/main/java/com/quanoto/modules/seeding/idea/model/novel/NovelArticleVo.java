/*
 * Holds one inserted article's id, text, image, author fields and counts, with a getter and setter
 * for each field and no other logic.
 */
package com.quanoto.modules.seeding.idea.model.novel;

import java.io.Serializable;

/**
 * One article inserted in a novel: what /api/novel/article returns under "articleList"
 * (parsed by fastjson, so a bean with getters and setters).
 */
public class NovelArticleVo implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized copies readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A primitive long, so an answer that lacks the id leaves 0 here rather than null.
     */
    private long articleId;
    private String title;
    private String desc;
    private String imgUrl;
    private String nickname;
    private String photo;
    /**
     * The counts are primitive longs as well, so a missing count reads as 0.
     */
    private long favorNum;
    private long commentNum;
    /**
     * jumpUrl is stored as given; nothing in this class checks or parses it.
     */
    private String jumpUrl;

    public long getArticleId() {
        return articleId;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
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

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
