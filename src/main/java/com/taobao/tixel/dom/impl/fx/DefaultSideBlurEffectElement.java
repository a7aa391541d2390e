/*
 * Holds a side-blur effect track's settings, an object-fit mode and a blur radius. Both are set
 * through the integer property hook by id and read back through the getters.
 */
package com.taobao.tixel.dom.impl.fx;

import com.taobao.tixel.content.style.ObjectFit;
import com.taobao.tixel.dom.fx.SideBlurEffectElement;
import com.taobao.tixel.dom.nle.impl.AbstractTrack;

public class DefaultSideBlurEffectElement extends AbstractTrack implements SideBlurEffectElement {
    private int mBlurRadius = 10;

    @ObjectFit
    private int mObjectFit = 0;

    @Override
    public boolean setIntegerProperty(int propertyId, int value) {
        // Returns true for the two ids handled here; every other id goes to the track superclass,
        // whose answer is returned unchanged.
        switch (propertyId) {
            case 37: // object fit
                mObjectFit = value;
                break;
            case 38: // blur radius
                mBlurRadius = value;
                break;
            default:
                return super.setIntegerProperty(propertyId, value);
        }
        return true;
    }

    @Override
    public int getBlurRadius() {
        return this.mBlurRadius;
    }

    @Override
    public int getObjectFit() {
        return this.mObjectFit;
    }
}
