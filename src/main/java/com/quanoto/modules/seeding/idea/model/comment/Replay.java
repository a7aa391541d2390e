/*
 * Holds one reply: its id, text, background image, floor number, the replying user, and the user
 * and id it targets. Each field is set on its own through a setter, so nothing here keeps targetId
 * consistent with targetUser or ties floorNum to any Comment.
 */
package com.quanoto.modules.seeding.idea.model.comment;

import com.quanoto.modules.seeding.SeedingUserInfo;

import java.io.Serializable;

public class Replay implements Serializable {

    private static final long serialVersionUID = -1391332237797567557L;

    private String bgImage;
    private String content;
    private String targetId;
    private String id;
    private int floorNum;
    /**
     * Java serialization writes both user fields along with the reply, so their type must be
     * serializable whenever they are non-null.
     */
    private SeedingUserInfo user;
    private SeedingUserInfo targetUser;

    public String getBgImage() {
        return bgImage;
    }

    public String getContent() {
        return content;
    }

    public int getFloorNum() {
        return floorNum;
    }

    public String getId() {
        return id;
    }

    public String getTargetId() {
        return targetId;
    }

    public SeedingUserInfo getTargetUser() {
        return targetUser;
    }

    public SeedingUserInfo getUser() {
        return user;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFloorNum(int floorNum) {
        this.floorNum = floorNum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetUser(SeedingUserInfo targetUser) {
        this.targetUser = targetUser;
    }

    public void setUser(SeedingUserInfo user) {
        this.user = user;
    }
}
