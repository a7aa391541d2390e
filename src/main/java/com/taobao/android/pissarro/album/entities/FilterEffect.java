package com.taobao.android.pissarro.album.entities;

import android.graphics.Bitmap;

import com.taobao.android.pissarro.util.GPUImageFilterTools;

import java.util.ArrayList;
import java.util.List;

/**
 * One filter the bottom filter panel offers: its type and, once rendered, the preview bitmap of
 * the picture with that filter applied.
 */
public class FilterEffect {

    private final GPUImageFilterTools.FilterType type;
    private Bitmap effectBitmap;

    public FilterEffect(GPUImageFilterTools.FilterType type) {
        this.type = type;
    }

    /** Every filter type, in the order the tools declare them (the plain picture first). */
    public static List<FilterEffect> getDefaultFilters() {
        List<FilterEffect> effects = new ArrayList<>();
        for (GPUImageFilterTools.FilterType type : GPUImageFilterTools.FilterType.values()) {
            effects.add(new FilterEffect(type));
        }
        return effects;
    }

    public GPUImageFilterTools.FilterType getType() {
        return type;
    }

    public Bitmap getEffectBitmap() {
        return effectBitmap;
    }

    public void setEffectBitmap(Bitmap effectBitmap) {
        this.effectBitmap = effectBitmap;
    }
}
