/*
 * Audio track that records a file path, a volume, a mute flag and an optional time edit. fastjson
 * stores it under the "audio" type name together with the fields inherited from AbstractTrack.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.TimeEdit;

@JSONType(
        typeName = "audio",
        serialzeFeatures = {SerializerFeature.WriteClassName}
)
public final class DefaultAudioTrack extends AbstractTrack implements AudioTrack {

    @Override
    public String getPath() {
        return filePath;
    }

    @Override
    public void setPath(final String path) {
        this.filePath = path;
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
    }

    @Override
    public TimeEdit getTimeEdit() {
        return timeEdit;
    }

    @Override
    public void setTimeEdit(TimeEdit timeEdit) {
        this.timeEdit = timeEdit;
    }

    @Override
    public boolean isMute() {
        return mute;
    }

    @Override
    public void setMute(boolean mute) {
        this.mute = mute;
    }

    @Override
    public float getVolume() {
        return volume;
    }

    // Volume starts at 1 and mute at false. setVolume stores any value without clamping, and the
    // mute flag is kept apart from the volume rather than zeroing it.
    private float volume = 1;
    private String filePath;
    private TimeEdit timeEdit;
    private boolean mute = false;
}
