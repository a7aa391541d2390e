/*
 * Track exposing a side-blur effect's integer blur radius and object-fit mode.
 */
package com.taobao.tixel.dom.fx;

import com.taobao.tixel.content.style.ObjectFit;
import com.taobao.tixel.dom.nle.Track;

public interface SideBlurEffectElement extends Track {


    /**
     * Integer attribute
     */
    int getBlurRadius();

    /**
     * Integer attribute
     */
    @ObjectFit
    int getObjectFit();

}
