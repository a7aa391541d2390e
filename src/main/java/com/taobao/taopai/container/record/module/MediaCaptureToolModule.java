/*
 * Capture module with two optional fragments, an overlay and an inside-content view, each created
 * lazily by subclass factory methods and linked back to the module. Lifecycle events, completion,
 * activity results and state updates are fanned out to whichever fragments currently exist,
 * overlay first. mBundle, set through setBundle, becomes the arguments of each fragment every time
 * it is fetched. Closing finishes both fragments and then sends a "closeCustomModule" command for
 * this module's name through the editor session.
 */
package com.taobao.taopai.container.record.module;

import android.content.Intent;
import android.os.Bundle;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.drabelor.media.task.SequenceBuilder;

import java.util.HashMap;
import java.util.Map;

public abstract class MediaCaptureToolModule extends IMediaCaptureModule {

    public MediaEditorSession editorSession;

    public final DrabelorParams drabelorParams;

    /**
     * Arguments applied to the fragments on each getter call, so later setBundle values reach
     * already created fragments when they are fetched again.
     */
    public Bundle mBundle;

    private MediaCaptureToolFragment mOverlayFragment;

    private MediaCaptureToolFragment mInsideFragment;

    public MediaCaptureToolFragment createOverlayFragment() {
        return null;
    }

    public MediaCaptureToolFragment createInsideContentFragment() {
        return null;
    }

    public void setBundle(Bundle bundle) {
        this.mBundle = bundle;
    }


    public MediaCaptureToolModule(String moduleName, DrabelorParams drabelorParams, MediaEditorSession editorSession) {
        this.mModuleName = moduleName;
        this.drabelorParams = drabelorParams;
        this.editorSession = editorSession;
    }

    /**
     * Both fragments are finished and their references dropped before the session is told to close
     * the module.
     */
    public final void closeModule() {
        if (mOverlayFragment != null) {
            mOverlayFragment.finish();
            mOverlayFragment = null;
        }
        if (mInsideFragment != null) {
            mInsideFragment.finish();
            mInsideFragment = null;
        }
        Map map = new HashMap();
        map.put("action", "closeCustomModule");
        map.put("module_name", this.mModuleName);
        this.editorSession.runCommand("plugin_module", map);
    }

    /**
     * Only fragments already created receive completion; a fragment never fetched is skipped.
     */
    @Override
    public final void complete(SequenceBuilder sequenceBuilder) {
        if (mOverlayFragment != null) {
            mOverlayFragment.complete(sequenceBuilder);
        }
        if (mInsideFragment != null) {
            mInsideFragment.complete(sequenceBuilder);
        }
    }

    public void onDestroy() {
    }

    /**
     * Drops both references without finishing the fragments, then calls the subclass hook.
     */
    @Override
    public final void destroy() {
        mOverlayFragment = null;
        mInsideFragment = null;
        onDestroy();
    }

    /**
     * A null factory result leaves the field null, so creation is retried on the next call.
     */
    public final MediaCaptureToolFragment getInsideContentFragment() {
        if (mInsideFragment == null) {
            mInsideFragment = createInsideContentFragment();
            if (mInsideFragment != null) {
                mInsideFragment.setModule(this);
            }
        }
        if (mInsideFragment != null) {
            mInsideFragment.setArguments(mBundle);
        }
        return mInsideFragment;
    }

    /**
     * Same lazy pattern as the inside fragment: the fragment is cached once created and receives
     * the current bundle on every call.
     */
    public final MediaCaptureToolFragment getOverlayFragment() {
        if (mOverlayFragment == null) {
            mOverlayFragment = createOverlayFragment();
            if (mOverlayFragment != null) {
                mOverlayFragment.setModule(this);
            }
        }
        if (mOverlayFragment != null) {
            mOverlayFragment.setArguments(mBundle);
        }
        return mOverlayFragment;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mOverlayFragment != null) {
            mOverlayFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (mInsideFragment != null) {
            mInsideFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Fans the state out to each existing fragment's onStateUpdated.
     */
    @Override
    public final void updateState(String stateName, Object stateValue) {

        if (mOverlayFragment != null) {
            mOverlayFragment.onStateUpdated(stateName, stateValue);
        }
        if (mInsideFragment != null) {
            mInsideFragment.onStateUpdated(stateName, stateValue);
        }
    }


}
