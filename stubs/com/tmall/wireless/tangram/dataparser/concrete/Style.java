// Stand-in for the style of Alibaba's Tangram layout engine (com.tmall.wireless.tangram): a cell's or
// card's "style" object as the page JSON gives it (height, background colour, padding, margin), and the
// size parsing the cell views call. Sizes are px, or "rp" (a 750-wide design) scaled to the screen's width.
package com.tmall.wireless.tangram.dataparser.concrete;

import android.content.res.Resources;
import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONObject;

public class Style {

    /** The height in px; 0 when the style gives none. */
    public int height;

    /** The background colour; 0 when the style gives none or it does not parse. */
    public int bgColor;

    /** Top, right, bottom, left, in px. */
    public int[] padding = new int[4];

    /** Top, right, bottom, left, in px. */
    public int[] margin = new int[4];

    /** The style of a "style" object: height, bgColor ("#rrggbb"), padding and margin (arrays of 1 or 4 sizes). */
    public static Style parse(JSONObject json) {
        Style style = new Style();
        style.height = parseSize(json.optString("height", null), 0);
        try {
            String color = json.optString("bgColor", null);
            style.bgColor = color == null || color.isEmpty() ? 0 : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            style.bgColor = 0;
        }
        parseSides(json.optJSONArray("padding"), style.padding);
        parseSides(json.optJSONArray("margin"), style.margin);
        return style;
    }

    private static void parseSides(JSONArray sizes, int[] sides) {
        if (sizes == null || sizes.length() == 0) {
            return;
        }
        for (int i = 0; i < sides.length; i++) {
            sides[i] = parseSize(sizes.optString(sizes.length() >= 4 ? i : 0, null), 0);
        }
    }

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
