/*
 * Base fragment for capture modules, shown either inline or as a dialog depending on useAsDialog.
 * It holds the owning module set by the module's getters, offers a lazily created loading
 * indicator, and removes itself through finish. Completion requests reach subclasses through
 * complete, which calls onComplete.
 */
package com.taobao.taopai.container.record.module;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.quanoto.R;
import com.taobao.drabelor.business.view.share.LoadingView;
import com.taobao.drabelor.media.task.SequenceBuilder;

public abstract class MediaCaptureToolFragment<T extends IMediaCaptureModule> extends DialogFragment {

    @Deprecated
    public abstract void onStateUpdated(String stateName, Object stateValue);

    protected T mModule;

    /**
     * 获取fragment的tag
     */
    public String getFragmentTag() {
        return null;
    }

    public void setModule(T module) {
        this.mModule = module;
    }

    public boolean useAsDialog() {
        return false;
    }

    /**
     * useAsDialog is read here to decide dialog display, so subclasses must return a fixed answer
     * by this point.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowsDialog(useAsDialog());
    }

    private LoadingView mLoadingView;

    /**
     * Shows the indicator with the default message resource.
     */
    public final void showProgress() {
        this.showProgress(R.string.ao9);
    }

    /**
     * The loading view is created once and reused. An empty message leaves the text unchanged
     * after showing.
     */
    public final void showProgress(int resId) {
        if (mLoadingView == null) {
            mLoadingView = new LoadingView(getContext());
        }
        mLoadingView.show();
        String msg = getString(resId);
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        mLoadingView.updateProgressText(msg);
    }

    /**
     * Failures while dismissing are swallowed, and the view is kept for a later showProgress.
     */
    public final void dismissProgress() {
        if (mLoadingView != null) {
            try {
                mLoadingView.dismiss();
            } catch (Throwable ignore) {
            }
        }
    }

    public final void complete(SequenceBuilder sequenceBuilder) {
        onComplete(sequenceBuilder);
    }

    @Deprecated
    public abstract void onComplete(SequenceBuilder sequenceBuilder);

    /**
     * Must match how the fragment was shown: a dialog is dismissed, while an inline fragment is
     * removed through a transaction from its fragment manager.
     */
    public final void finish() {
        if (useAsDialog()) {
            dismiss();
        } else {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(this);
            transaction.commit();
        }
    }
}
