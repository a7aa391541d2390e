/*
 * Reports page-appear and page-end events for fragments that implement TrackablePage and return
 * true from shouldFlowTrack. Visibility changes and resume/pause both drive onPageAppear and
 * onPageDisAppear, and isPageAppear keeps starts and ends alternating. A willJumpH5 intent extra
 * blocks appearance until a first disappearance sets mH5Intercept. addExtraDot sends a separate
 * custom event with the enter flag and page type each time the fragment becomes visible and on
 * each pause.
 */
package com.quanoto.modules.brick.component;

import android.content.Context;

import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTCustomAction;

import fragment.TrackablePage;
import app.log2.ErrorReporter;
import app.track2.PageTracker;
import app.util.ActivityStack;

import java.util.HashMap;
import java.util.Map;

public class UTDotFragment extends BaseVisibilityFragment {
    /**
     * Set in onResume and cleared in onPause, so a visibility change while paused reports no
     * appearance.
     */
    private boolean isResume = false;
    private boolean isPageAppear = false;
    private boolean mH5Intercept = false;

    public boolean usedInMultiFragment() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if ((this instanceof TrackablePage) && ((TrackablePage) this).shouldFlowTrack()) {
            PageTracker.onPageCreated(this, (TrackablePage) this);
        }
    }

    @Override // com.quanoto.modules.brick.component.BaseVisibilityFragment
    public void onVisibilityChanged(boolean isVisibilityToUser) {
        super.onVisibilityChanged(isVisibilityToUser);
        // Appearance is reported only while resumed. Hiding ends the page.
        if (isVisibilityToUser && this.isResume) {
            onPageAppear();
        }
        if (!isVisibilityToUser) {
            onPageDisAppear();
        }
        if (isVisibilityToUser) {
            addExtraDot(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.isResume = true;
        // Appearance on resume is skipped when another activity is current on the stack.
        if (usedInMultiFragment() && ActivityStack.getCurrentActivity() == getActivity()) {
            onPageAppear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.isResume = false;
        if (usedInMultiFragment()) {
            onPageDisAppear();
            addExtraDot(false);
        }
    }

    private void onPageAppear() {
        if (!this.isPageAppear) {
            if (getActivity() == null) {
                return;
            }
            // Example: with willJumpH5 true and mH5Intercept false, the call returns here; after
            // the next disappearance sets mH5Intercept, the same call goes on to start the page.
            if (getActivity().getIntent() != null && getActivity().getIntent().getBooleanExtra("willJumpH5", false) && (!this.mH5Intercept)) {
                return;
            }
            if (!(this instanceof TrackablePage) || !((TrackablePage) this).shouldFlowTrack() || getActivity() == null) {
                return;
            }
            // Set before the tracker call, so a second appearance before any end is ignored.
            this.isPageAppear = true;
            PageTracker.onDotPageStarted((TrackablePage) this);
        }
    }

    private void onPageDisAppear() {
        if (getActivity() == null) {
            return;
        }
        if (getActivity().getIntent() != null && getActivity().getIntent().getBooleanExtra("willJumpH5", false) && (!this.mH5Intercept)) {
            // No page end is sent for this call, even if isPageAppear is set.
            this.mH5Intercept = true;
        } else if (!this.isPageAppear) {
        } else {
            if (!(this instanceof TrackablePage) || !((TrackablePage) this).shouldFlowTrack() || getActivity() == null) {
                return;
            }
            this.isPageAppear = false;
            PageTracker.onPageEnd((TrackablePage) this);
        }
    }

    private void addExtraDot(boolean onShow) {
        if (!(this instanceof TrackablePage)) {
            return;
        }
        try {
            TrackablePage page = (TrackablePage) this;
            if (!page.shouldFlowTrack()) {
                return;
            }
            Map<String, String> arg = new HashMap<>();
            // Values go in as strings, for example "true" or "false" for pageEnter.
            arg.put("pageEnter", "" + onShow);
            arg.put("pageName", "" + page.getStatisticPageType());
            TrackHelper.trackAction(getActivity(), new UTCustomAction().startBuild()
                    .buildUTBlock("self_page").buildUTKeys(arg).commit());

        } catch (Exception e) {
            // Any tracking failure is reported and swallowed, so the lifecycle callback that
            // triggered it still completes.
            ErrorReporter.upload(e);
        }
    }
}
