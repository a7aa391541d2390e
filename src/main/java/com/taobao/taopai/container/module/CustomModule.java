/*
 * Base class for a module that can serve as a capture, video-editor and image-editor module at
 * once. A host hands it shared context through the chained setters: recorder model, editor
 * session, parameters and a bundle. The module creates one fragment lazily and binds itself to it.
 * Draft, state, commit, rollback, complete and activity-result calls are forwarded to that
 * fragment's hooks. The enter and hide animations default to null, so the derived durations
 * default to zero.
 */
package com.taobao.taopai.container.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.draft.DraftHelperV2;
import com.taobao.taopai.business.image.edit.ImageMergeCallback;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.base.Size;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.drabelor.media.task.SequenceBuilder;

public abstract class CustomModule implements IMediaCaptureModule, IVideoEditorModule, IImageEditorModule {
    private RecorderModel mRecorderModel;
    private MediaEditorSession mEditorSession;
    private DrabelorParams mDrabelorParams;
    /**
     * Filled on the first getFragment call and then reused for the module's lifetime.
     */
    private CustomFragment mFragment;

    private Bundle mBundle;

    public abstract CustomFragment createFragment();

    /**
     * On the first call it creates the fragment and binds this module to it, so createFragment
     * must not return null. Every forwarding method below goes through here, so calling any of
     * them creates the fragment if it does not exist yet.
     */
    public final CustomFragment getFragment() {
        if (mFragment == null) {
            mFragment = createFragment();
            mFragment.setModule(this);
        }
        return mFragment;
    }

    /**
     * The default returns null; subclasses may override it to supply a size within the given
     * bounds.
     */
    public Size getCandidateSize(int maxWidth, int maxHeight) {
        return null;
    }

    /**
     * The default does nothing and never invokes the callback, so a caller waiting on it gets no
     * result unless a subclass overrides it.
     */
    @Override
    public void merge(int bizType, Context context, int maxWidth, int maxHeight, Object draftData, ImageMergeCallback callback) {
    }

    @Override
    public Animation getEnterAnimation() {
        return null;
    }

    @Override
    public long getEnterDuration() {
        Animation animation = getEnterAnimation();
        // The duration is read from whatever getEnterAnimation returns, so an override of that
        // method is enough. A null animation gives 0 and a 300 ms animation gives 300.
        return animation == null ? 0 : animation.getDuration();
    }

    @Override
    public Animation getHideAnimation() {
        return null;
    }

    @Override
    public long getHideDuration() {
        Animation animation = getHideAnimation();
        // Same rule as the enter duration: no hide animation gives 0, otherwise the animation's
        // own duration.
        return animation == null ? 0 : animation.getDuration();
    }

    /**
     * Each setter returns this so calls can be chained, for example
     * setRecorderModel(m).setEditSession(s).setBundle(b).
     */
    public final CustomModule setRecorderModel(RecorderModel RecorderModel) {
        this.mRecorderModel = RecorderModel;
        return this;
    }

    public final CustomModule setEditSession(MediaEditorSession editSession) {
        this.mEditorSession = editSession;
        return this;
    }

    public final CustomModule setDrabelorParameters(DrabelorParams drabelorParameters) {
        this.mDrabelorParams = drabelorParameters;
        return this;
    }

    public final CustomModule setBundle(Bundle bundle) {
        this.mBundle = bundle;
        return this;
    }

    /**
     * The getters return exactly what the setters stored, or null if the matching setter was never
     * called.
     */
    public Bundle getBundle() {
        return this.mBundle;
    }

    public RecorderModel getRecorderModel() {
        return mRecorderModel;
    }

    public MediaEditorSession getEditorSession() {
        return mEditorSession;
    }

    public DrabelorParams getDrabelorParams() {
        return mDrabelorParams;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getFragment().onActivityResult(requestCode, resultCode, data);
    }

    public void onDestroy() {
    }

    /**
     * Only runs the onDestroy hook; the fragment is neither removed nor released here.
     */
    public void destroy() {
        onDestroy();
    }

    @Override
    public void restoreDraft(int bizType, Object draftData) {
        getFragment().restoreDraft(bizType, draftData);
    }

    @Override
    public void saveDraft(DraftHelperV2 helper) {
        getFragment().saveDraft(helper);
    }

    @Override
    public void updateState(String state, Object value) {
        // The fragment's final stateUpdated passes the call on to its overridable onStateUpdated.
        getFragment().stateUpdated(state, value);
    }

    @Override
    public void commit() {
        getFragment().commit();
    }

    @Override
    public void rollback() {
        getFragment().rollback();
    }

    @Override
    public void complete(SequenceBuilder builder) {
        // The fragment's final complete passes the builder on to its overridable onComplete.
        getFragment().complete(builder);
    }
}
