/*
 * A DialogFragment base that a CustomModule creates and binds through setModule. It takes its
 * enter and exit animations from that module and shows a loading view that is created on first
 * use. It also offers no-op hooks for drafts, state, commit, rollback and completion, which the
 * module forwards its calls to. The final methods stateUpdated and complete wrap the overridable
 * onStateUpdated and onComplete.
 */
package com.taobao.taopai.container.module.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.Animation;

import androidx.fragment.app.DialogFragment;

import com.quanoto.R;
import com.taobao.taopai.business.draft.DraftHelperV2;
import com.taobao.drabelor.business.view.share.LoadingView;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.drabelor.media.task.SequenceBuilder;

public class CustomFragment<T extends CustomModule> extends DialogFragment {
    private T mModule;
    private LoadingView mLoadingView;

    /**
     * The return value is passed to setShowsDialog in onCreate; the default false keeps the
     * fragment from being shown as a dialog.
     */
    public boolean useAsDialog() {
        return false;
    }

    public final void showProgress() {
        showProgress(R.string.ao9);
    }

    /**
     * getContext and getString need an attached fragment. The loading view is built once and
     * reused, and its text changes only when the resource string is non-empty, so an empty string
     * leaves the earlier text in place.
     */
    public final void showProgress(int resourceId) {
        if (mLoadingView == null) {
            mLoadingView = new LoadingView(getContext());
        }
        mLoadingView.show();
        String content = getString(resourceId);
        if (!TextUtils.isEmpty(content)) {
            mLoadingView.updateProgressText(content);
        }
    }

    /**
     * Does nothing if progress was never shown, and any exception thrown by dismiss is swallowed.
     */
    public final void dismissProgress() {
        if (mLoadingView != null) {
            try {
                mLoadingView.dismiss();
            } catch (final Throwable ignored) {
            }
        }
    }

    public final T getModule() {
        return mModule;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowsDialog(useAsDialog());
    }

    @Override
    public final Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // mModule must already be set when the fragment animates; CustomModule.getFragment calls
        // setModule right after creating the fragment.
        return enter ? mModule.getEnterAnimation() : mModule.getHideAnimation();
    }

    public final void setModule(T module) {
        mModule = module;
    }

    public void saveDraft(DraftHelperV2 helper) {
    }

    public void restoreDraft(int bizType, Object draftData) {
    }

    public void onStateUpdated(String state, Object value) {
    }

    public void commit() {
    }

    public void rollback() {
    }

    public void onComplete(SequenceBuilder builder) {
    }

    public final void stateUpdated(String state, Object value) {
        onStateUpdated(state, value);
    }

    public final void complete(SequenceBuilder builder) {
        onComplete(builder);
    }
}
