package com.quanoto.modules.seeding.idea.viewholder;

import android.view.View;

/**
 * 跳转评论区
 */
public interface CommentNavigator {
    /**
     * 跳转评论区
     */
    void jumpToComment(View view, String extroTitle, String extroImgUrl, String extroInfo, boolean isFromOursWeb, boolean groupShow);
}
