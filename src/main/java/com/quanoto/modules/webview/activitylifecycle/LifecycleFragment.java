/*
 * Relays a fragment's start, resume, pause, stop and destroy callbacks to LifecycleListener
 * objects added through setLifecycleListener. The list is created on the first registration, and
 * listeners are called in insertion order with null entries skipped. onDestroy notifies every
 * listener, then empties and drops the list, so later callbacks reach no one until a listener is
 * registered again.
 */
package com.quanoto.modules.webview.activitylifecycle;

import android.annotation.SuppressLint;

import androidx.fragment.app.Fragment;

import pagelifecycle.LifecycleListener;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class LifecycleFragment extends Fragment {

    /**
     * Null until the first setLifecycleListener call, and null again after onDestroy.
     */
    private List<LifecycleListener> mLifecycleListener;

    @Override
    public void onDestroy() {
        if (mLifecycleListener != null && mLifecycleListener.size() > 0) {
            int len = mLifecycleListener.size();
            for (int i = 0; i < len; i++) {
                if (mLifecycleListener.get(i) != null) {
                    mLifecycleListener.get(i).onDestroy();
                }
            }
            mLifecycleListener.clear();
        }
        mLifecycleListener = null;
        // super.onDestroy runs after the listeners are told, while the other callbacks call super
        // first and notify afterwards.
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mLifecycleListener != null && mLifecycleListener.size() > 0) {
            int len = mLifecycleListener.size();
            for (int i = 0; i < len; i++) {
                if (mLifecycleListener.get(i) != null) {
                    mLifecycleListener.get(i).onPause();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mLifecycleListener != null && mLifecycleListener.size() > 0) {
            int len = mLifecycleListener.size();
            for (int i = 0; i < len; i++) {
                if (mLifecycleListener.get(i) != null) {
                    mLifecycleListener.get(i).onResume();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mLifecycleListener != null && mLifecycleListener.size() > 0) {
            int len = mLifecycleListener.size();
            for (int i = 0; i < len; i++) {
                if (mLifecycleListener.get(i) != null) {
                    mLifecycleListener.get(i).onStart();
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mLifecycleListener != null && mLifecycleListener.size() > 0) {
            int len = mLifecycleListener.size();
            for (int i = 0; i < len; i++) {
                if (mLifecycleListener.get(i) != null) {
                    mLifecycleListener.get(i).onStop();
                }
            }
        }
    }

    public void setLifecycleListener(LifecycleListener mLifecycleListener) {
        if (this.mLifecycleListener == null) {
            this.mLifecycleListener = new ArrayList<>();
        }
        // Null and duplicate listeners are ignored, but the list is still created even when the
        // argument is null.
        if (!this.mLifecycleListener.contains(mLifecycleListener) && mLifecycleListener != null) {
            this.mLifecycleListener.add(mLifecycleListener);
        }
    }
}
