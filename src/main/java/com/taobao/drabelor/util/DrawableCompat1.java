/*
 * Helpers for layered drawables: a layer-id search that walks into container drawables, an index
 * lookup for layer ids that falls back to a manual scan on older platforms, and a trick that makes
 * a LayerDrawable push its bounds to its layers again.
 */
package com.taobao.drabelor.util;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public class DrawableCompat1 {

  public static Drawable findDrawableById(Drawable drawable, int id) {

    // Containers are searched depth first through their child drawables, and the first child that
    // yields a match wins.
    if (drawable instanceof android.graphics.drawable.DrawableContainer) {
      Drawable[] children = //
        ((android.graphics.drawable.DrawableContainer.DrawableContainerState)//
          ((android.graphics.drawable.DrawableContainer)drawable).getConstantState()//
        ).getChildren();

      // A null child entry is harmless, since it fails both instanceof tests and returns null.
      for (Drawable child : children) {
        Drawable target = findDrawableById(child, id);
        if (null != target) {
          return target;
        }
      }
    } else if (drawable instanceof android.graphics.drawable.LayerDrawable) {
      // Drawables that are neither containers nor layer drawables end with null.
      return ((android.graphics.drawable.LayerDrawable)drawable).findDrawableByLayerId(id);
    }

    return null;
  }

  public static int findIndexByLayerId(LayerDrawable layerDrawable, int id) {

    // API 23 and newer use the platform lookup; older versions scan the layers and return the
    // first matching index, or -1.
    if (android.os.Build.VERSION_CODES.M <= android.os.Build.VERSION.SDK_INT) {
      return layerDrawable.findIndexByLayerId(id);
    }
    final int numberOfLayers = layerDrawable.getNumberOfLayers();
    for (int i = 0; i < numberOfLayers; ++i) {
      if (id == layerDrawable.getId(i)) {
        return i;
      }
    }
    return -1;
  }

  public static void invalidate(LayerDrawable layerDrawable) {
    // setBounds only fires onBoundsChange when the bounds change, so they are set to empty and
    // then restored; bounds that are already empty trigger no dispatch at all.
    final Rect bounds = layerDrawable.getBounds();
    final int l = bounds.left;
    final int t = bounds.top;
    final int r = bounds.right;
    final int b = bounds.bottom;

    // force dispatch onBoundsChange to children
    layerDrawable.setBounds(0, 0, 0, 0);
    layerDrawable.setBounds(l, t, r, b);
  }

}
