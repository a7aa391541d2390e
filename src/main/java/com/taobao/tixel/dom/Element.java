/*
 * Typed property access for nodes, keyed by integer property ids, with each setter reporting
 * success as a boolean.
 */
package com.taobao.tixel.dom;

import com.taobao.tixel.dom.value.UnitFloat;

public interface Element extends Node {

    boolean getProperty(@PropertyId int propertyId, UnitFloat out);

    boolean setFloatProperty(@PropertyId int propertyId, float value);
    boolean setIntegerProperty(@PropertyId int propertyId, int value);
    boolean setObjectProperty(@PropertyId int propertyId, Object value);
    boolean setUnitFloatProperty(@PropertyId int propertyId, float value, @UnitType int unit);

}
