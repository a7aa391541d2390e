package com.taobao.taopai.custom.api.record;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.plugin.IPlugin;
import com.taobao.taopai.container.record.module.IMediaCaptureModule;
import com.taobao.taopai.custom.api.TaopaiCustomizer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The record page's customizer (feature code 0): makes the capture modules the page shows by name
 * (its hub is "customizer_hub"), with the page's params, recorder model and editor session.
 */
public abstract class MediaCaptureCustomizer extends TaopaiCustomizer {

    protected DrabelorParams drabelorParams;

    protected RecorderModel mRecorderModel;

    protected MediaEditorSession mMediaEditorSession;

    private final Map<String, IMediaCaptureModule> mModules = new LinkedHashMap<>();

    @Override
    public int getTargetFeature() {
        return 0;
    }

    /** What the record page hands its customizer before any module is made. */
    public void setRecordEnvironment(DrabelorParams params, RecorderModel recorderModel, MediaEditorSession session) {
        this.drabelorParams = params;
        this.mRecorderModel = recorderModel;
        this.mMediaEditorSession = session;
    }

    public abstract List<IPlugin> getCustomPlugins();

    public abstract IMediaCaptureModule onCreateModule(String moduleName);

    public abstract void onPageEnter();

    public void onShowModule(IMediaCaptureModule module) {
    }

    /** The module made for this name; made once, then kept. Null when the customizer makes none. */
    public IMediaCaptureModule getModule(String moduleName) {
        IMediaCaptureModule module = mModules.get(moduleName);
        if (module == null) {
            module = onCreateModule(moduleName);
            if (module != null) {
                mModules.put(moduleName, module);
            }
        }
        return module;
    }
}
