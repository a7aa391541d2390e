/*
 * Base for time edits. The seeAlso list lets fastjson decode DefaultTimeRangeTimeEdit as a
 * subtype, and subclasses must accept a type string.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONType;
import com.taobao.tixel.dom.v1.TimeEdit;

import java.io.Serializable;

@JSONType(
        seeAlso = {DefaultTimeRangeTimeEdit.class}
)
public abstract class AbstractTimeEdit implements Serializable, TimeEdit {

    public abstract void setType(String type);
}
