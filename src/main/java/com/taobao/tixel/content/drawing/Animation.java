/*
 * JSON-bound animation description that pairs parallel time and value arrays for a named key,
 * together with a timing function.
 */
package com.taobao.tixel.content.drawing;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.tixel.dom.animation.LinearTimingFunction;
import com.taobao.tixel.dom.animation.TimingFunction;

import java.io.Serializable;

public class Animation implements Serializable {
    @JSONField(name = "time")
    public float[] time;

    @JSONField(name = "value")
    public float[] value;

    @JSONField(name = "key")
    public String key;

    /**
     * Defaults to linear when the JSON has no type field.
     */
    private TimingFunction timingFunction = LinearTimingFunction.LINEAR;

    public TimingFunction getTimingFunction() {
        return timingFunction;
    }

    /**
     * The JSON field named type binds to this setter.
     */
    @JSONField(name = "type")
    public void setTimingFunction(TimingFunction timingFunction) {
        this.timingFunction = timingFunction;
    }
}
