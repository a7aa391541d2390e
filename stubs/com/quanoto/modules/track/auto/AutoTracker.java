// Stand-in for the automatic click and page tracking hooks under their AutoTracker name: the same
// hooks as ClickTracker, recording nothing.
package com.quanoto.modules.track.auto;

import com.quanoto.modules.track.click.ClickTracker;

public final class AutoTracker {

    private AutoTracker() {
    }

    public static void trackClick(android.view.View view) {
        ClickTracker.trackClick(view);
    }

    public static void trackResume(Object fragment) {
        ClickTracker.trackResume(fragment);
    }

    public static void trackHiddenChanged(Object fragment, boolean hidden) {
        ClickTracker.trackHiddenChanged(fragment, hidden);
    }

    public static void trackViewCreated(Object fragment, android.view.View view) {
        ClickTracker.trackViewCreated(fragment, view);
    }

    public static void trackUserVisibleHint(Object fragment, boolean isVisibleToUser) {
        ClickTracker.trackUserVisibleHint(fragment, isVisibleToUser);
    }
}
