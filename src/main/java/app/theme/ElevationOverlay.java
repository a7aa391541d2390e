/*
 * Reads theme attributes and density once at construction, then tints colors by elevation.
 * applyOverlay returns a color unchanged unless the overlay is enabled and the color, ignoring
 * alpha, equals the surface color. In that case blendColor mixes in the overlay color by an alpha
 * derived from elevation.
 */
package app.theme;

import android.content.Context;
import android.graphics.Color;

import attr.AttrResolver;
import color.ThemeColors;
import graphics.ColorAlpha;

import com.quanoto.R;

public class ElevationOverlay {
    public final boolean enabled;
    public final int overlayColor;
    public final int surfaceColor;
    public final float density;

    public ElevationOverlay(Context context) {
        this.enabled = AttrResolver.resolveBoolean(context, R.attr.my, false);
        this.overlayColor = ThemeColors.getColor(context, R.attr.mx, 0);
        this.surfaceColor = ThemeColors.getColor(context, R.attr.hc, 0);
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public float elevationToAlpha(float elevation) {
        if (!(this.density <= 0.0F) && !(elevation <= 0.0F)) {
            // Elevation is divided by density first. For example, elevation/density of 4 gives
            // 4.5*ln(5)+2 ≈ 9.24, which becomes 0.0924 below, and the result is capped at 1.
            float alpha = 4.5F * (float) Math.log1p((double) (elevation / this.density)) + 2.0F;
            alpha /= 100.0F;
            return Math.min(alpha, 1.0F);
        } else {
            return 0.0F;
        }
    }

    public int blendColor(int color, float elevation) {
        float alpha = this.elevationToAlpha(elevation);
        // The blend runs on the opaque color and the original alpha is put back afterwards, so the
        // overlay never changes the color's transparency.
        int originalAlpha = Color.alpha(color);
        int opaqueColor = ColorAlpha.setAlpha(color, 255);
        int blended = ThemeColors.blend(opaqueColor, this.overlayColor, alpha);
        return ColorAlpha.setAlpha(blended, originalAlpha);
    }

    public int applyOverlay(int color, float elevation) {
        return this.enabled && this.isSurfaceColor(color) ? this.blendColor(color, elevation) : color;
    }

    public final boolean isSurfaceColor(int color) {
        return ColorAlpha.setAlpha(color, 255) == this.surfaceColor;
    }
}
