/*
 * Base activity that routes permission and activity results to registered listeners. The
 * three-argument startActivityForResult stores one result listener, and onActivityResult wraps its
 * call in a DelayedTask that runs on the next onResume and then clears both. A permission
 * listener, once set, receives every permission and activity result first. Orientation requests
 * are dropped when isAndroidO is true.
 */
package com.quanoto.core.app;

import task.DelayedTask;
import lifecycle.LifecycleContext;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.activity2.ActivityLauncher;
import app.activity2.ActivityResultListener;
import app.orientation.ScreenOrientationUtil;
import app.permission2.PermissionResultHost;
import app.permission2.PermissionResultListener;

/**
 * 处理权限回调和 onActivityResult 回调
 */
public abstract class CoreBaseActivity extends FragmentActivity implements LifecycleContext, PermissionResultHost, ActivityLauncher {

    private PermissionResultListener mRequestPermissionsResult;

    /**
     * Holds only one pending listener, so a second startActivityForResult replaces the first
     * before it fires.
     */
    private ActivityResultListener mOnActivityResultListener;

    private DelayedTask mOnActivityResultRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // 检查 onActivityResult 的回调
        checkActivityResults();
        super.onResume();
    }

    private void checkActivityResults() {
        if (mOnActivityResultRunnable != null) {
            // Runs at most once: it is cleared right after running, and onDestroy also clears it.
            mOnActivityResultRunnable.run();
            mOnActivityResultRunnable = null;
        }
    }

    @Override
    public void setRequestPermissionResultCallback(PermissionResultListener listener) {
        this.mRequestPermissionsResult = listener;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (mRequestPermissionsResult != null) {
            mRequestPermissionsResult.onActivityResult(requestCode, resultCode, data);
        }
        if (this.mOnActivityResultListener != null) {
            // Deferring to onResume matters because Android delivers onActivityResult before the
            // activity resumes.
            mOnActivityResultRunnable = new DelayedTask(new Runnable() {
                @Override
                public void run() {
                    mOnActivityResultListener.onActivityResult(requestCode, resultCode, data);
                    mOnActivityResultListener = null;
                }
            }, this);
        } else {
            // The FragmentActivity handling runs only when no result listener was registered.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mRequestPermissionsResult != null) {
            mRequestPermissionsResult.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        // Dropping both references means a result that arrives without a following onResume never
        // fires.
        mOnActivityResultListener = null;
        mOnActivityResultRunnable = null;
        super.onDestroy();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (ScreenOrientationUtil.isAndroidO()) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, ActivityResultListener listener) {
        // The listener must be stored before launching so that the result can find it.
        mOnActivityResultListener = listener;
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public abstract boolean isAlive();
}
