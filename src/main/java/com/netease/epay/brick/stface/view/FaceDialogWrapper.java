/*
 * Passes each of the three dialog requests to an optional delegate FaceDialogHolder when one is
 * set, and otherwise shows it through the inherited code on its own activity. The choice is made
 * again on every call, so setDecorator takes effect for the next dialog. showDialogFragment is not
 * overridden, so direct calls to it always use this wrapper's own activity.
 */
package com.netease.epay.brick.stface.view;

import android.support.v4.app.FragmentActivity;

/**
 * 装饰器模式来做对话框的统一处理，设置了装饰者时交给装饰者显示，否则自己显示
 */
public class FaceDialogWrapper extends FaceDialogHolder {
    //被装饰的对象
    protected FaceDialogHolder mDecorator;

    public FaceDialogWrapper(FragmentActivity base) {
        super(base);
    }

    /**
     * 设置装饰者
     *
     * @param decorator 装饰者
     */
    public void setDecorator(FaceDialogHolder decorator) {
        // Passing null restores the inherited behaviour for later calls.
        mDecorator = decorator;
    }

    @Override
    public void showRetryDialog(String message, Runnable clickNextFail, Runnable clickCancel) {
        if (mDecorator != null) {
            mDecorator.showRetryDialog(message, clickNextFail, clickCancel);
        } else {
            super.showRetryDialog(message, clickNextFail, clickCancel);
        }
    }

    @Override
    public void showSingleButtonDialog(String title, String message, String buttonText, Runnable callbackRunnable) {
        if (mDecorator != null) {
            mDecorator.showSingleButtonDialog(title, message, buttonText, callbackRunnable);
        } else {
            super.showSingleButtonDialog(title, message, buttonText, callbackRunnable);
        }
    }

    @Override
    public void showTwoButtonDialog(String title, String msg, Runnable clickLeft, Runnable clickRight) {
        if (mDecorator != null) {
            mDecorator.showTwoButtonDialog(title, msg, clickLeft, clickRight);
        } else {
            super.showTwoButtonDialog(title, msg, clickLeft, clickRight);
        }
    }
}
