/*
 * Sends back presses down through visible fragments, depth first, and finishes the activity only
 * when none of them uses the press. Fragments also ask the activity for container ids through
 * getFragmentContainerViewId.
 */
package com.netease.epay.sdk.klvc.base.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.netease.epay.sdk.base.ui.SdkActivity;

import java.util.List;

public abstract class BaseActivity extends SdkActivity {

    @Override
    protected void onCreateSdkActivity(Bundle savedState) {
    }

    @SuppressLint("RestrictedApi")
    private boolean handleNestedFragmentBackPressedEvent(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        if (fragments == null || fragments.size() == 0) {
            return false;
        }

        for (Fragment fragment : fragments) {
            if (fragment == null || !fragment.isVisible()) {
                continue;
            }
            if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed()) {
                return true;
            }
            if (handleNestedFragmentBackPressedEvent(fragment.getChildFragmentManager())) {
                return true;
            }
        }

        return fm.popBackStackImmediate();
    }

    @Override
    public final void onBackPressed() {
        if (handleNestedFragmentBackPressedEvent(getSupportFragmentManager())) {
            return;
        }

        if (getSupportFragmentManager().popBackStackImmediate()) {
            return;
        }

        handleBackPressed();
    }

    protected void handleBackPressed() {
        finish();
    }

    @SuppressLint("RestrictedApi")
    protected Fragment findCurVisibleFragmentExcept(Class<? extends Fragment> fragmentClass) {
        if (getSupportFragmentManager().getFragments() == null) {
            return null;
        }

        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment == null || (fragmentClass != null && fragmentClass.equals(fragment.getClass()))) {
                continue;
            }
            if (fragment.isVisible()) {
                return fragment;
            }
        }

        return null;
    }

    /**
     * Default 0. Subclasses return the container for the given fragment, and
     * BaseFragment.getContainerViewId asks for it.
     */
    public int getFragmentContainerViewId(Fragment fragment) {
        return 0;
    }
}
