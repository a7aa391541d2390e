/*
 * Static string helpers for emptiness checks, resource lookup, number and price formatting, ids
 * read from links, image sizes read from urls, span styling and intent or uri parameter maps. Many
 * public methods only forward to one implementation such as formatFloat, getImageRatio, highlight
 * or buildColorSpannable, so behavior changes belong there. Decimal output goes through scaled and
 * trimZeros, which build a BigDecimal from the number's shortest decimal string before rounding.
 * Ratio checks build on parseImageSize, and getIntentParams merges Bundle entries with
 * getUrlQueryMap's query parameters.
 */
package com.quanoto.base.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.widget.TextView;


import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具：判空、数字与价格格式化、从图片链接解析宽高比、高亮文字等
 */
public class StringUtils {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * Eleven digits beginning with 1, matched after spaces and hyphens are removed, e.g. "138 0013
     * 8000".
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /**
     * Optional leading minus, digits, optional fraction: "-3.5" matches, while "+3", ".5", "3."
     * and "1e5" do not.
     */
    private static final Pattern NUMERIC = Pattern.compile("^-?\\d+(\\.\\d+)?$");
    /**
     * Captures the digits at the very end, allowing a trailing .html or .shtml: "/item/123.html"
     * gives 123.
     */
    private static final Pattern LAST_NUMBER = Pattern.compile("(\\d+)(?:\\.s?html)?$");

    // ---------------------------------------------------------------- 判空

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * Character.isWhitespace counts tabs and newlines as blank but not the no-break space U+00A0.
     */
    public static boolean isBlank(CharSequence str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence str) {
        return !isBlank(str);
    }

    /** 非空且不是字符串"null" */
    public static boolean isValidText(CharSequence str) {
        // The comparison is case-insensitive after trimming, so " NULL " is invalid too.
        return isNotBlank(str) && !"null".equalsIgnoreCase(str.toString().trim());
    }

    public static boolean hasContent(CharSequence str) {
        return isNotBlank(str);
    }

    public static boolean hasText(CharSequence str) {
        return isNotBlank(str);
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    public static String nullStrToEmpty(Object str) {
        return str == null ? "" : str.toString();
    }

    public static String valueOf(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    public static String safeText(CharSequence str) {
        return str == null ? "" : str.toString();
    }

    public static String toDisplayText(CharSequence str) {
        return str == null ? "" : str.toString().trim();
    }

    public static String formatText(CharSequence str) {
        return toDisplayText(str);
    }

    public static boolean isEqual(CharSequence a, CharSequence b) {
        // TextUtils.equals compares characters across CharSequence types, so a String and a
        // Spannable with the same text are equal, and two nulls are equal.
        return TextUtils.equals(a, b);
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    public static boolean equal(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    public static int length(CharSequence str) {
        return str == null ? 0 : str.length();
    }

    public static int getLength(CharSequence str) {
        return length(str);
    }

    /** 中文等非ASCII字符计2，其他计1 */
    public static int getCharLength(CharSequence str) {
        if (str == null) {
            return 0;
        }
        int len = 0;
        for (int i = 0; i < str.length(); i++) {
            // Works per UTF-16 char, so a character outside the BMP counts 4, and anything above
            // 0x7f, accented Latin included, counts 2.
            len += str.charAt(i) > 0x7f ? 2 : 1;
        }
        return len;
    }

    public static boolean isEmail(String str) {
        // Trimmed first, so surrounding spaces are accepted.
        return str != null && EMAIL.matcher(str.trim()).matches();
    }

    public static boolean isPhoneNumber(String str) {
        if (str == null) {
            return false;
        }
        // Only spaces and hyphens are removed; a country prefix such as "+86" still fails.
        return PHONE.matcher(str.replace(" ", "").replace("-", "")).matches();
    }

    public static boolean isNumeric(String str) {
        // No trimming here, so " 12" is not numeric.
        return str != null && NUMERIC.matcher(str).matches();
    }

    public static boolean isNumber(String str) {
        return isNumeric(str);
    }

    public static boolean isAlphabetic(String str) {
        if (isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // ASCII letters only; accented or other Unicode letters return false, as do null and
            // "".
            if (!((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))) {
                return false;
            }
        }
        return true;
    }

    /** 省、市名称相同（直辖市） */
    public static boolean isSameName(String a, String b) {
        return isNotBlank(a) && isNotBlank(b) && trimRegionSuffix(a).equals(trimRegionSuffix(b));
    }

    public static boolean isSameRegion(String a, String b) {
        return isSameName(a, b);
    }

    private static String trimRegionSuffix(String name) {
        String s = name.trim();
        // Removes at most one trailing 省 or 市, so "北京市" and "北京" are the same name.
        if (s.endsWith("省") || s.endsWith("市")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    public static String removeAll(String str, String remove) {
        if (str == null || isEmpty(remove)) {
            return str;
        }
        return str.replace(remove, "");
    }

    /** 把字面的"\n"换成separator */
    public static String insertLineSeparator(String str, String separator) {
        if (str == null) {
            return null;
        }
        // Replaces the two-character text backslash-n, not real newline characters.
        return str.replace("\\n", separator);
    }

    /** 手机号中间4位打码：138****8000 */
    public static String maskPhone(String phone) {
        // Inputs of 7 or more characters keep their first 3 and last 4 characters with exactly
        // four asterisks between, however many characters are actually hidden.
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public static String formatPhoneNumber(String phone) {
        return maskPhone(phone);
    }

    // ---------------------------------------------------------------- 资源

    public static String getString(int resId) {
        // Resolves through the process Application from AppContextAccess, not through any Activity
        // context.
        return AppContextAccess.get().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return AppContextAccess.get().getString(resId, args);
    }

    /** The string resource resId formatted with args. */
    public static String format(int resId, Object... args) {
        return getString(resId, args);
    }

    public static String formatString(int resId, Object... args) {
        return getString(resId, args);
    }

    // ---------------------------------------------------------------- 数字

    private static String trimZeros(BigDecimal value) {
        // stripTrailingZeros turns 100.00 into 1E+2 with scale -2; setScale(0) brings the scale
        // back to 0 before toPlainString.
        BigDecimal v = value.stripTrailingZeros();
        if (v.scale() < 0) {
            v = v.setScale(0);
        }
        return v.toPlainString();
    }

    private static String scaled(double value, int scale, RoundingMode mode) {
        // NaN and infinities have no BigDecimal form, so they print as "0".
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "0";
        }
        // String.valueOf yields the double's shortest decimal text, so 2.675 rounds HALF_UP to
        // "2.68"; new BigDecimal(2.675) would hold the binary value just below it and round to
        // 2.67.
        return trimZeros(new BigDecimal(String.valueOf(value)).setScale(scale, mode));
    }

    /** 最多两位小数，去掉末尾的0：12.50 -> 12.5，3.00 -> 3 */
    public static String formatFloat(double value) {
        return scaled(value, 2, RoundingMode.HALF_UP);
    }

    public static String formatFloat(float value) {
        return formatFloat((double) value);
    }

    public static String formatFloat(String value) {
        return formatPrice(value);
    }

    public static String formatPrice(double value) {
        return formatFloat(value);
    }

    public static String formatPrice(float value) {
        return formatFloat(value);
    }

    public static String formatPrice(String value) {
        // Blank input gives "", while text that is not a number comes back unchanged instead of
        // throwing.
        if (isBlank(value)) {
            return "";
        }
        try {
            // Double.parseDouble also accepts forms like "1e3" (printed "1000") and "Infinity",
            // which scaled turns into "0".
            return formatFloat(Double.parseDouble(value.trim()));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    public static String formatAmount(double value) {
        return formatFloat(value);
    }

    public static String formatAmount(float value) {
        return formatFloat(value);
    }

    public static String formatAmount(String value) {
        return formatPrice(value);
    }

    public static String formatDecimal(double value) {
        return formatFloat(value);
    }

    public static String formatDecimal(float value) {
        return formatFloat(value);
    }

    public static String formatDecimal(String value) {
        return formatPrice(value);
    }

    /** 固定两位小数 */
    public static String formatMoney(double value) {
        // Locale.US symbols keep '.' as the decimal point on any device locale; rounding is
        // DecimalFormat's default HALF_EVEN, unlike the HALF_UP used by formatFloat.
        DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        return format.format(value);
    }

    public static String formatMoney(float value) {
        return formatMoney((double) value);
    }

    public static String formatMoney(String value) {
        if (isBlank(value)) {
            // Blank text yields "0.00" here, whereas formatPrice yields "" for it.
            return "0.00";
        }
        try {
            return formatMoney(Double.parseDouble(value.trim()));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /** 向上取整到两位小数 */
    public static String formatCeilPrice(double value) {
        // CEILING rounds toward positive infinity: 1.231 gives "1.24", but -1.239 gives "-1.23".
        return scaled(value, 2, RoundingMode.CEILING);
    }

    /** 最多一位小数 */
    public static String formatNumber(double value) {
        return scaled(value, 1, RoundingMode.HALF_UP);
    }

    public static String formatNumber(float value) {
        return formatNumber((double) value);
    }

    public static String formatRate(double value) {
        return formatNumber(value);
    }

    public static String formatOneDecimal(double value) {
        // Always one decimal digit with HALF_EVEN and a '.' point, so 3 prints "3.0" where
        // formatNumber prints "3".
        DecimalFormat format = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
        return format.format(value);
    }

    /** 计数：不足一万原样，一万以上以"万"为单位保留一位小数 */
    public static String formatCount(long count) {
        // Negative counts also fall in this branch and print unchanged.
        if (count < 10000) {
            return String.valueOf(count);
        }
        if (count < 100000000L) {
            // DOWN truncates instead of rounding: 12,999 gives 1.2999, printed "1.2万", and 10,000
            // gives "1万" because the trailing zero is dropped.
            return scaled(count / 10000d, 1, RoundingMode.DOWN) + "万";
        }
        // From one hundred million up the unit becomes 亿 with the same truncation: 150,000,000
        // gives "1.5亿".
        return scaled(count / 100000000d, 1, RoundingMode.DOWN) + "亿";
    }

    public static String formatCount(int count) {
        return formatCount((long) count);
    }

    public static String formatCount(String count) {
        try {
            // Null, blank, decimal or other non-integer text lands in the catch and is returned as
            // given, with null becoming "".
            return formatCount(Long.parseLong(count.trim()));
        } catch (Exception e) {
            return nullToEmpty(count);
        }
    }

    public static String formatNum(long count) {
        return formatCount(count);
    }

    public static String formatNum(int count) {
        return formatCount((long) count);
    }

    /** 毫秒数格式化为 mm:ss，超过一小时为 hh:mm:ss */
    public static String formatTime(long millis) {
        // Negative durations clamp to 0 and partial seconds are dropped: 3,725,000 ms is 3725 s,
        // printed "01:02:05", and 59,999 ms prints "00:59".
        long seconds = TimeUnit.MILLISECONDS.toSeconds(Math.max(0, millis));
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** 补全以"//"开头的链接 */
    public static String formatUrl(String url) {
        // Protocol-relative links get https; any other url, null included, passes through
        // unchanged.
        if (url != null && url.startsWith("//")) {
            return "https:" + url;
        }
        return url;
    }

    // ---------------------------------------------------------------- 链接中的id

    /** 链接最后一段的数字，如 .../123.html -> 123 */
    public static String parseId(String url) {
        if (isBlank(url)) {
            return null;
        }
        String path = url;
        // Only the uri path is searched, so a query string or fragment cannot supply the number;
        // when the path is null, as for opaque uris, or parsing throws, the whole url is searched.
        try {
            Uri uri = Uri.parse(url);
            if (uri.getPath() != null) {
                path = uri.getPath();
            }
        } catch (Exception ignored) {
        }
        Matcher matcher = LAST_NUMBER.matcher(path);
        // The end-anchored pattern picks the last run of digits: "/a/12/345.html" gives "345",
        // while "/a/345/" gives null because the path ends in '/'.
        return matcher.find() ? matcher.group(1) : null;
    }

    public static String getIdFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        // An explicit id query parameter wins; the path is searched only when that parameter is
        // blank or absent.
        String id = uri.getQueryParameter("id");
        if (isNotBlank(id)) {
            return id;
        }
        return parseId(uri.toString());
    }

    public static String parseIdFromUri(Uri uri) {
        return getIdFromUri(uri);
    }

    public static String getTargetID(Uri uri) {
        return getIdFromUri(uri);
    }

    public static String getParamFromUri(Uri uri) {
        return getIdFromUri(uri);
    }

    public static Map<String, Object> getUrlQueryMap(Uri uri) {
        Map<String, Object> map = new HashMap<>();
        // Opaque uris such as mailto: are skipped because getQueryParameterNames throws
        // UnsupportedOperationException for them; a repeated key keeps only its first value, as
        // getQueryParameter returns that one.
        if (uri == null || uri.isOpaque()) {
            return map;
        }
        for (String key : uri.getQueryParameterNames()) {
            map.put(key, uri.getQueryParameter(key));
        }
        return map;
    }

    public static Map<String, Object> getUrlQueryMap(String url) {
        return isBlank(url) ? new HashMap<String, Object>() : getUrlQueryMap(Uri.parse(url));
    }

    // ---------------------------------------------------------------- 图片尺寸

    /**
     * 从图片链接读出宽高：优先读参数klsize（800x600），否则读文件名末尾的 _宽_高。
     * 读不到时为 {0, 0}
     */
    public static float[] parseImageSize(String url) {
        float[] sizes = new float[2];
        if (isBlank(url)) {
            return sizes;
        }
        try {
            Uri uri = Uri.parse(url);
            // klsize is read only from hierarchical uris, for the same reason as in
            // getUrlQueryMap.
            String klsize = uri.isOpaque() ? null : uri.getQueryParameter("klsize");
            if (isNotBlank(klsize)) {
                // Splits on x, X or *, so "800x600", "800X600" and "800*600" all give {800, 600};
                // any other number of parts leaves {0, 0}.
                String[] parts = klsize.split("[x*X]");
                if (parts.length == 2) {
                    sizes[0] = Float.parseFloat(parts[0].trim());
                    sizes[1] = Float.parseFloat(parts[1].trim());
                }
            } else {
                String path = uri.getPath();
                if (path != null) {
                    // The extension is dropped, then the last two underscore-separated parts are
                    // read: "/img/pic_800_600.jpg" gives {800, 600}.
                    int dot = path.lastIndexOf('.');
                    if (dot > 0) {
                        path = path.substring(0, dot);
                    }
                    String[] parts = path.split("_");
                    // At least three parts are required, so "/800_600.jpg" is ignored; a
                    // non-numeric part throws and the catch resets both values.
                    if (parts.length >= 3) {
                        sizes[0] = Float.parseFloat(parts[parts.length - 2]);
                        sizes[1] = Float.parseFloat(parts[parts.length - 1]);
                    }
                }
            }
        } catch (Exception e) {
            // Both are reset because the width may already be stored when the height fails to
            // parse, as with klsize "800xabc".
            sizes[0] = 0;
            sizes[1] = 0;
        }
        return sizes;
    }

    public static float[] parseSize(String url) {
        return parseImageSize(url);
    }

    public static float[] imageAspectSize(String url) {
        return parseImageSize(url);
    }

    /** 宽/高，解析不出时为1 */
    public static float getImageRatio(String url) {
        float[] sizes = parseImageSize(url);
        // A missing or non-positive dimension gives 1, a square, rather than 0 or infinity.
        if (sizes[0] <= 0 || sizes[1] <= 0) {
            return 1f;
        }
        float ratio = sizes[0] / sizes[1];
        // klsize=800x600 gives 800 / 600 ≈ 1.333; a ratio of 2160 or more also falls back to 1.
        return ratio < 2160 ? ratio : 1f;
    }

    public static float getImageAspectRatio(String url) {
        return getImageRatio(url);
    }

    public static float getAspectRatio(String url) {
        return getImageRatio(url);
    }

    public static float getWidthHeightRatio(String url) {
        return getImageRatio(url);
    }

    public static float getRatio(String url) {
        return getImageRatio(url);
    }

    public static float parseRatio(String url) {
        return getImageRatio(url);
    }

    public static float parseImageRatio(String url) {
        return getImageRatio(url);
    }

    public static float parseImgRatio(String url) {
        return getImageRatio(url);
    }

    public static float parseSizeRatio(String url) {
        return getImageRatio(url);
    }

    public static float parseKlSize(String url) {
        return getImageRatio(url);
    }

    public static float parseNumber(String url) {
        return getImageRatio(url);
    }

    public static float parseAspectRatio(String url) {
        return getImageRatio(url);
    }

    public static float toFloatRatio(String url) {
        return getImageRatio(url);
    }

    public static boolean isValidImageUrl(String url) {
        float[] sizes = parseImageSize(url);
        // True only when parseImageSize found both dimensions positive, so a klsize of "0x600"
        // gives false.
        return isNotBlank(url) && sizes[0] > 0 && sizes[1] > 0;
    }

    // ---------------------------------------------------------------- 文字样式

    /** 把text中第一次出现的keyword标成color */
    public static SpannableStringBuilder highlight(CharSequence text, String keyword, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (text != null && isNotEmpty(keyword)) {
            // Case-sensitive search for the first occurrence only; later occurrences stay
            // uncolored, and a keyword that is not found leaves the text unstyled.
            int start = text.toString().indexOf(keyword);
            if (start >= 0) {
                // SPAN_EXCLUSIVE_EXCLUSIVE stops text inserted later at either edge of the keyword
                // from taking the color.
                builder.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    public static SpannableStringBuilder highlightText(CharSequence text, String keyword, int color) {
        return highlight(text, keyword, color);
    }

    public static SpannableStringBuilder highlightKeyword(CharSequence text, String keyword, int color) {
        return highlight(text, keyword, color);
    }

    public static SpannableStringBuilder getHighlightText(CharSequence text, String keyword, int color) {
        return highlight(text, keyword, color);
    }

    public static SpannableStringBuilder getColoredText(CharSequence text, String keyword, int color) {
        return highlight(text, keyword, color);
    }

    /** 整段文字使用颜色资源colorRes、字号sizeDp */
    public static Spannable buildColorSpannable(Context context, CharSequence text, int colorRes, int sizeDp) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        // Without a context the color falls back to Color.BLACK, while the size span is still
        // applied.
        int color = context != null ? context.getResources().getColor(colorRes) : Color.BLACK;
        span.setSpan(new ForegroundColorSpan(color), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The true flag makes AbsoluteSizeSpan read sizeDp as density-independent pixels rather
        // than raw pixels.
        span.setSpan(new AbsoluteSizeSpan(sizeDp, true), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static Spannable formatSpannable(Context context, CharSequence text, int colorRes, int sizeDp) {
        return buildColorSpannable(context, text, colorRes, sizeDp);
    }

    public static Spannable buildColoredText(Context context, CharSequence text, int colorRes, int sizeDp) {
        return buildColorSpannable(context, text, colorRes, sizeDp);
    }

    public static Spannable createColoredText(Context context, CharSequence text, int colorRes, int sizeDp) {
        return buildColorSpannable(context, text, colorRes, sizeDp);
    }

    public static Spannable colorText(Context context, CharSequence text, int colorRes, int sizeDp) {
        return buildColorSpannable(context, text, colorRes, sizeDp);
    }

    /** 文字使用颜色color（色值）、字号sizeDp */
    public static SpannableString createSizeSpan(Context context, CharSequence text, int color, int sizeDp) {
        // Same styling as buildColorSpannable, except that color is already an ARGB value rather
        // than a resource id.
        SpannableString span = new SpannableString(text == null ? "" : text);
        span.setSpan(new ForegroundColorSpan(color), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(sizeDp, true), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static SpannableString createSizeSpan(Context context, CharSequence text, int color, float sizeDp) {
        // The float size is rounded to the nearest whole dp, so 13.5 becomes 14.
        return createSizeSpan(context, text, color, Math.round(sizeDp));
    }

    public static int getTextWidth(TextView textView, CharSequence text) {
        if (textView == null || text == null) {
            return 0;
        }
        // Measures with the view's current Paint, so its typeface and text size apply, and rounds
        // the width up to whole pixels.
        return (int) Math.ceil(textView.getPaint().measureText(text.toString()));
    }

    public static int measureWidth(TextView textView, CharSequence text) {
        return getTextWidth(textView, text);
    }

    public static boolean isNullOrEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    /** Null, empty or only whitespace. */
    public static boolean isEmptyChars(CharSequence str) {
        // trim() strips only chars up to U+0020, so a string of ideographic spaces (U+3000) is not
        // empty here, though isBlank treats it as blank.
        return str == null || str.toString().trim().length() == 0;
    }

    public static boolean isSame(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    /** An http(s) or other web address that {@link Patterns#WEB_URL} accepts. */
    public static boolean isUrlValid(String url) {
        // Trimmed before matching; WEB_URL also accepts addresses that have no scheme.
        return isNotBlank(url) && Patterns.WEB_URL.matcher(url.trim()).matches();
    }

    /** The first part of str that regex matches, or null. */
    public static String matchFirst(String str, String regex) {
        if (str == null || regex == null) {
            return null;
        }
        // The regex is compiled on each call, and an invalid pattern throws
        // PatternSyntaxException.
        Matcher matcher = Pattern.compile(regex).matcher(str);
        return matcher.find() ? matcher.group() : null;
    }

    /** The text without its HTML tags, with the common entities decoded; "" for null. */
    public static String stripHtml(String html) {
        if (html == null) {
            return "";
        }
        // <br> tags become newlines before the other tags are removed, and &amp; is decoded last,
        // so "&amp;lt;" ends as the text "&lt;" instead of "<".
        return html.replaceAll("(?i)<br\\s*/?>", "\n")
                .replaceAll("<[^>]*>", "")
                .replace("&nbsp;", " ")
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&#39;", "'")
                .replace("&amp;", "&");
    }

    /** At most two decimals, trailing zeros dropped: 19.9 is "19.9", 19.456 is "19.46". */
    public static String saveMaxTwoPointDouble(double value) {
        // Rounds like formatFloat, but NaN or infinity reaches new BigDecimal and throws
        // NumberFormatException instead of giving "0".
        return new BigDecimal(String.valueOf(value)).setScale(2, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    /** Whether the image url carries its size (klsize or _w_h), so its ratio can be read. */
    public static boolean hasImageRatio(String url) {
        return isValidImageUrl(url);
    }

    public static boolean hasAspectRatio(String url) {
        return isValidImageUrl(url);
    }

    /**
     * The intent's extras and the query parameters of its data uri in one map (the uri's win on
     * the same key). Never null.
     */
    /** The bundle's entries as a map (never null). */
    public static Map<String, Object> toMap(Bundle bundle) {
        // A null bundle gives an empty, modifiable map.
        Map<String, Object> map = new HashMap<>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                map.put(key, bundle.get(key));
            }
        }
        return map;
    }

    public static Map<String, Object> getIntentParams(Intent intent) {
        Map<String, Object> map = new HashMap<>();
        if (intent == null) {
            return map;
        }
        Bundle extras = null;
        try {
            extras = intent.getExtras();
        } catch (RuntimeException e) {
            // a foreign Parcelable that cannot be read: only the uri's parameters are used
        }
        if (extras != null) {
            for (String key : extras.keySet()) {
                map.put(key, extras.get(key));
            }
        }
        // Added after the extras, so a query parameter replaces an extra with the same key; a null
        // data uri contributes an empty map.
        map.putAll(getUrlQueryMap(intent.getData()));
        return map;
    }
}
