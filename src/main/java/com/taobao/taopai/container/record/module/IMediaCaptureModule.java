/*
 * Base type for recorder plug-in modules: it holds the module name and declares lifecycle hooks
 * for destruction, state updates, completion and activity results. All hooks default to no-ops,
 * and subclasses override them.
 */
package com.taobao.taopai.container.record.module;

import android.content.Intent;

import com.taobao.drabelor.media.task.SequenceBuilder;

public abstract class IMediaCaptureModule {
    protected String mModuleName;

    public void destroy() {
    }

    public final String getModuleName() {
        return mModuleName;
    }

    @Deprecated
    public void updateState(String stateName, Object stateValue) {

    }

    @Deprecated
    public void complete(SequenceBuilder sequenceBuilder) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

}
