/*
 * Record-page module that owns at most one hub fragment. The fragment is created lazily by
 * subclasses through createHubFragment and is linked back to the module. Activity results are
 * forwarded to it. Closing finishes the fragment and asks the editor session to close the module
 * by name.
 */
package com.taobao.taopai.container.record.module;

import android.content.Intent;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.container.edit.MediaEditorSession;

import java.util.HashMap;
import java.util.Map;

public abstract class MediaCaptureModule extends IMediaCaptureModule {

    public final DrabelorParams drabelorParams;

    public RecorderModel recorderModel;

    public MediaEditorSession editorSession;

    private MediaCaptureToolFragment mHubFragment;

    public MediaCaptureModule(String moduleName, DrabelorParams drabelorParams,
                              RecorderModel recorderModel, MediaEditorSession editorSession) {
        this.mModuleName = moduleName;
        this.drabelorParams = drabelorParams;
        this.recorderModel = recorderModel;
        this.editorSession = editorSession;
    }

    /**
     * Returns null by default, in which case getHubFragment also returns null.
     */
    public MediaCaptureToolFragment createHubFragment() {
        return null;
    }

    public void onDestroy() {
    }

    /**
     * Finishes the fragment before issuing the "closeCustomModule" command so the UI is removed
     * first. The command carries this module's name so the session can identify it.
     */
    public final void closeModule() {
        if (mHubFragment != null) {
            mHubFragment.finish();
            mHubFragment = null;
        }
        Map map = new HashMap();
        map.put("action", "closeCustomModule");
        map.put("module_name", this.mModuleName);
        editorSession.runCommand("plugin_module", map);
    }

    /**
     * Drops the fragment reference without finishing it, then runs the subclass hook.
     */
    @Override
    public final void destroy() {
        mHubFragment = null;
        onDestroy();
    }

    /**
     * Creates the fragment once and caches it. If creation returns null, creation is retried on
     * the next call.
     */
    public final MediaCaptureToolFragment getHubFragment() {
        if (mHubFragment == null) {
            mHubFragment = createHubFragment();
            if (mHubFragment != null) {
                mHubFragment.setModule(this);
            }
        }
        return mHubFragment;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mHubFragment != null) {
            mHubFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
