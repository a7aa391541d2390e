/*
 * Base support-library fragment that inflates its layout once per instance and reports lifecycle
 * and visibility events to ClickTracker. onCreateView inflates getLayoutId() and calls initViews
 * only while the cached view is null, and onDestroy clears that cache, so a subclass sets up its
 * views once until the fragment is destroyed. Each tracking override calls super first and then
 * passes the same event to ClickTracker.
 */
package com.taobao.taopai.business.music2.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class BaseFragment extends Fragment {

    public static final String TAG;

    public Activity mActivity;
    private View view;

    static {
        ReportUtil.addClassCallTime(2039666663);
        TAG = BaseFragment.class.getSimpleName();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to a Context that is not
        // an Activity.
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view outlives onDestroyView and only onDestroy resets it, so a recreated view
        // hierarchy gets the first inflation back and initViews is skipped.
        if (view == null) {
            // attachToRoot is false because the framework adds the returned view to the container
            // itself.
            view = inflater.inflate(getLayoutId(), container, false);
            initViews(view, savedInstanceState);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        view = null;
    }

    public abstract int     getLayoutId             ();
    protected abstract void initViews               (View view, Bundle savedInstanceState);


    @Override
    @AutoDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ClickTracker.trackHiddenChanged(this, hidden);
    }

    @Override
    @AutoDataInstrumented
    public void onResume() {
        super.onResume();
        ClickTracker.trackResume(this);
    }

    @AutoDataInstrumented
    @Override
    public void onViewCreated( View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ClickTracker.trackViewCreated(this, view);
    }

    @Override
    @AutoDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        ClickTracker.trackUserVisibleHint(this, isVisibleToUser);
    }
}
