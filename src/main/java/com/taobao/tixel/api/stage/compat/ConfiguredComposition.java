/*
 * Interface that looks up a layer of the composition by its class type.
 */
package com.taobao.tixel.api.stage.compat;

public interface ConfiguredComposition
{
    <T extends Layer> T getLayer(Class<T> type);
}
