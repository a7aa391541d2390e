/*
 * Java side of a native color palette element: doInitialize creates the native object, and each
 * setter checks mutationGuard, stores the value and forwards it to the native object through nPtr
 * only when the value has changed.
 */
package com.taobao.taopai.stage;

import androidx.core.util.ObjectsCompat;

import com.taobao.tixel.content.image.ColorPaletteDescription;

public class ColorPaletteElement extends Element
{
    private String colorPalettePath;
    private float weight;

    @Override
    public long doInitialize() {
        return nInitialize();
    }

    public String getColorPalettePath() {
        return colorPalettePath;
    }

    public float getWeight() {
        return weight;
    }

    public void setColorPalettePath(String colorPalettePath, ColorPaletteDescription description) {
        mutationGuard();

        // An unchanged path returns early, so a new description given with the same path is never
        // sent to native code.
        if(ObjectsCompat.equals(this.colorPalettePath, colorPalettePath))
            return;

        this.colorPalettePath = colorPalettePath;
        // The description is dereferenced here, so it must be non-null whenever the path changes.
        nSetColorPalettePath(nPtr, colorPalettePath, description.gridWidth, description.gridHeight, description.levels , description.origin);
    }

    public void setWeight(float weight) {
        mutationGuard();

        // Exact float comparison; any different weight, however small the difference, is
        // forwarded.
        if(this.weight == weight)
            return;

        this.weight = weight;
        nSetWeight(nPtr, weight);
    }

    private static native long nInitialize();
    private static native void nSetColorPalettePath(long nPtr, String colorPalettePath, int gridWidth, int gridHeight, int colorPaletteLevel, int dimensionOrder);
    private static native void nSetWeight(long nPtr, float weight);


}
