package com.taobao.taopai.custom.api.record;

import android.view.LayoutInflater;
import android.view.View;

import com.taobao.taopai.custom.api.TaopaiCustomizer;
import com.taobao.taopai.custom.api.record.descriptor.EntranceDescriptor;

import java.util.List;

/**
 * The record page's tool customizer (feature code 1): the extra entrances it puts beside the
 * capture button and over the tool set, for picture and video mode.
 */
public abstract class MediaCaptureToolCustomizer extends TaopaiCustomizer {

    @Override
    public int getTargetFeature() {
        return 1;
    }

    public abstract List<EntranceDescriptor> getEntranceDescriptors();

    public abstract View getEntranceView(EntranceDescriptor descriptor, LayoutInflater inflater);

    public abstract void changeCaptureMode(String captureMode);
}
