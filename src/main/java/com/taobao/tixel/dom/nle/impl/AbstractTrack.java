/*
 * Base class for tracks, holding the shared timing, naming, shard, metadata and extras state.
 * Values come in through plain setters or through the numbered property setters, which claim their
 * own ids and pass the rest up to AbstractElement. The seeAlso list names the concrete track
 * classes fastjson may create when a document carries their class name. WriteClassName makes each
 * written track record its type so it can be read back.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.Metadata;
import com.taobao.tixel.dom.PropertyId;
import com.taobao.tixel.dom.impl.AbstractElement;
import com.taobao.tixel.dom.v1.Track;

import java.util.Map;

@JSONType(
        serialzeFeatures = {SerializerFeature.WriteClassName},
        seeAlso = {
                DefaultVideoTrack.class,
                DefaultAudioTrack.class,
                DefaultTrackGroup.class,
                DefaultStickerTrack.class,
                DefaultFilterTrack.class,
                DefaultTextTrack.class,
                DefaultEffectTrack.class,
                DefaultFaceShaperTrack.class,
                DefaultSkinBeautifierTrack.class,
                DefaultImageTrack.class,
                DefaultPasterTrack.class,
                DefaultDrawingTrack.class
        }
)
public abstract class AbstractTrack extends AbstractElement implements Track {
    // Assigns the id once; a second call throws. Because 0 marks the id as unset, initialize(0)
    // leaves the track open to a later call. For example, initialize(0) then initialize(7)
    // succeeds, while initialize(7) then initialize(9) throws.
    public void initialize(final int longId) throws IllegalStateException {
        if (0 != id) {
            throw new IllegalStateException("already initialized");
        }
        this.id = longId;
    }

    @Override
    public int getShardMask() {
        return shard;
    }

    @Override
    public void setShardMask(final int shard) {
        this.shard = shard;
    }

    @Override
    public final float getStartTime() {
        return startTime;
    }

    @Override
    public void setStartTime(final float startTime) {
        this.startTime = startTime;
    }

    @Override
    public float getInPoint() {
        return inPoint;
    }

    @Override
    public void setInPoint(final float inPoint) {
        this.inPoint = inPoint;
    }

    @Override
    public float getOutPoint() {
        return outPoint;
    }

    @Override
    public void setOutPoint(final float outPoint) {
        this.outPoint = outPoint;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(final String name) {
        this.name = name;
    }

    @Override
    public Metadata<? extends com.taobao.tixel.dom.nle.Track> getMetadata() {
        return metadata;
    }

    @Override
    public void setMetadata(final Metadata<? extends com.taobao.tixel.dom.nle.Track> metadata) {
        this.metadata = metadata;
    }

    @Override
    public Map<String, String> getExtras() {
        return extras;
    }

    @Override
    public void setExtras(final Map<String, String> extras) {
        this.extras = extras;
    }

    @Override
    public boolean setFloatProperty(final @PropertyId int propertyId, final float value) {
        switch (propertyId) {
            case 20:
                startTime = value;
                return true;
            case 16:
                inPoint = value;
                return true;
            case 15:
                outPoint = value;
                return true;
            default:
                return super.setFloatProperty(propertyId, value);
        }
    }

    @Override
    public boolean setObjectProperty(final int propertyId, final Object value) {
        switch (propertyId) {
            case 25:
                // Cast without a type check: a non-String value throws ClassCastException, and
                // null clears the name.
                name = (String) value;
                return true;
            default:
                return super.setObjectProperty(propertyId, value);
        }
    }

    public int getId() {
        return id;
    }

    public final void setType(String t) {
        // for json parser at decoding time
    }

    private int id;
    // Starts at -1, which in two's complement has every bit set, unlike the other numeric fields,
    // which start at 0.
    private int shard = -1;
    private float startTime;
    private float inPoint;
    private float outPoint;
    private String name;
    // Protected, so subclasses can read or replace the metadata without going through the setter.
    protected Metadata<? extends com.taobao.tixel.dom.nle.Track> metadata;
    private Map<String, String> extras;
}
