package com.quanoto.modules.seeding.live.play;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.quanoto.base.util.ActivityUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Watches the app's pages for the live page (registered on the application): tells its listener
 * when the app goes to the background (the player may go to the floating window), when it comes
 * back, when another page of the app is opened over a room left in the window, and when the live
 * page shows again after a page of the app was over it. While suspended (the user left the room
 * on purpose) leaving the app is not reported.
 */
public class LiveWindowHelper implements Application.ActivityLifecycleCallbacks {

    public interface LiveWindowListener {
        /** The live page shows again after another page of the app was over it. */
        void onRestorePlayer();

        /** The app came back to the front on a page that is not the live page. */
        void onEnterApp();

        /** The app went to the background while the live page was open. */
        void onLeaveApp();

        /** The app came back to the front on the live page. */
        void onBackToApp();
    }

    private final Activity mActivity;
    private final LiveWindowListener mListener;
    private final int mStackBottomIndex;
    private final Set<Activity> mStarted = new HashSet<>();
    private boolean mInBackground;
    private boolean mCovered;
    private boolean mSuspend;

    public LiveWindowHelper(Activity activity, LiveWindowListener listener) {
        mActivity = activity;
        mListener = listener;
        int index = ActivityUtils.getActivityStack().indexOf(activity);
        mStackBottomIndex = index < 0 ? 0 : index;
        // the live page counts as started: its own start may have been told before this was registered
        if (activity != null) {
            mStarted.add(activity);
        }
    }

    /** Whether the live page activity is the page in front of the app, shown (resumed). */
    public static boolean isLiveWindowActive(Activity activity) {
        return ActivityUtils.isForeground(activity) && ActivityUtils.isActive();
    }

    /** The live page's place in the page stack: the pages from there up belong to the room. */
    public int getStackBottomIndex() {
        return mStackBottomIndex;
    }

    public void setSuspend(boolean suspend) {
        mSuspend = suspend;
    }

    /** The user leaves the room for another page: the room is not moved to the window. */
    public void onLeaveRoom() {
        setSuspend(true);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStarted.add(activity);
        if (mInBackground && mStarted.size() == 1) {
            mInBackground = false;
            if (mListener != null) {
                if (activity == mActivity) {
                    mListener.onBackToApp();
                } else {
                    mListener.onEnterApp();
                }
            }
        }
        if (activity != mActivity) {
            mCovered = true;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity != mActivity) {
            return;
        }
        mSuspend = false;
        if (mCovered) {
            mCovered = false;
            if (mListener != null) {
                mListener.onRestorePlayer();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStarted.remove(activity);
        if (mStarted.isEmpty() && !mInBackground) {
            mInBackground = true;
            if (!mSuspend && mListener != null && mActivity != null && !mActivity.isFinishing()) {
                mListener.onLeaveApp();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mStarted.remove(activity);
    }
}
