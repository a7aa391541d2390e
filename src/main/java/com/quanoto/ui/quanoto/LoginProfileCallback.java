/*
 * Fills in the header name and avatar when UserInfoStore looks up the display name on its own.
 * MyQuanotoFragment.loadUserProfile creates it when the store lacks a name or photo. Each callback
 * writes the nickName field back onto the fragment, sets the name view and loads a 60x60 thumbnail
 * of the stored photo URL into the avatar view.
 */
package com.quanoto.ui.quanoto;

import com.quanoto.common.utils.Logger;
import com.quanoto.spring.common.image.QuanotoImageLoader;
import com.quanoto.spring.ui.login.UserInfoStore;

class LoginProfileCallback implements UserInfoStore.DisplayNameCallback {

    final MyQuanotoFragment fragment;

    LoginProfileCallback(MyQuanotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onName(String displayName) {
        // nickName comes from the static store, not from the displayName argument, so the field
        // and the shown text can differ.
        fragment.nickName = UserInfoStore.userName;
        fragment.userNameView.setText(displayName);
        // The avatar always uses UserInfoStore.photoUrl, whichever callback runs.
        QuanotoImageLoader.displayThumbnailWithFresco(UserInfoStore.photoUrl, 60, 60, false,
                fragment.avatarView);
    }

    @Override
    public void onNameAndPhoto(String displayName, String photoUrl) {
        fragment.nickName = UserInfoStore.userName;
        fragment.userNameView.setText(photoUrl);
        Logger.error(UserInfoStore.photoUrl);
        QuanotoImageLoader.displayThumbnailWithFresco(UserInfoStore.photoUrl, 60, 60, false,
                fragment.avatarView);
    }
}
