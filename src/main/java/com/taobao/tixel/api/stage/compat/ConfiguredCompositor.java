/*
 * Interface for a compositor that is initialized with a viewport size, renders at given
 * dimensions, exposes its composition and can be released.
 */
package com.taobao.tixel.api.stage.compat;

public interface ConfiguredCompositor
{
    void initialize(int viewportWidth, int viewportHeight);

    void release();

    /**
     * Render the content
     */
    void renderTo(int width, int height);

    ConfiguredComposition getComposition();
}
