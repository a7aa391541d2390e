/*
 * The entity being commented on, together with its owner. isSameUser returns true only when both
 * users are non-null and both openids are non-empty and equal. Any missing piece gives false, so
 * two users without openids never match.
 */
package com.quanoto.modules.seeding.comment.model;

import android.text.TextUtils;

import java.io.Serializable;

public class SeedingCommentTargetEntity implements Serializable {
    public SeedingCommentUser userInfoSimple;
    public String id;
    public int type;

    public boolean isSameUser(SeedingCommentUser o) {
        if (userInfoSimple != null) {
            if (o != null) {
                if (!TextUtils.isEmpty(userInfoSimple.openid)
                        && !TextUtils.isEmpty(o.openid)) {
                    return userInfoSimple.openid.equals(o.openid);
                }
            }
        }
        return false;
    }
}
