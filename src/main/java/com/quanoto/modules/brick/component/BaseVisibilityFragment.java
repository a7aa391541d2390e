package com.quanoto.modules.brick.component;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment that knows whether the user can see it: resumed, not hidden, its user-visible hint
 * set, and its parent fragment (when that is a BaseVisibilityFragment too) visible. Each change
 * is reported once through onVisibilityChanged, and passed on to the child fragments that
 * registered with this one.
 */
public class BaseVisibilityFragment extends Fragment implements VisibilityObserver {
    /**
     * The state last reported through onVisibilityChanged.
     */
    private boolean mVisible = false;
    /**
     * Whether the parent fragment is visible; true when there is no such parent.
     */
    private boolean mParentVisible = true;
    private final List<VisibilityObserver> mChildObservers = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment parent = getParentFragment();
        if (parent instanceof BaseVisibilityFragment) {
            BaseVisibilityFragment parentFragment = (BaseVisibilityFragment) parent;
            mParentVisible = parentFragment.isFragmentVisible();
            parentFragment.addVisibilityObserver(this);
        }
    }

    @Override
    public void onDetach() {
        Fragment parent = getParentFragment();
        if (parent instanceof BaseVisibilityFragment) {
            ((BaseVisibilityFragment) parent).removeVisibilityObserver(this);
        }
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        checkVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkVisibility();
    }

    /**
     * Called by the parent fragment when its own visibility changes.
     */
    @Override
    public void onFragmentVisibilityChanged(boolean isVisibilityToUser) {
        mParentVisible = isVisibilityToUser;
        checkVisibility();
    }

    public void addVisibilityObserver(VisibilityObserver observer) {
        if (observer != null && !mChildObservers.contains(observer)) {
            mChildObservers.add(observer);
        }
    }

    public void removeVisibilityObserver(VisibilityObserver observer) {
        mChildObservers.remove(observer);
    }

    /**
     * The visibility last reported to onVisibilityChanged.
     */
    public boolean isFragmentVisible() {
        return mVisible;
    }

    private void checkVisibility() {
        boolean visible = mParentVisible && isResumed() && !isHidden() && getUserVisibleHint();
        if (visible != mVisible) {
            mVisible = visible;
            onVisibilityChanged(visible);
        }
    }

    /**
     * Runs once for each change of the fragment's visibility to the user. Subclasses call super,
     * which passes the change on to the registered child fragments.
     */
    public void onVisibilityChanged(boolean isVisibilityToUser) {
        for (VisibilityObserver observer : new ArrayList<>(mChildObservers)) {
            observer.onFragmentVisibilityChanged(isVisibilityToUser);
        }
    }
}
