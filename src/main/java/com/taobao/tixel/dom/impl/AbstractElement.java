/*
 * Element with no supported properties, since every getter and setter returns false. Subclasses
 * override only the ids they handle and inherit the tree links from DefaultNode.
 */
package com.taobao.tixel.dom.impl;

import com.taobao.tixel.dom.Element;
import com.taobao.tixel.dom.value.UnitFloat;

public abstract class AbstractElement extends DefaultNode implements Element {

    @Override
    public boolean getProperty(int propertyId, UnitFloat out) {
        return false;
    }

    @Override
    public boolean setFloatProperty(int propertyId, float value) {
        return false;
    }

    @Override
    public boolean setIntegerProperty(int propertyId, int value) {
        return false;
    }

    @Override
    public boolean setObjectProperty(int propertyId, Object value) {
        return false;
    }

    @Override
    public boolean setUnitFloatProperty(int propertyId, float value, int unit) {
        return false;
    }
}
