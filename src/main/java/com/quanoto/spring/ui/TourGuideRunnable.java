/*
 * Runnable that shows the same tour guide as TourGuideDismissListener on MainActivity's activity
 * tab, with top gravity, a circle overlay and the key "activity". Because it is a Runnable, it can
 * be posted so the guide appears later.
 */
package com.quanoto.spring.ui;

import android.view.Gravity;

import com.quanoto.R;
import com.quanoto.spring.common.widget.TouGuideView.Overlay;
import com.quanoto.spring.service.TourGuideHelper;

class TourGuideRunnable implements Runnable {
    final MainActivity activity;

    TourGuideRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TourGuideHelper.showGuide(activity.activityTab, activity, activity.getString(R.string.tour_guide_activity),
                Gravity.TOP, R.drawable.quanoto_code, "activity",
                Overlay.Style.Circle);
    }
}
