/*
 * Gives the face-check dialogs a shared look and lifecycle: a title-less dialog in the
 * epaystface_dialog style that the user cannot dismiss, with each lifecycle and visibility
 * callback passed to ClickTracker after the superclass has run.
 */
package com.netease.epay.brick.stface.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.brick.stface.R;

public class BaseDialogFragment extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run in onCreate, before the dialog is built, for the style to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.epaystface_dialog);
        // Back presses and outside touches do not close the dialog, so subclasses must dismiss it
        // themselves.
        setCancelable(false);
    }

    @AutoDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ClickTracker.trackFragmentHiddenChanged(this, hidden);
    }

    @AutoDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        ClickTracker.trackFragmentResume(this);
    }

    @AutoDataInstrumented
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ClickTracker.trackFragmentViewCreated(this, view);
    }

    @AutoDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        ClickTracker.trackFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
