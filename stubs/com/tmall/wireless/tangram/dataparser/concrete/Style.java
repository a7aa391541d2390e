// Stand-in for the style of Alibaba's Tangram layout engine (com.tmall.wireless.tangram): only the size
// parsing the cell views call. Sizes are px, or "rp" (a 750-wide design) scaled to the screen's width.
package com.tmall.wireless.tangram.dataparser.concrete;

import android.content.res.Resources;

public class Style {

    /** "12" is 12px, "12rp" 12/750 of the screen's width; anything else gives defaultValue. */
    public static int parseSize(String size, int defaultValue) {
        if (size == null) {
            return defaultValue;
        }
        String value = size.trim();
        try {
            if (value.endsWith("rp")) {
                float rp = Float.parseFloat(value.substring(0, value.length() - 2));
                return (int) (rp * Resources.getSystem().getDisplayMetrics().widthPixels / 750f + 0.5f);
            }
            return (int) (Float.parseFloat(value) + 0.5f);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
