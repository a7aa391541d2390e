package com.taobao.taopai.container.record;

import androidx.fragment.app.FragmentManager;

import com.taobao.taopai.container.record.module.IMediaCaptureModule;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The record page's custom modules (its hub and the modules the customizer adds), kept by name in
 * the order they were shown; each record state the page and its plugins report reaches every one.
 */
public class CustomModuleManager {

    private final FragmentManager mFragmentManager;
    private final Map<String, IMediaCaptureModule> mModules = new LinkedHashMap<>();

    public CustomModuleManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public void updateState(String state, Object value) {
        for (IMediaCaptureModule module : mModules.values()) {
            module.updateState(state, value);
        }
    }
}
