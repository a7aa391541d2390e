package com.quanoto.modules.seeding.live.follow;

import android.content.Context;
import android.view.View;

import app.util.ToastUtils;
import com.quanoto.core.center.router.ActivityRouter;

/**
 * What a follow of a live room leads to: a toast, or a prompt whose confirm button opens the room
 * (mUrl). The prompts close themselves; their listeners are here.
 */
public class FollowTipsHelper {

    public final Context mContext;
    /** The room page the prompt's confirm button opens. */
    public String mUrl;
    /** Run after the confirm button opened the room; null for nothing. */
    public Runnable mCallback;

    public FollowTipsHelper(Context context) {
        mContext = context;
    }

    public static void showFollowedToast() {
        ToastUtils.showToast("关注成功");
    }

    /** Opens the room the prompt is about. */
    void openRoom() {
        if (mUrl != null) {
            ActivityRouter.from(mContext).url(mUrl).start();
        }
        if (mCallback != null) {
            mCallback.run();
        }
    }

    /** "Later" on the prompt of a room about to start: only closes it. */
    public static final class WillPlayCancelListener implements View.OnClickListener {
        public static final WillPlayCancelListener INSTANCE = new WillPlayCancelListener();

        private WillPlayCancelListener() {
        }

        @Override
        public void onClick(View v) {
        }
    }

    /** Confirm on the prompt of a room about to start: goes to the room to wait for it. */
    public static final class WillPlayConfirmListener implements View.OnClickListener {
        private final FollowTipsHelper mHelper;

        public WillPlayConfirmListener(FollowTipsHelper helper) {
            mHelper = helper;
        }

        @Override
        public void onClick(View v) {
            mHelper.openRoom();
        }
    }

    /** "Later" on the prompt of a room that is live: only closes it. */
    public static final class PlayCancelListener implements View.OnClickListener {
        private final FollowTipsHelper mHelper;

        public PlayCancelListener(FollowTipsHelper helper) {
            mHelper = helper;
        }

        @Override
        public void onClick(View v) {
        }
    }

    /** Confirm on the prompt of a room that is live: opens the room. */
    public static final class PlayConfirmListener implements View.OnClickListener {
        private final FollowTipsHelper mHelper;

        public PlayConfirmListener(FollowTipsHelper helper) {
            mHelper = helper;
        }

        @Override
        public void onClick(View v) {
            mHelper.openRoom();
        }
    }
}
