/*
 * Routes comment-list interactions for one main id and type. Clicks and toggles open the comment
 * list at a comment, signing the user in first when needed. Likes go to a
 * SeedingCommentLikeManager2 helper, whose success or failure comes back through this object and
 * on to the listener given at construction. It also owns the reply page cache for the same type
 * and main id and exposes it as a CommentCacheProvider.
 */
package com.quanoto.modules.seeding.comment.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import account.AccountService;
import account.ServiceRegistry;
import app.seeding.comment.SeedingCommentListener;
import app.seeding3.SeedingNavigator;

import com.quanoto.modules.seeding.comment.model.SeedingCommentContent;
import com.quanoto.modules.seeding.comment.model.SeedingCommentToggle;

/**
 * 回复点赞展示
 */
public class SeedingCommentLikeManager extends LifecycleManagerBase implements SeedingCommentLikeListener, SeedingCommentListener, CommentCacheProvider {
    public final String mainId;
    public final int type;
    public final Context context;
    public final SeedingCommentLikeListener listener;

    public final SeedingCommentLikeManager2 helper;
    public final SeedingReplyPageCache cacheManager;

    public SeedingCommentLikeManager(Context context, SeedingCommentLikeListener l, String mainId, int type) {
        this.context = context;
        this.listener = l;
        this.mainId = mainId;
        this.type = type;

        // The helper gets this object as its like listener, so its results loop back through the
        // two like callbacks below.
        helper = new SeedingCommentLikeManager2(context, this, mainId, type);
        cacheManager = new SeedingReplyPageCache(type, mainId);
    }

    @Override
    public SeedingReplyPageCache getCommentCacheManager() {
        return cacheManager;
    }

    /**
     * 打开评论列表，未登录时先登录
     */
    public void likeComment(String commentId) {
        // The comment id is captured by the login callback, so the list still opens at the same
        // comment after sign-in. Request code 0 is passed here and checked in onLoginResult.
        boolean isLogin = ServiceRegistry.getService(AccountService.class).isLogin();
        if (!isLogin) {
            ServiceRegistry.getService(AccountService.class).startAccountAction(context, null, 0, (requestCode, resultCode, data) -> {
                onLoginResult(commentId, requestCode, resultCode, data);
            });
        } else {
            SeedingNavigator.openCommentListWithAction(context, mainId, type, commentId, null);
        }
    }

    @Override
    public void onSeedingCommentClicked(int position, SeedingCommentContent item) {
        likeComment(item.id);
    }

    @Override
    public void onSeedingCommentToggle(boolean lastStatus, int position, SeedingCommentToggle item) {
        // Toggle taps use the toggle's root id, so the list opens at the parent comment rather
        // than at a reply.
        likeComment(item.rootId);
    }

    @Override
    public void onSeedingCommentLiked(int position, SeedingCommentContent item) {
        if (helper != null) {
            helper.onSeedingCommentLiked(position, item);
        }
    }

    @Override
    public void onSeedingCommentLikedSuccess(int position, SeedingCommentContent item) {
        if (listener != null) {
            listener.onSeedingCommentLikedSuccess(position, item);
        }
    }

    @Override
    public void onSeedingCommentLikedFail(int position, SeedingCommentContent item) {
        if (listener != null) {
            listener.onSeedingCommentLikedFail(position, item);
        }
    }

    private void onLoginResult(String toLikeCommentId, int requestCode, int resultCode, Intent data) {
        // Only a successful result carrying request code 0, the code passed to startAccountAction,
        // opens the list; any other result does nothing.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 0) {
                SeedingNavigator.openCommentListWithAction(context, mainId, type, toLikeCommentId, null);
            }
        }
    }

}
