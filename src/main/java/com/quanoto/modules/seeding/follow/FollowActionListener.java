/*
 * Callback for a follow action being cancelled or for a user's follow state changing.
 */
package com.quanoto.modules.seeding.follow;

public interface FollowActionListener {
    void onCancel();

    void onFollowChanged(FollowableUser followableUser);
}
