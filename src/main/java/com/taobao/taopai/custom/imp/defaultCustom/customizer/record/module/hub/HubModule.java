/*
 * Capture module for the "customizer_hub" key. The constructor hands key, params, recorder model
 * and editor session to MediaCaptureModule. createHubFragment returns a HubFragment, which later
 * reads those values back through its mModule field.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.record.module.MediaCaptureModule;
import com.taobao.taopai.container.record.module.MediaCaptureToolFragment;

/**
 * Capture module whose hub fragment reads drabelorParams, recorderModel and editorSession from this
 * module.
 */
public class HubModule extends MediaCaptureModule {

    public HubModule(String key, DrabelorParams drabelorParams, RecorderModel recorderModel,MediaEditorSession editorSession) {
        super(key,drabelorParams,recorderModel,editorSession);
    }

    @Override
    public MediaCaptureToolFragment createHubFragment() {
        return new HubFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
