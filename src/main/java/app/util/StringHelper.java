/*
 * Static string helpers: format checks for ids, phone numbers, digits and email addresses, number
 * formatting with different rounding and locale rules, width-aware truncation, masking, styled
 * Spannable builders, and parsing of image sizes and numeric ids from URLs. Most helpers answer
 * null or blank input with a fixed value instead of throwing. The three image-ratio methods share
 * parseImageSize, which falls back to parseSizeFromPath. The short-number formatters feed
 * formatFloatLocale output into string resources read through AppContextHolder.
 */
package app.util;

import android.content.Context;
import com.quanoto.R;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringHelper {
    /**
     * Accepts exactly 11 digits starting with 13 through 19; only the deprecated isMobileNumber
     * uses it.
     */
    public static Pattern mobilePattern = Pattern.compile("^((13[0-9])|(14[0-9])|(15[0-9])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
    /**
     * Allows zero to twenty ASCII digits; isDigits excludes the empty case through isBlank first.
     */
    public static Pattern digitsPattern = Pattern.compile("^[0-9]{0,20}$");

    public static boolean isIdCard(String id) {
        if (isEmptyChars(id)) return false;
        // Matches 15 digits, 18 digits, or 17 digits followed by a digit, X or x; the pattern is
        // compiled on every call.
        Pattern pattern = Pattern.compile("^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$");
        Matcher match = pattern.matcher(id);
        return match.matches();
    }

    public static boolean isEmptyChars(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    /**
     * Blank input is false; otherwise parseInt decides, so a leading sign passes, while
     * surrounding spaces and values outside int range such as "2147483648" fail.
     */
    public static boolean isInteger(String s) {
        boolean result;
        if (StringHelper.isBlank(s)) {
            result = false;
        } else {
            try {
                Integer.parseInt(s);
                result = true;
            } catch (Exception localException) {
                result = false;
            }
        }

        return result;
    }

    /**
     * After spaces are stripped, only the length is checked, so "138 0000 0000" is true and so is
     * any other 11-character string, letters included.
     */
    public static boolean isPhoneNumber(String mobiles) {
        mobiles = removeSpaces(mobiles);

        boolean result;
        if (isBlank(mobiles) || mobiles.length() != 11) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    public static boolean isDigits(String str) {
        boolean result;
        if (isBlank(str)) {
            result = false;
        } else {
            Matcher match = digitsPattern.matcher(str);
            if (!match.matches()) {
                result = false;
            } else {
                result = true;
            }
        }

        return result;
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static boolean isMobileNumber(String mobiles) {
        mobiles = removeSpaces(mobiles);

        boolean result = false;
        if (isBlank(mobiles)) {
            result = false;
        } else {
            Matcher match = mobilePattern.matcher(mobiles);
            if (!match.matches()) {
                result = false;
            } else {
                result = true;
            }
        }

        return result;
    }

    /**
     * Null maps to the empty string rather than "null".
     */
    public static String objectToString(Object object) {
        String ret = "";
        if (object == null) {
            ret = "";
        } else if (object instanceof String) {
            ret = (String) object;
        } else {
            ret = object.toString();
        }
        return ret;
    }

    /**
     * Uses the default locale, so grouping and separators follow it: 1234.5 gives "1,234.5" under
     * US rules and 3 gives "3.0".
     */
    public static String formatDecimalLocale(double money) {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(2);
        format.setMinimumFractionDigits(1);
        return format.format(money);
    }

    /**
     * Always one fraction digit in the default locale, so 2 gives "2.0".
     */
    public static String formatOneDecimal(double money) {
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setMaximumFractionDigits(1);
        decimalFormat.setMinimumFractionDigits(1);
        return decimalFormat.format(money);
    }

    /**
     * Whole values print with no decimals; 2.5 gives "2.5", and 2.04 formats as "2.0", ends in
     * zero and is redone with no decimals as "2".
     */
    public static String formatFloatTrimmed(float value) {
        int i = (int) value;
        if (Float.compare(value, i) == 0)
            return String.valueOf(i);

        String string = String.format("%1$.1f", value);
        if (string.endsWith("0")) {
            string = String.format("%1$.0f", value);
        }
        return string;
    }

    /**
     * US symbols keep '.' as the separator whatever the device locale, and the pattern always
     * shows two decimals: 0.5 gives "0.50".
     */
    public static String formatTwoDecimalUs(double t) {
        DecimalFormatSymbols otherSymbols = DecimalFormatSymbols.getInstance(Locale.US);
        DecimalFormat f = new DecimalFormat("##0.00", otherSymbols);
        return f.format(t);
    }

    /**
     * Up to 99999 the number prints as is. From 100000 to 999999 integer division keeps thousands,
     * then dividing by 10 gives tens of thousands with one decimal: 123456 becomes 123, then 12.3,
     * then "12.3". Above that the whole count of ten-thousands is passed, 2500000 giving 250.
     * Negative numbers take the first branch.
     */
    public static String formatNumberShort(long number) {
        String formatted = null;
        if (number <= 99999) {
            formatted = String.valueOf(number);
        } else if (number <= 999999) {
            float downFloat = number / 1000;
            float result = downFloat / 10;
            String _str = formatFloatLocale(result);
            formatted = getFormattedString(R.string.car_series_number_in_10ks, _str);
        } else {
            int _number = (int) (number / 10000);
            formatted = getFormattedString(R.string.car_series_number_more_than_100ks, _number);
        }
        return formatted;
    }

    /**
     * Only the first occurrence of sub is colored; blank text or sub returns an uncolored copy.
     */
    public static SpannableStringBuilder highlightText(String text, String sub, int color) {
        SpannableStringBuilder span = new SpannableStringBuilder(text);
        if (isBlank(text) || isBlank(sub)) {
            return span;
        }
        int start = text.indexOf(sub);
        int length = sub.length();
        if (start != -1) {
            try {
                span.setSpan(new ForegroundColorSpan(color), start, start + length, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return span;
    }

    /**
     * Code units from U+0391 to U+FFE5 count as width 2, all others as 1. With length 5, "ab中文"
     * reaches 4 after '中' and 6 after '文', so it returns "ab中"; hitting the limit exactly keeps
     * that character. Blank input gives "" and text that fits returns unchanged.
     */
    public static String truncateToWidth(String query, int length) {
        if (isBlank(query)) {
            return "";
        }
        int len = 0;
        char[] charArray = query.toCharArray();
        for (int i = 0, clen = charArray.length; i < clen; i++) {
            char c = charArray[i];
            if (c >= (char) 0x0391 && c <= (char) 0xFFE5) {
                len += 2;
            } else {
                len++;
            }
            if (len == length) {
                return query.substring(0, ++i);
            } else if (len > length) {
                return query.substring(0, i);
            }
        }
        return query;
    }

    /**
     * Uses the same weighting as truncateToWidth, so "ab中" measures 4; text must be non-null.
     */
    public static int getDisplayWidth(String text) {
        char[] charArray = text.toCharArray();
        int len = 0;
        for (int i = 0, clen = charArray.length; i < clen; i++) {
            char c = charArray[i];
            if (c >= (char) 0x0391 && c <= (char) 0xFFE5) {
                len += 2;
            } else {
                len++;
            }
        }
        return len;
    }

    /**
     * Width in pixels from the TextView's own Paint, so it reflects the view's current text size
     * and typeface.
     */
    public static float measureTextWidth(TextView v, String text) {
        return v.getPaint().measureText(text, 0, text.length());
    }

    /**
     * Unlike formatFloatTrimmed, trailing zeros are kept: 2.5 gives "2.50".
     */
    public static String formatFloatTrimmed2(float value) {
        int i = (int) value;
        if (Float.compare(value, i) == 0)
            return String.valueOf(i);

        return String.format("%1$.2f", value);
    }

    /**
     * Despite the name it formats with Locale.US, so '.' is always the separator. 12.3 formats as
     * "12.30", ends in zero and becomes "12.3"; 12.999 rounds to "13.00" and becomes "13.0".
     */
    public static String formatFloatLocale(float value) {
        int i = (int) value;
        if (Float.compare(value, i) == 0)
            return String.valueOf(i);

        String string = String.format(Locale.US, "%1$.2f", value);
        if (string.endsWith("0")) {
            string = String.format(Locale.US, "%1$.1f", value);
        }
        return string;
    }

    /**
     * Only the ASCII space character is removed; tabs and other whitespace stay.
     */
    public static String removeSpaces(String content) {
        if (content == null) {
            return "";
        }

        return content.replace(" ", "");
    }

    /**
     * Unlike formatNumberShort, scaling starts at 10000: 45678 becomes 45, then 4.5, then "4.5".
     * The two middle ranges apply the same formula, and every value from 1000000 up passes the
     * fixed argument 100. Values below 10000 and negatives print as is.
     */
    public static String formatNumberWithUnit(long number) {
        String formatted = null;
        if (number >= 10000 && number <= 99999) {
            float downFloat = number / 1000;
            float result = downFloat / 10;
            String _str = StringHelper.formatFloatLocale(result);
            formatted = AppContextHolder.getAppContext().getString(R.string.car_series_number_in_10ks, _str);
        } else if (number >= 100000 && number <= 999999) {
            float downFloat = number / 1000;
            float result = downFloat / 10;
            String _str = StringHelper.formatFloatLocale(result);
            formatted = AppContextHolder.getAppContext().getString(R.string.car_series_number_in_10ks, _str);
        } else if (number >= 1000000) {
            formatted = AppContextHolder.getAppContext().getString(R.string.car_series_number_more_than_100ks, 100);
        } else {
            formatted = String.valueOf(number);
        }
        return formatted;
    }

    /**
     * color is a resource id resolved through context, textSize is read in dp because the span is
     * made with dip true, and typeface is a Typeface style such as BOLD; all three spans cover the
     * whole string and are exclusive, so text inserted at either edge stays unstyled.
     */
    public static Spannable buildStyledText(Context context, String _str, int color, int textSize, int typeface) {
        int _size;
        SpannableStringBuilder s = new SpannableStringBuilder(_str);
        _size = _str.length();
        s.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)),
                0,
                _size, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        s.setSpan(new AbsoluteSizeSpan(textSize, true),
                0,
                _size, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        s.setSpan(new StyleSpan(typeface), 0, _size, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /**
     * The size is interpreted as dp, not pixels, because the span is created with dip true.
     */
    public static Spannable buildColoredText(Context context, String text, int colorResId, int textSizePx) {
        SpannableStringBuilder s = new SpannableStringBuilder(text);
        s.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorResId)),
                0,
                text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        s.setSpan(new AbsoluteSizeSpan(textSizePx, true), 0,
                text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /**
     * Strings of up to six characters return unchanged; longer ones have indices 3 to 6 replaced,
     * so "ABC1234X" gives "ABC****X". Null or empty input yields "".
     */
    public static String maskMiddle(String carNum) {
        StringBuilder strBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(carNum) && carNum.length() <= 6) {
            return carNum;
        }
        if (!TextUtils.isEmpty(carNum) && carNum.length() > 6) {
            for (int i = 0; i < carNum.length(); i++) {
                char c = carNum.charAt(i);
                if (i >= 3 && i <= 6) {
                    strBuilder.append('*');
                } else {
                    strBuilder.append(c);
                }
            }
        }
        return strBuilder.toString();
    }

    /**
     * Null stays null and one character stays unchanged; two or three characters keep only the
     * first, and longer names keep the first and last two, so "abcdef" gives "a**ef".
     */
    public static String maskName(String buyerName) {
        String ret = buyerName;
        if (buyerName != null) {
            int len = buyerName.length();
            if (len == 0 || len == 1) {
                ret = buyerName;
            } else if (len == 2 || len == 3) {
                ret = buyerName.charAt(0) + "**";
            } else {
                ret = buyerName.charAt(0) + "**" + buyerName.charAt(len - 2) + buyerName.charAt(len - 1);
            }
        }
        return ret;
    }

    public static String getStringRes(int strId) {
        return AppContextHolder.getAppContext().getString(strId);
    }

    public static String getFormattedString(int strId, Object... objs) {
        return AppContextHolder.getAppContext().getString(strId, objs);
    }

    /**
     * @param context    activity or application context
     * @param resourceId String res resourceId
     * @return String
     */
    public static String getStringFromContext(Context context, int resourceId) {
        // A null context falls back to the application context.
        if (context == null) {
            context = AppContextHolder.getAppContext();
        }
        return context.getResources().getString(resourceId);
    }

    // finds pattern followed by .html (or .shtml) and returns the part before the extension,
    // e.g. for \\d+ and 123.html returns 123
    public static String extractByPattern(String url, String pattern) {
        // The extension searched for is ".shtml" whenever the url contains no ".html". The regex
        // string "\\.html" is six characters but matches five, so removing length minus one strips
        // exactly the extension; the same holds for ".shtml". An invalid pattern throws inside the
        // try and yields null.
        if (url == null) {
            return null;
        }
        try {
            String endStr = "\\.html";
            if (!url.contains(".html")) {
                endStr = "\\.shtml";
            }
            Pattern p = Pattern.compile(pattern + endStr);
            Matcher matcher = p.matcher(url);
            if (matcher.find()) {
                String carSerialId = matcher.group();
                return carSerialId.substring(0,
                        carSerialId.length() - endStr.length() + 1);
            } else {
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    // formats with two decimals in the default locale
    public static String formatTwoDecimal(double _t) {
        DecimalFormat f = new DecimalFormat("##0.00");
        return f.format(_t);
    }


    public static String extractNumber(String url) {
        // Gives "123" for ".../123.html" via the first digit run directly followed by the
        // extension.
        return extractByPattern(url, "\\d+");
    }

    // width / height ratio parsed from an image url
    public static float getImageRatio(String url) {
        // Returns 1 for an empty url, a missing or zero dimension, or a ratio of 2160 or more; the
        // negated comparison also sends NaN to 1. klsize=800x600 gives about 1.333.
        float ratio = 1;
        if (TextUtils.isEmpty(url)) {
            return ratio;
        }
        float[] sizes = parseImageSize(url);
        if (Float.compare(sizes[0], 0f) == 0 || Float.compare(sizes[1], 0f) == 0) {
            return 1;
        }
        ratio = sizes[0] / sizes[1];
        if (!(ratio < 2160)) {
            ratio = 1;
        }
        return ratio;
    }

    /**
     * Same checks as getImageRatio, but every rejected case returns defaultValue.
     */
    public static float getImageRatioOrDefault(String url, int defaultValue) {
        float ratio;
        if (TextUtils.isEmpty(url)) {
            ratio = defaultValue;
        } else {
            float[] sizes = parseImageSize(url);
            if (Float.compare(sizes[0], 0f) == 0 || Float.compare(sizes[1], 0f) == 0) {
                ratio = defaultValue;
            } else {
                ratio = sizes[0] / sizes[1];
                if (!(ratio < 2160)) {
                    ratio = defaultValue;
                }
            }
        }
        return ratio;
    }

    /**
     * Same checks again, with -1 as the value for every rejected case.
     */
    public static float getImageRatioOrNegative(String url) {
        float ratio;
        if (TextUtils.isEmpty(url)) {
            ratio = -1;
        } else {
            float[] sizes = parseImageSize(url);
            if (Float.compare(sizes[0], 0f) == 0 || Float.compare(sizes[1], 0f) == 0) {
                ratio = -1;
            } else {
                ratio = sizes[0] / sizes[1];
                if (!(ratio < 2160)) {
                    ratio = -1;
                }
            }
        }
        return ratio;
    }

    // reads width and height from the "klsize" query parameter, else from the file name
    public static float[] parseImageSize(String url) {
        // A zero entry means not found. The klsize value is split on 'x' or '*', so "640*480"
        // gives {640, 480}; if only the first part parses, the second stays 0 and callers treat
        // the size as missing. The path fallback uses uri.getPath, so query text does not affect
        // it.
        float[] sizes = new float[2];
        if (TextUtils.isEmpty(url)) {
            return sizes;
        }
        try {
            Uri uri = Uri.parse(url);
            String klsize = uri.getQueryParameter("klsize");
            if (!TextUtils.isEmpty(klsize)) {
                String[] sizeStr = klsize.split("[x*]");
                if (sizeStr.length == 2) {
                    sizes[0] = Float.parseFloat(sizeStr[0]);
                    sizes[1] = Float.parseFloat(sizeStr[1]);
                }
            } else {
                sizes = parseSizeFromPath(uri.getPath(), sizes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sizes;
    }

    /**
     * Fills and returns the array passed in. The suffix check is case sensitive, and the last two
     * underscore-separated parts before it are read: "/img/pic_640_480.jpg" gives {640, 480}. If
     * only the first parses, that value stays set.
     */
    public static float[] parseSizeFromPath(String src, float[] sizes) {

        if (TextUtils.isEmpty(src)) {
            return sizes;
        }
        String postfix = "";
        if (src.endsWith(".jpg")) {
            postfix = ".jpg";
        } else if (src.endsWith(".png")) {
            postfix = ".png";
        } else if (src.endsWith(".gif")) {
            postfix = ".gif";
        } else if (src.endsWith(".jpeg")) {
            postfix = ".jpeg";
        }
        if (StringHelper.isEmptyChars(postfix)) {
            return sizes;
        }
        src = src.substring(0, src.indexOf(postfix));

        String[] sizeStr = src.split("_");
        if (sizeStr.length >= 2) {
            try {
                sizes[0] = Float.parseFloat(sizeStr[sizeStr.length - 2]);
                sizes[1] = Float.parseFloat(sizeStr[sizeStr.length - 1]);
            } catch (NumberFormatException e) {
            }
        }
        return sizes;
    }

    public static boolean isEmail(String strEmail) {
        if (TextUtils.isEmpty(strEmail)) {
            return false;
        }
        boolean result = false;
        try {
            // Local part of letters, digits, '_', '-' or '.', then dotted domain labels or a
            // bracketed IPv4-style prefix, ending in 2 to 4 letters or 1 to 3 digits; a six-letter
            // top-level domain therefore fails.
            String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
            Pattern p = Pattern.compile(strPattern);
            Matcher m = p.matcher(strEmail);
            result = m.matches();
        } catch (Exception e) {
        }
        return result;
    }

    public static boolean isSameString(String str1, String str2) {
        return ObjectUtils.equal(str1, str2);
    }

    public static boolean isNotEmpty(String str) {
        return !isBlank(str);
    }

    public static boolean isValidString(String str) {
        // Rejects null, empty and the literal text "null"; whitespace-only strings pass, unlike
        // isBlank.
        return !TextUtils.isEmpty(str) && !"null".equals(str);
    }

    public static boolean isBlank(String str) {
        // trim drops every character at or below U+0020, so whitespace-only strings count as
        // blank.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isDouble(String str) {
        boolean result;
        try {
            // Parses like Double.parseDouble, so " 1.5 ", "1e3" and "NaN" pass; null throws
            // NullPointerException, which the catch turns into false.
            Double d = new Double(str);
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    public static String getNumberFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }

        // The full uri text is searched, query string included.
        String postfix = uri.toString();

        return extractNumber(postfix);
    }
}
