/*
 * Activity base that delegates swipe-back and top-drag gestures to a SwipeBackHelper created in
 * onCreate. The helper is set up in onPostCreate and receives every window focus change. It works
 * with this activity as its SwipeBackHost, which supplies the activity itself, the previous
 * activity from ActivityStack, and empty gesture hooks that subclasses extend.
 */
package com.quanoto.modules.brick.component;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.CallSuper;

import app.swipeback.SwipeBackHost;
import app.util.ActivityStack;

import com.quanoto.core.app.CoreBaseActivity;
import com.bradelor.swipeback.SwipeBackHelper;
import com.bradelor.swipeback.SwipeBackLayout;

public abstract class SwipeBackActivity extends CoreBaseActivity implements SwipeBackHost {
    private SwipeBackHelper mSwipeBackDelegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, so the enable setters below must not be called before
        // onCreate.
        mSwipeBackDelegate = new SwipeBackHelper(this);
    }

    @CallSuper
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // @CallSuper because an override that skips this call leaves swipe-back never set up.
        mSwipeBackDelegate.setupSwipeBack(savedInstanceState);
    }

    @CallSuper
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mSwipeBackDelegate.recoverSwipeBack(hasFocus);
    }

    @Override
    public boolean isSwipeBackDisableForever() {
        return false;
    }

    @Override
    public boolean isCommonLaunchAnim() {
        return true;
    }

    /**
     * 设置侧滑是否生效
     */
    public void setSwipeBackEnable(boolean enabled) {
        mSwipeBackDelegate.setSwipeBackEnable(enabled);
    }

    /**
     * 设置顶部下拉手势是否生效
     */
    public void setTopDragEnable(boolean enabled) {
        mSwipeBackDelegate.setTopDragEnable(enabled);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Activity getSecondTopActivity() {
        return ActivityStack.getPreviousActivity();
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackDelegate.swipeBackLayout;
    }

    @CallSuper
    @Override
    public void onSwipeBackStart() {
    }

    @CallSuper
    @Override
    public void onSwipeBackEnd() {
    }

    @CallSuper
    @Override
    public void onTopDragStart() {
    }

    @CallSuper
    @Override
    public void onTopDragEnd() {
    }

    @Override
    public abstract boolean isAlive();

}
