/*
 * Track group that holds its child tracks as child nodes, together with a mute flag and a volume
 * that starts at 1. It is written to JSON with the type name track and with circular reference
 * detection turned off, so repeated objects are written out in full rather than as references. Its
 * children go to and from JSON as the tracks list.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.impl.DefaultNode;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@JSONType(serialzeFeatures = {SerializerFeature.WriteClassName, SerializerFeature.DisableCircularReferenceDetect}, typeName = "track")
public class DefaultTrackGroup extends AbstractTrack implements TrackGroup {

    private boolean mute;
    private float volume = 1;

    @JSONField(name = "tracks")
    public List<AbstractTrack> getTracks() {
        // Builds a fresh snapshot list on each call; every child must be an AbstractTrack, or the
        // cast fails.
        ArrayList<AbstractTrack> list = new ArrayList<>();
        Iterator<DefaultNode> iterator = iterator();
        while (iterator.hasNext()) {
            list.add((AbstractTrack) (Node) iterator.next());
        }
        return list;
    }

    public void setTracks(List<AbstractTrack> list) {
        if (null != list) {
            // Appends after any existing children instead of replacing them, so calling this twice
            // leaves both lists in order.
            for (AbstractTrack track : list) {
                this.appendChild(track);
            }
        }
    }

    @Override
    public float getVolume() {
        return volume;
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
    public void setVolume(float volume) {
        this.volume = volume;
    }
}
