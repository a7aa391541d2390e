/*
 * Annotation type with no members, retention or target declared.
 */
package com.taobao.tixel.graphics.color;

public @interface ColorTransferCharacteristics
{
}
