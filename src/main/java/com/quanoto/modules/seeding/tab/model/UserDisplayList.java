/*
 * Serializable bean with one field that is read and written whole: the getter returns the stored
 * list itself, and the setter keeps the given reference, null included.
 */
package com.quanoto.modules.seeding.tab.model;

import com.quanoto.modules.seeding.SeedingUserInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The users that a recommended-users feed item shows (SeedingOneFeedUserModel's entity).
 */
public class UserDisplayList implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<SeedingUserInfo> userDisplayList;

    public List<SeedingUserInfo> getUserDisplayList() {
        return userDisplayList;
    }

    public void setUserDisplayList(List<SeedingUserInfo> userDisplayList) {
        this.userDisplayList = userDisplayList;
    }
}
