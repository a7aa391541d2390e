package com.quanoto.spring.ui;

import android.view.Gravity;
import android.widget.PopupWindow;

import com.quanoto.R;
import com.quanoto.spring.common.widget.TouGuideView.Overlay;
import com.quanoto.spring.service.TourGuideHelper;

/**
 * When MainActivity's interest popup is dismissed, this clears interestPopup and then shows a tour
 * guide on the activity tab. The guide uses top gravity, a circular overlay and the key
 * "activity", and it is the third popup in the chain after the advertisement and interest popups.
 */
class TourGuideDismissListener implements PopupWindow.OnDismissListener {
    final MainActivity activity;

    TourGuideDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.interestPopup = null;
        TourGuideHelper.showGuide(activity.activityTab, activity, activity.getString(R.string.tour_guide_activity),
                Gravity.TOP, R.drawable.quanoto_code, "activity",
                Overlay.Style.Circle);
    }
}
