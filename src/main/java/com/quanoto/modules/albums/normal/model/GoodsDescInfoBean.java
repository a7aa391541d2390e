package com.quanoto.modules.albums.normal.model;

import java.io.Serializable;

/**
 * The note under a ranked album goods: who wrote it (nickname, avatar), its title and text, and the
 * score (0-100) the rank row shows as text and progress.
 */
public class GoodsDescInfoBean implements Serializable {

    private static final long serialVersionUID = 5436170870934218893L;

    private String nickname;
    private String avatar;
    private String title;
    private String desc;
    private int score;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
