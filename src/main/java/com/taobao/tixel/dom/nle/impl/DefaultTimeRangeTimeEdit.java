/*
 * Time edit that stores the start and end of a range as floats. It is written to JSON with the
 * type name time-range. The values are kept exactly as given; nothing here orders or bounds them.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.v1.TimeRangeTimeEdit;

@JSONType(serialzeFeatures = {SerializerFeature.WriteClassName}, typeName = "time-range")
public class DefaultTimeRangeTimeEdit extends AbstractTimeEdit implements TimeRangeTimeEdit {

    // Both ends read 0 until they are set.
    private float rangeStart, rangeEnd;

    public DefaultTimeRangeTimeEdit() {

    }

    @Override
    public void setType(String type) {
    }

    @Override
    public float getRangeEnd() {
        return rangeEnd;
    }

    @Override
    public float getRangeStart() {
        return rangeStart;
    }

    @Override
    public void setRangeEnd(float value) {
        this.rangeEnd = value;
    }

    @Override
    public void setRangeStart(float value) {
        this.rangeStart = value;
    }
}
