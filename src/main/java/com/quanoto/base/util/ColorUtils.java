/*
 * Turns color resource ids and server-sent color strings into ARGB ints, and builds rounded or
 * gradient GradientDrawable backgrounds from them. Lookups without a caller Context go through
 * AppContextAccess, so they degrade quietly when no Application is reachable. Every string-parsing
 * entry point, getRoundBackground included, funnels into parseColor, whose fallback is resolved by
 * resolveDefault. The remaining helpers do plain arithmetic on ARGB channels or sample Bitmap
 * pixels.
 */
package com.quanoto.base.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

/**
 * 颜色工具：取颜色资源、解析服务端下发的颜色串、生成圆角与渐变背景
 */
public class ColorUtils {

    /**
     * Fetched again on each call rather than stored, so it can be null whenever AppContextAccess
     * cannot reach the Application.
     */
    private static Context context() {
        return AppContextAccess.get();
    }

    /**
     * Gives Color.TRANSPARENT (0) instead of throwing when there is no Application; an id the
     * resources do not contain still throws Resources.NotFoundException.
     */
    public static int getColor(int colorRes) {
        Context ctx = context();
        if (ctx == null) {
            return Color.TRANSPARENT;
        }
        return ctx.getResources().getColor(colorRes);
    }

    public static int getColor(Context ctx, int colorRes) {
        if (ctx == null) {
            return getColor(colorRes);
        }
        return ctx.getResources().getColor(colorRes);
    }

    public static int getColorById(int colorRes) {
        return getColor(colorRes);
    }

    /** 资源id（0x7f/0x01开头）取其颜色，否则当作色值 */
    private static int resolveDefault(int defaultValue) {
        // The top byte is the package and the next byte the type: 0x7f060012 gives pkg 0x7f and
        // type 0x06, so it is looked up, while an opaque color such as 0xFF336699 has pkg 0xff and
        // comes back unchanged.
        int pkg = defaultValue >>> 24;
        if ((pkg == 0x7f || pkg == 0x01) && ((defaultValue >> 16) & 0xff) != 0 && context() != null) {
            try {
                return context().getResources().getColor(defaultValue);
            } catch (Resources.NotFoundException ignored) {
            }
        }
        return defaultValue;
    }

    /**
     * 解析"#RRGGBB"、"#AARRGGBB"或不带#的色值；解析失败时用默认值，默认值可以是颜色资源id或色值
     */
    public static int parseColor(String color, int defaultValue) {
        if (TextUtils.isEmpty(color)) {
            return resolveDefault(defaultValue);
        }
        String c = color.trim();
        // Bare hex of 6 or 8 digits gets a '#' in front, so "ff0000" parses as "#ff0000"; other
        // lengths go to Color.parseColor as given, which also accepts its known color names.
        if (!c.startsWith("#") && (c.length() == 6 || c.length() == 8)) {
            c = "#" + c;
        }
        try {
            return Color.parseColor(c);
        } catch (IllegalArgumentException e) {
            return resolveDefault(defaultValue);
        }
    }

    public static int parseColor(String color) {
        // Default 0 has a zero top byte, so resolveDefault returns it directly and unparseable
        // text becomes transparent.
        return parseColor(color, Color.TRANSPARENT);
    }

    public static int parseColorWithDefaultRes(String color, int defaultRes) {
        return parseColor(color, defaultRes);
    }

    public static int getColorOrDefault(String color, int defaultRes) {
        return parseColor(color, defaultRes);
    }

    public static int parseOrDefault(String color, int defaultRes) {
        return parseColor(color, defaultRes);
    }

    public static int resolveColor(String color, int defaultRes) {
        return parseColor(color, defaultRes);
    }

    /** 色调：按showTone取颜色，空时为默认颜色资源 */
    public static int getToneColor(String tone, int defaultRes) {
        return parseColor(tone, defaultRes);
    }

    /** 圆角背景；color为空时用颜色资源defaultRes */
    public static GradientDrawable getRoundBackground(String color, int defaultRes, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(parseColor(color, defaultRes));
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static GradientDrawable createGradientDrawable(int[] colors, float radius) {
        return createGradientDrawable(colors, radius, GradientDrawable.Orientation.LEFT_RIGHT);
    }

    public static GradientDrawable createGradientDrawable(int[] colors, float radius, GradientDrawable.Orientation orientation) {
        GradientDrawable drawable;
        // Two or more colors make a gradient; exactly one becomes a solid fill, and null or empty
        // becomes a transparent fill.
        if (colors != null && colors.length >= 2) {
            drawable = new GradientDrawable(orientation, colors);
        } else {
            drawable = new GradientDrawable();
            drawable.setColor(colors != null && colors.length == 1 ? colors[0] : Color.TRANSPARENT);
        }
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static GradientDrawable createGradient(int[] colors, float radius) {
        return createGradientDrawable(colors, radius);
    }

    public static GradientDrawable createGradient(int[] colors, float radius, GradientDrawable.Orientation orientation) {
        return createGradientDrawable(colors, radius, orientation);
    }

    public static GradientDrawable gradientDrawable(int[] colors, float radius) {
        return createGradientDrawable(colors, radius);
    }

    /** 把color的透明度设为alpha（0~1） */
    public static int withAlpha(float alpha, int color) {
        // Alpha is clamped to 0..1 before scaling, so 0.5 gives round(127.5) = 128 (0x80) in the
        // top byte while the RGB bits are kept.
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        return (color & 0x00ffffff) | (a << 24);
    }

    /** 按比例ratio（0~1）从from过渡到to */
    public static int blendColor(int from, int to, float ratio) {
        // All four channels are interpolated after clamping ratio: halfway from 0xFF000000 to
        // 0xFFFFFFFF gives round(127.5) = 128 per color channel, i.e. 0xFF808080.
        float r = Math.max(0f, Math.min(1f, ratio));
        int a = Math.round(Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * r);
        int red = Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * r);
        int g = Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * r);
        int b = Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * r);
        return Color.argb(a, red, g, b);
    }

    /** 调暗过亮的颜色，使白色文字可读 */
    public static int adjustColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Only the HSV value is capped at 0.8, so white turns into a gray of about 204 per channel
        // and darker colors pass unchanged.
        if (hsv[2] > 0.8f) {
            hsv[2] = 0.8f;
        }
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /** 图片按步长取样的平均颜色，图片无效时为null */
    public static Integer getAverageColor(Bitmap bitmap, int stepX, int stepY) {
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return null;
        }
        // Steps below 1 are raised to 1 so both loops advance.
        int sx = Math.max(1, stepX);
        int sy = Math.max(1, stepY);
        // Longs keep large sums from overflowing; n is at least 1 because pixel (0, 0) is always
        // sampled, and alpha is ignored so the result is opaque.
        long r = 0, g = 0, b = 0, n = 0;
        for (int x = 0; x < bitmap.getWidth(); x += sx) {
            for (int y = 0; y < bitmap.getHeight(); y += sy) {
                int c = bitmap.getPixel(x, y);
                r += Color.red(c);
                g += Color.green(c);
                b += Color.blue(c);
                n++;
            }
        }
        return Color.rgb((int) (r / n), (int) (g / n), (int) (b / n));
    }

    /** 图片(x, y)处像素的颜色，图片无效或坐标越界时为null */
    public static Integer getPixelColor(Bitmap bitmap, int x, int y) {
        if (bitmap == null || bitmap.isRecycled()
                || x < 0 || y < 0 || x >= bitmap.getWidth() || y >= bitmap.getHeight()) {
            return null;
        }
        return bitmap.getPixel(x, y);
    }
}
