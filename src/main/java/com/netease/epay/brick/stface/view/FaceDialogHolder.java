/*
 * Builds three kinds of dialog fragments and shows them on the host activity given at
 * construction: a message with one button, a title and message with two buttons, and a retry
 * prompt whose two labels come from string resources. Each public show method wraps the caller's
 * Runnables in the fragment's callback interface, skipping any that are null. All of them funnel
 * into showDialogFragment, which checks the activity's state before showing.
 */
package com.netease.epay.brick.stface.view;

import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.netease.epay.brick.stface.R;
import com.netease.epay.sdk.base.ui.OnlyMessageFragment;
import com.netease.epay.brick.stface.fragment.RetryFragment;
import com.netease.epay.brick.stface.fragment.TitleMsg2BtnFragment;

/**
 * 展示对话框的类
 */
public class FaceDialogHolder {

    /**
     * Host activity whose support fragment manager shows every dialog; if it is null, every show
     * quietly does nothing.
     */
    private FragmentActivity mBase;

    public FaceDialogHolder(FragmentActivity base) {
        mBase = base;
    }

    /**
     * 显示单按钮弹框
     *
     * @param title         标题
     * @param message       消息
     * @param buttonText    按钮文字
     * @param callbackRunnable 按钮回调
     */
    public void showSingleButtonDialog(String title, String message, String buttonText,
                                       final Runnable callbackRunnable) {
        // The tag and button text passed to the callback are ignored; only the caller's runnable
        // runs, and a null runnable means the click runs no caller code.
        showDialogFragment(OnlyMessageFragment.newInstance(title, message, buttonText,
                new OnlyMessageFragment.IOnlyMessageCallback() {
                    @Override
                    public void callback(String tag, String positiveButton) {
                        if (callbackRunnable != null) {
                            callbackRunnable.run();
                        }
                    }
                }));
    }

    /**
     * 显示双按钮弹框
     *
     * @param title        标题
     * @param msg          消息
     * @param clickLeft  按钮回调
     * @param clickRight 按钮回调
     */
    public void showTwoButtonDialog(final String title, final String msg, final Runnable clickLeft, final Runnable clickRight) {
        // Title and message are not passed as arguments; the fragment reads them through the
        // getters of this callback.
        showDialogFragment(TitleMsg2BtnFragment.getInstance(new TitleMsg2BtnFragment.ITitleTwoBtnFragCallback() {
            @Override
            public void rightClick() {
                if (clickRight != null) {
                    clickRight.run();
                }
            }

            @Override
            public void leftClick() {
                if (clickLeft != null) {
                    clickLeft.run();
                }
            }

            @Override
            public String getMsg() {
                return msg;
            }

            @Override
            public String getTitle() {
                return title;
            }
        }));
    }

    /**
     * 显示重试弹框
     *
     * @param message       消息
     * @param clickNextFail 按钮回调
     * @param clickCancel   按钮回调
     */
    public void showRetryDialog(String message, final Runnable clickNextFail, final Runnable clickCancel) {
        // Checked here as well because getLeft and getRight read their labels from mBase when the
        // fragment asks for them.
        if (mBase != null) {
            showDialogFragment(RetryFragment.getInstance(message, new RetryFragment.ITitleTwoBtnFragCallback() {
                @Override
                public void rightClick() {
                    if (clickNextFail != null) {
                        clickNextFail.run();
                    }
                }

                @Override
                public void leftClick() {
                    if (clickCancel != null) {
                        clickCancel.run();
                    }
                }

                @Override
                public String getLeft() {
                    // The left label is cancel and runs clickCancel; the right label is next-fail
                    // and runs clickNextFail.
                    return mBase.getString(R.string.epaystface_cancel);
                }

                @Override
                public String getRight() {
                    return mBase.getString(R.string.epaystface_nextFail);
                }
            }));
        }
    }

    /**
     * 显示弹框的具体方法
     *
     * @param fragment 弹框
     */
    public boolean showDialogFragment(final DialogFragment fragment) {

        // Returns true only when show was called; the show methods above discard this result, so a
        // skipped dialog is visible only to direct callers.
        if (mBase != null && mBase.getSupportFragmentManager() != null && fragment != null) {
            // Activity.isDestroyed exists only from API 17, so on older devices only the fragment
            // manager check below catches a torn-down host.
            if (Build.VERSION.SDK_INT >= 17 && mBase.isDestroyed()) {
                return false;
            }
            // Once the fragment manager itself is destroyed, the dialog is skipped instead of
            // being shown on it.
            if (mBase.getSupportFragmentManager().isDestroyed()) {
                return false;
            }
            // The tag is the fragment's class simple name, so two dialogs of the same class share
            // one tag.
            fragment.show(mBase.getSupportFragmentManager(), fragment.getClass().getSimpleName());
            return true;
        }

        return false;
    }
}
