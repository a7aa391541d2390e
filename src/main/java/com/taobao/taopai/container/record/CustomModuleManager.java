package com.taobao.taopai.container.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.drabelor.business.session.SessionClient;
import com.taobao.drabelor.media.task.SequenceBuilder;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.container.edit.MediaEditorManager;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.plugin.IPlugin;
import com.taobao.taopai.container.plugin.imp.AbstractRecordPlugin;
import com.taobao.taopai.container.plugin.imp.CheckPermissionPlugin;
import com.taobao.taopai.container.plugin.imp.ModulePlugin;
import com.taobao.taopai.container.record.module.IMediaCaptureModule;
import com.taobao.taopai.container.record.module.MediaCaptureModule;
import com.taobao.taopai.container.record.module.MediaCaptureToolFragment;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.custom.api.TaopaiCustomizer;
import com.taobao.taopai.custom.api.record.MediaCaptureCustomizer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The record page's custom modules (its hub and the modules the customizer adds), kept by name in
 * the order they were shown; each record state the page and its plugins report reaches every one.
 * The modules come from the loaded record customizer (feature code 0); their fragments go into the
 * page's hub container.
 */
public class CustomModuleManager {

    private final FragmentManager mFragmentManager;
    private final Map<String, IMediaCaptureModule> mModules = new LinkedHashMap<>();
    private RecorderModel mRecorderModel;
    private MediaEditorSession mEditorSession;
    private MediaCaptureCustomizer mCustomizer;

    public CustomModuleManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
        mCustomizer = recordCustomizer();
    }

    private static MediaCaptureCustomizer recordCustomizer() {
        TaopaiCustomizer customizer = CustomManager.getInstance().getCustomizer(0);
        return customizer instanceof MediaCaptureCustomizer ? (MediaCaptureCustomizer) customizer : null;
    }

    public void updateState(String state, Object value) {
        for (IMediaCaptureModule module : new ArrayList<>(mModules.values())) {
            module.updateState(state, value);
        }
    }

    public void setRecordModle(RecorderModel recorderModel) {
        mRecorderModel = recorderModel;
    }

    public void setMediaEditorSession(MediaEditorSession session) {
        mEditorSession = session;
    }

    /**
     * Shows the customizer's hub. With no customizer loaded yet, the flow's (by its scene) is loaded
     * first; nothing without a record customizer.
     */
    public void initHub() {
        DrabelorParams params = mRecorderModel == null ? null : mRecorderModel.getDrabelorParams();
        if (mCustomizer == null && CustomManager.getInstance().getCustomizer(0) == null) {
            CustomManager.getInstance().setDrabelorParameters(params);
            mCustomizer = recordCustomizer();
        }
        if (mCustomizer == null) {
            return;
        }
        mCustomizer.setRecordEnvironment(params, mRecorderModel, mEditorSession);
        showModule("customizer_hub", null);
    }

    /**
     * Registers the record plugins (module show/close, permission check) and the customizer's own with
     * the editor manager; record plugins get the page's context, model, params, session and this manager.
     */
    public void initPlugin(Context context, MediaEditorManager editorManager, RecorderModel recorderModel,
                           DrabelorParams params, SessionClient session) {
        List<IPlugin> plugins = new ArrayList<>();
        plugins.add(new ModulePlugin());
        plugins.add(new CheckPermissionPlugin());
        if (mCustomizer != null && mCustomizer.getCustomPlugins() != null) {
            plugins.addAll(mCustomizer.getCustomPlugins());
        }
        for (IPlugin plugin : plugins) {
            if (plugin instanceof AbstractRecordPlugin) {
                ((AbstractRecordPlugin) plugin).initData(context, recorderModel, params, session, this);
            }
            editorManager.registerPlugin(plugin);
        }
    }

    /** The module of this name from the customizer, its fragment put in the hub container (or shown as a dialog). */
    public void showModule(String moduleName, Bundle extras) {
        if (mCustomizer == null || moduleName == null || mModules.containsKey(moduleName)) {
            return;
        }
        IMediaCaptureModule module = mCustomizer.getModule(moduleName);
        if (module == null) {
            return;
        }
        mModules.put(moduleName, module);
        if (module instanceof MediaCaptureModule) {
            MediaCaptureToolFragment fragment = ((MediaCaptureModule) module).getHubFragment();
            if (fragment != null && !fragment.isAdded()) {
                if (extras != null) {
                    fragment.setArguments(extras);
                }
                if (fragment.useAsDialog()) {
                    fragment.show(mFragmentManager, fragment.getFragmentTag());
                } else {
                    mFragmentManager.beginTransaction()
                            .add(R.id.hubPannelContent, fragment, fragment.getFragmentTag())
                            .commit();
                }
            }
        }
        mCustomizer.onShowModule(module);
    }

    /** Drops the module of this name (its fragment was finished by the module). */
    public void closeModule(String moduleName) {
        IMediaCaptureModule module = mModules.remove(moduleName);
        if (module != null) {
            module.destroy();
        }
    }

    public void pageEnter() {
        if (mCustomizer != null) {
            mCustomizer.onPageEnter();
        }
    }

    /** Lets every module fill the sequence to join when recording completes. */
    public void recordComplete(SequenceBuilder sequenceBuilder) {
        for (IMediaCaptureModule module : new ArrayList<>(mModules.values())) {
            module.complete(sequenceBuilder);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IMediaCaptureModule module : new ArrayList<>(mModules.values())) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void destroy() {
        for (IMediaCaptureModule module : mModules.values()) {
            module.destroy();
        }
        mModules.clear();
    }
}
