/*
 * Layer interface that takes a float array of beautifier parameters.
 */
package com.taobao.tixel.api.stage.compat;

public interface SkinBeautifierLayer extends Layer
{
    void setBeautifierParameterSet(float[] params);
}
