/*
 * Contract a swipe-back host provides: two activities, a SwipeBackLayout, two flags, and start and
 * end notifications for top drags and swipe-backs.
 */
package app.swipeback;

import android.app.Activity;

import com.bradelor.swipeback.SwipeBackLayout;

public interface SwipeBackHost {

    boolean isSwipeBackDisableForever();

    boolean isCommonLaunchAnim();

    Activity getActivity();

    Activity getSecondTopActivity();

    void onTopDragStart();

    void onTopDragEnd();

    void onSwipeBackStart();

    void onSwipeBackEnd();

    SwipeBackLayout getSwipeBackLayout();
}
