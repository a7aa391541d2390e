package com.quanoto.modules.personalcenter.util;

import com.quanoto.modules.seeding.SeedingUserInfo;
import com.quanoto.modules.seeding.contact.model.ContactListModel;

/** A followed user of the following list as the contact row that the user lists show. */
public final class ContactConverter {
    /** The row type of a user of the following list (1: a recommended user). */
    public static final int TYPE_FOLLOWING = 3;

    private ContactConverter() {
    }

    public static ContactListModel convert(SeedingUserInfo userInfo) {
        ContactListModel model = new ContactListModel();
        model.setUserInfo(userInfo);
        model.setModelType(TYPE_FOLLOWING);
        if (userInfo != null) {
            model.setFollowStatus(userInfo.getFollowStatus());
            model.setSpecialFollowStatus(userInfo.getSpecialFollowStatus());
        }
        return model;
    }
}
