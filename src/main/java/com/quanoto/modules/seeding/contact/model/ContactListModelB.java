/*
 * Subclass of ContactListModel with no fields of its own. Its copy constructor carries every field
 * of a given model across through the setters. A null source leaves a model with default values.
 */
package com.quanoto.modules.seeding.contact.model;

public class ContactListModelB extends ContactListModel {
    private static final long serialVersionUID = -2802320026849551476L;

    public ContactListModelB() {
    }

    public ContactListModelB(ContactListModel contactListModel) {
        if (contactListModel != null) {
            setUserInfo(contactListModel.getUserInfo());
            // The feed list and user info are shared with the source model, not copied.
            setFeeds(contactListModel.getFeeds());
            setFollowStatus(contactListModel.getFollowStatus());
            setSpecialFollowStatus(contactListModel.getSpecialFollowStatus());
            setModelType(contactListModel.getModelType());
            setArticleCount(contactListModel.getArticleCount());
            setLikedCount(contactListModel.getLikedCount());
            setOfficialCount(contactListModel.getOfficialCount());
            setFollowerCount(contactListModel.getFollowerCount());
            setUseOldStyle(contactListModel.isUseOldStyle());
        }
    }
}
