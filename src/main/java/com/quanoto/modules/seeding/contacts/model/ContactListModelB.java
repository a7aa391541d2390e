/*
 * Subclass that copies all ten properties of a ContactListModel into a new instance, so the same
 * data can be held under a distinct runtime type.
 */
package com.quanoto.modules.seeding.contacts.model;

public class ContactListModelB extends ContactListModel {
    private static final long serialVersionUID = -2802320026849551476L;

    public ContactListModelB() {

    }

    /**
     * A null source yields an instance with default values. The copy is shallow: userInfo and the
     * feeds list are shared with the source rather than duplicated.
     */
    public ContactListModelB(ContactListModel contactListModel) {
        if (contactListModel != null) {
            setUserInfo(contactListModel.getUserInfo());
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
