/*
 * Shows nothing: a support fragment whose content is a single blank View. Each lifecycle override
 * calls the superclass first and then reports the event to ClickTracker.
 */
package com.taobao.drabelor.container.edit.module.show.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Final, so no subclass can change the blank view or the tracking.
 */
public final class EmptyFragment extends Fragment {
    static {
        ReportUtil.addClassCallTime(880688894);
    }

    @Override
    public final View onCreateView(
        final LayoutInflater inflater,
        final ViewGroup container,
        final Bundle savedInstanceState)
    {
        // Uses the inflater's context and ignores container and savedInstanceState; no layout is
        // inflated.
        return new View(inflater.getContext());
    }

    @Override
    @AutoDataInstrumented
    public final void onHiddenChanged(final boolean hidden)
    {
        // The superclass runs before tracking, so ClickTracker sees the updated hidden state.
        super.onHiddenChanged(hidden);
        ClickTracker.trackHiddenChanged(this, hidden);
    }

    @Override
    @AutoDataInstrumented
    public final void onResume()
    {
        super.onResume();
        ClickTracker.trackResume(this);
    }

    @Override
    @AutoDataInstrumented
    public final void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Passes the blank view created in onCreateView.
        ClickTracker.trackViewCreated(this, view);
    }

    @Override
    @AutoDataInstrumented
    public final void setUserVisibleHint(final boolean isVisibleToUser)
    {
        // Reports the new hint after the superclass has stored it.
        super.setUserVisibleHint(isVisibleToUser);
        ClickTracker.trackUserVisibleHint(this, isVisibleToUser);
    }
}
