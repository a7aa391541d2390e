/*
 * Base for fragments whose layout holds a Toolbar. Once the view exists, it installs that toolbar
 * as the host activity's support action bar with an up arrow and a title, tints the title and
 * navigation icon, and offers animations that slide the toolbar out and back in.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.quanoto.R;

import app.util.StatusBarUtils;

/**
 * Fragment, a common base class of other fragments
 * with a Toolbar.
 */

public abstract class ActionBarFragment extends BaseFragment {

    private Toolbar mToolbar;

    private ActionBar mActionBar;

    /**
     * Requires the host to be an AppCompatActivity and the inflated view to contain the id
     * returned by getToolbarResId; the icon tint runs after the up arrow is enabled and is skipped
     * if the toolbar has no icon.
     */
    private void setupActionBar(View view) {
        mToolbar = view.findViewById(getToolbarResId());
        mToolbar.setTitleTextColor(getResources().getColor(R.color.q4));
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(mToolbar);
        mActionBar = activity.getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(true);

        ViewCompat.setElevation(mToolbar, 2);
        Drawable drawable = mToolbar.getNavigationIcon();
        if (null != drawable) {
            drawable.setColorFilter(getResources().getColor(R.color.q4), PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupActionBar(view);
    }

    private static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }

    public ActionBar getActionBar() {
        return mActionBar;
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public int getToolbarResId() {
        return R.id.toolbar;
    }

    public void hideActionBar() {
        // Moves the toolbar up by its own height plus the status bar height, so it clears the top
        // of the screen; for example 56 + 24 px gives translationY -80.
        mToolbar.animate().translationY(-(mToolbar.getHeight() + getStatusBarHeight(getContext()))).start();
    }

    public void showActionBar() {
        mToolbar.animate().translationY(0).start();
    }
}
