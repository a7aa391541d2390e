// Stand-in for the NetEase epay SDK's full-page fragment (com.netease.epay.sdk.base.ui.FullSdkFragment),
// which the tree lacks; written from its callers.
package com.netease.epay.sdk.base.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

/** A fragment that fills its screen, drawn on the background that epayLogoBg() names. */
public class FullSdkFragment extends SdkFragment {

    /** The page's view, once it is made. */
    protected View rootView;

    /** The page's background drawable; 0 keeps the layout's own. */
    protected int epayLogoBg() {
        return 0;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        rootView = view;
        super.onViewCreated(view, savedInstanceState);
        if (epayLogoBg() != 0) {
            view.setBackgroundResource(epayLogoBg());
        }
    }

    /** The page's view of the given id. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findV(int id) {
        View root = rootView != null ? rootView : getView();
        return root == null ? null : (T) root.findViewById(id);
    }

    /**
     * The page's back step: back to the page before it in the same screen; on the screen's first
     * page, the screen's own way out (FragmentLayoutActivity.interceptExit), else the screen closes.
     */
    protected void back(View view) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else if (activity instanceof FragmentLayoutActivity) {
            ((FragmentLayoutActivity) activity).interceptExit();
        } else {
            activity.finish();
        }
    }
}
