/*
 * Renders chat text with inline emoji images and clickable web links. setTextWithEmotion links
 * URLs and swaps their spans for ClickableURLSpan, then scans the text for emoji codes.
 * getDrawable turns each code into an asset path and takes the bitmap from a shared LRU cache, or
 * decodes it from assets through loadAssetBitmap; the result becomes a vertically centred image
 * span. The cache and the compiled pattern are static, so every caller in the process shares them.
 */
package com.netease.kchatsdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.netease.kchatsdk.widget.ClickableURLSpan;
import com.netease.kchatsdk.widget.LinkMovementClickMethod;
import com.netease.kchatsdk.widget.VerticalCenterImageSpan;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoji工具类.
 */
public class EmojiUtil {

    /**
     * The cache does not override sizeOf, so LruCache counts entries and this caps it at 1024
     * bitmaps whatever their byte size.
     */
    private static final int CACHE_MAX_SIZE = 1024;

    private static final String EMOJI_DIR = "emoji/";

    /**
     * Matches a hash, the shortest run of digits and one space, such as "#12 " in "hi #12 there".
     * A bare "# " also matches but produces no file path.
     */
    private static final String EMOJI_REGEX = "[#]\\d*?[ ]";

    private static Pattern pattern = Pattern.compile(EMOJI_REGEX);

    private static LruCache<String, Bitmap> drawableCache =
            new LruCache<String, Bitmap>(CACHE_MAX_SIZE) {
                @Override
                protected void entryRemoved(boolean evicted,
                                            String key,
                                            Bitmap oldValue,
                                            Bitmap newValue) {
                    // A bitmap leaving the cache, whether evicted or replaced under the same key,
                    // is recycled unless the same object is stored again.
                    if (oldValue != newValue) {
                        oldValue.recycle();
                    }
                }
            };

    /**
     * 获取文件的绝对路径.
     *
     * @param keyword 关键字
     * @return 绝对路径
     */
    private static String getFilePath(String keyword) {
        String value = null;
        if (keyword != null && keyword.length() > 2) {
            // Strips the leading hash and the trailing space, so "#12 " maps to the asset
            // emoji/12.png. Keys of two characters or fewer give null.
            String fileName = keyword.substring(1, keyword.length() - 1);

            value = EMOJI_DIR + fileName + ".png";
        }
        return value;
    }

    public static Pattern getPattern() {
        return pattern;
    }

    /**
     * 加载图片.
     *
     * @param context  上下文
     * @param fileName 文件名
     * @return Bitmap
     */
    private static Bitmap loadAssetBitmap(Context context, String fileName) {
        Bitmap bitmap = null;
        InputStream stream = null;
        try {

            Resources resources = context.getResources();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Assets are treated as high-density images and scaled to the screen's density, so on
            // a 480 dpi screen a bitmap decodes at twice its stored pixel size.
            options.inDensity = DisplayMetrics.DENSITY_HIGH;
            options.inScreenDensity = resources.getDisplayMetrics().densityDpi;
            options.inTargetDensity = resources.getDisplayMetrics().densityDpi;

            stream = context.getAssets().open(fileName);
            bitmap = BitmapFactory.decodeStream(stream, new Rect(), options);

            if (bitmap != null) {
                // The asset path is the cache key, the same key getDrawable looks up.
                drawableCache.put(fileName, bitmap);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * 获取Drawable.
     *
     * @param context 上下文
     * @param keyword 关键字
     * @return Drawable
     */
    public static Drawable getDrawable(Context context, String keyword) {
        Drawable drawable = null;

        if (context != null && keyword != null && !keyword.isEmpty()) {

            String filePath = getFilePath(keyword);

            if (filePath == null || filePath.isEmpty()) {
                return null;
            }

            Bitmap bitmap = drawableCache.get(filePath);

            if (bitmap == null) {
                bitmap = loadAssetBitmap(context, filePath);
            }

            if (bitmap == null) {
                return null;
            }

            // Each call wraps the shared cached bitmap in a new BitmapDrawable, so each caller can
            // set bounds on its own drawable.
            drawable = new BitmapDrawable(context.getResources(), bitmap);
        }
        return drawable;
    }

    public static Spannable replaceURLSpan(Spannable text) {
        // getSpans returns an array, so removing spans inside the loop does not disturb the
        // iteration. The text is changed in place and the same object is returned.
        URLSpan[] urlSpans = text.getSpans(0, text.length(), URLSpan.class);
        for (URLSpan span : urlSpans) {
            String link = span.getURL();
            text.setSpan(new ClickableURLSpan(link),
                    text.getSpanStart(span),
                    text.getSpanEnd(span),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.removeSpan(span);
        }
        return text;
    }


    public static void setTextWithEmotion(Context context, TextView textView, final String text) {

        if (context != null && textView != null && text != null) {

            SpannableString spannableString = new SpannableString(text);
            Linkify.addLinks(spannableString, Linkify.WEB_URLS);
            Spannable spannable = EmojiUtil.replaceURLSpan(spannableString);

            Pattern pattern = EmojiUtil.getPattern();
            // Matching runs on the original string, whose offsets are identical to those of the
            // spannable built from it.
            Matcher matcher = pattern.matcher(text);

            while (matcher.find()) {
                String emoji = matcher.group();
                int start = matcher.start();

                Drawable drawable = EmojiUtil.getDrawable(context, emoji);
                if (drawable != null && start >= 0) {
                    // Each emoji image is drawn as an 18dp square, whatever size its asset decoded
                    // to.
                    drawable.setBounds(0, 0, ScreenUtil.dip2px(18), ScreenUtil.dip2px(18));
                    spannable.setSpan(new VerticalCenterImageSpan(drawable),
                            start,
                            start + emoji.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            textView.setText(spannable);
            // The link spans need a movement method on the TextView to receive taps.
            textView.setMovementMethod(LinkMovementClickMethod.getInstance());
        }
    }
}
