package com.taobao.tixel.dom.v1;

/**
 * A time edit that keeps only the range [rangeStart, rangeEnd] of the source, in seconds.
 */
public interface TimeRangeTimeEdit extends TimeEdit {

    float getRangeStart();

    float getRangeEnd();

    void setRangeStart(float value);

    void setRangeEnd(float value);
}
