package com.taobao.taopai.tracking;

/**
 * Reports what the compositor is given: filters, stickers, effects, captions, editable
 * materials, beauty and face shape data.
 */
public interface CompositorTracker {

    void onAddFilter();

    void onAddSticker();

    void onAddEffectTrack();

    void onAddCaption();

    void onAddEditableMaterialTrack();

    void updateBeautyData();

    void updateShapeData();
}
