/*
 * Blends two ARGB colours for property animations, one shared instance serving all callers. Alpha
 * is interpolated directly; each colour channel is converted to linear light with a 2.2 power,
 * blended there and converted back.
 */
package app.animation;

import android.animation.TypeEvaluator;

public class ArgbEvaluator implements TypeEvaluator<Integer> {
    public static final ArgbEvaluator instance = new ArgbEvaluator();

    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        int startInt = startValue.intValue();
        float startA = ((startInt >> 24) & 255) / 255.0f;
        float startR = ((startInt >> 16) & 255) / 255.0f;
        float startG = ((startInt >> 8) & 255) / 255.0f;
        float startB = (startInt & 255) / 255.0f;
        int endInt = endValue.intValue();
        // convert the color channels from sRGB to linear space
        float linearStartR = (float) Math.pow(startR, 2.2d);
        float linearStartG = (float) Math.pow(startG, 2.2d);
        float linearStartB = (float) Math.pow(startB, 2.2d);
        float linearEndR = (float) Math.pow(((endInt >> 16) & 255) / 255.0f, 2.2d);
        float linearEndG = (float) Math.pow(((endInt >> 8) & 255) / 255.0f, 2.2d);
        float linearEndB = (float) Math.pow((endInt & 255) / 255.0f, 2.2d);
        // Alpha skips the gamma step and is blended linearly, then scaled back to 0 to 255.
        float alpha = (startA + (((((endInt >> 24) & 255) / 255.0f) - startA) * fraction)) * 255.0f;
        // interpolate in linear space, then convert back to sRGB in the [0..255] range
        float red = (float) Math.pow(linearStartR + ((linearEndR - linearStartR) * fraction), 0.45454545454545453d) * 255.0f;
        float green = (float) Math.pow(linearStartG + ((linearEndG - linearStartG) * fraction), 0.45454545454545453d) * 255.0f;
        float blue = (float) Math.pow(linearStartB + ((linearEndB - linearStartB) * fraction), 0.45454545454545453d) * 255.0f;
        // Each channel is rounded separately and packed back into the int in ARGB order.
        return Integer.valueOf((Math.round(alpha) << 24) | (Math.round(red) << 16) | (Math.round(green) << 8) | Math.round(blue));
    }

    public static ArgbEvaluator getInstance() {
        return instance;
    }
}
