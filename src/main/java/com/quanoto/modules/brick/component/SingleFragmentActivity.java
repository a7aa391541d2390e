/*
 * Activity that hosts one fragment in android.R.id.content, configured entirely from intent
 * extras. onCreate applies the theme, enter animation, soft input mode and swipe-back flag before
 * super.onCreate, reads the statistic overrides, and then finds the fragment by tag or
 * instantiates it by class name. finish applies an exit animation from the extras, activity
 * results are forwarded to the hosted fragment, and a positive activity_limit passes the fragment
 * to FragmentActivityFinisher.
 */
package com.quanoto.modules.brick.component;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quanoto.R;

import app.util.StatusBarUtils;

/**
 * 单一Fragment的Activity
 */
public class SingleFragmentActivity extends BaseEventActivity {
    private int mContainerViewId;
    private String mStatisticType = "";
    private String mStatisticID = "";
    protected Fragment mFragment;
    private boolean isSwipeBackDisable = false;

    /**
     * Returns the fragment already registered under the tag, reattaching it if it is detached, or
     * instantiates clazzName with the bundle and adds it. Because commit is asynchronous, a newly
     * added fragment is not yet attached when it is returned.
     */
    public Fragment addFragmentByTag(String clazzName, String tag, Bundle bundle) {
        Fragment fragment;
        FragmentManager fm = getSupportFragmentManager();
        fragment = fm.findFragmentByTag(tag);

        if (fragment == null) {
            FragmentTransaction ft = fm.beginTransaction();
            fragment = Fragment.instantiate(this, clazzName, bundle);
            ft.add(mContainerViewId, fragment, tag);
            ft.commit();
        } else if (fragment.isDetached()) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.attach(fragment);
            ft.commit();
        }
        return fragment;
    }

    public void ensureFragment() {
        if (getIntent() == null) {
            return;
        }
        Intent intent = getIntent();
        String tag = intent.getStringExtra("fragment_tag");
        // Checking the tag first reuses a fragment that the FragmentManager restored after
        // recreation, so no second copy is added.
        mFragment = getSupportFragmentManager().findFragmentByTag(tag);

        if (mFragment == null) {
            String clazzName = intent.getStringExtra("fragment_name");
            // Without a class name mFragment stays null, and the limit check below still runs with
            // that null.
            if (!TextUtils.isEmpty(clazzName)) {
                Bundle argus = intent.getBundleExtra("fragment_argu");
                mFragment = addFragmentByTag(clazzName, tag, argus);
            }
        }
        int minAlive = intent.getIntExtra("activity_limit", 0);
        if (minAlive > 0) {
            FragmentActivityFinisher.finishExtraActivities(mFragment, minAlive);
        }
    }

    @Override
    public void finish() {
        super.finish();
        Intent intent = getIntent();
        // -1 marks a missing extra; any other value is used as the exit animation, paired with the
        // fade-in for the activity underneath.
        int anim = intent.getIntExtra("theme_anim_exit", -1);
        if (anim != -1) {
            overridePendingTransition(R.anim.anim_fade_in, anim);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        if (getIntent() == null) {
            finish();
            return;
        }
        // setTheme runs before super.onCreate so the theme is in place before the base class's
        // onCreate runs.
        mContainerViewId = android.R.id.content;
        setTheme();
        super.onCreate(savedInstanceState);

        // Either value may be null; the statistic getters fall back to the superclass whenever the
        // value is null or empty.
        mStatisticType = getIntent().getStringExtra("str_statistic_type");
        mStatisticID = getIntent().getStringExtra("str_statistic_id");

        ensureFragment();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("theme_status_bar_white", false)) {
            StatusBarUtils.resetStatusBarStyle(this);
        }
    }

    @Override
    public boolean isSwipeBackDisableForever() {
        return isSwipeBackDisable;
    }

    @SuppressWarnings("ResourceType")
    public void setTheme() {
        int theme = getIntent().getIntExtra("theme", -1);
        if (theme != -1) {
            setTheme(theme);
        }
        int enterAnim = getIntent().getIntExtra("theme_anim_enter", -1);
        if (enterAnim != -1) {
            // Called during onCreate, so it replaces the opening animation for this launch.
            overridePendingTransition(enterAnim, R.anim.anim_fade_in);
        }

        int softInputFlag = getIntent().getIntExtra("theme_soft_input_flag", -1);
        if (softInputFlag != -1) {
            getWindow().setSoftInputMode(softInputFlag);
        }

        // Read before super.onCreate, so isSwipeBackDisableForever already answers from the extras
        // if the base class asks during creation.
        isSwipeBackDisable = getIntent().getBooleanExtra("swipe_back_disable", false);
    }

    @Override
    public String getStatisticPageID() {
        return TextUtils.isEmpty(mStatisticID) ? super.getStatisticPageID() : mStatisticID;
    }

    @Override
    public String getStatisticPageType() {
        return TextUtils.isEmpty(mStatisticType) ? super.getStatisticPageType() : mStatisticType;
    }
}
