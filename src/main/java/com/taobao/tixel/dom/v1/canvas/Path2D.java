/*
 * Path abstraction whose properties are read through integer property ids.
 */
package com.taobao.tixel.dom.v1.canvas;

import com.taobao.tixel.dom.PropertyId;

public interface Path2D
{
    <T> T getObjectProperty(@PropertyId int propertyId);
}
