/*
 * Contract for a timed, serializable element with a shard mask, a start time, in and out points, a
 * name, string extras and metadata, each with a matching getter and setter.
 */
package com.taobao.tixel.dom.nle;

import com.taobao.tixel.dom.Element;
import com.taobao.tixel.dom.Metadata;

import java.io.Serializable;
import java.util.Map;

public interface Track extends Element, Serializable {
    int getShardMask();

    void setShardMask(int shard);

    float getStartTime();

    void setStartTime(float time);

    float getInPoint();

    void setInPoint(float inPoint);

    float getOutPoint();

    void setOutPoint(float outPoint);

    String getName();

    void setName(String name);

    Map<String,String> getExtras();

    void setExtras(Map<String,String> extras);

    Metadata<? extends Track> getMetadata();

    void setMetadata(Metadata<? extends Track> metadata);
}
