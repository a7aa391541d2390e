/*
 * Stateless helpers for the Intents the router passes around. They copy extras between intents,
 * fill in data and string extras, and flatten boxed primitives to strings. They also apply a
 * no-animation flag, test whether a resolved response targets a class, prefix-match regexes and
 * split a URI query into decoded parameters. Apart from wrapPrimitive using isPrimitiveWrapper and
 * matchesRegex logging through RouterLog, the methods do not call each other.
 */
package router;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.quanoto.core.center.gaia.GaiaResponse;

import java.io.Serializable;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * description : intent工具类
 */
public class IntentUtils {
    /**
     * Returns destination itself, changed in place; with a null extraIntent or one without extras
     * nothing is copied, and same-named extras overwrite keys already in destination.
     */
    public static Intent mergeExtras(Intent destination, Intent extraIntent) {
        if (extraIntent == null) {
            return destination;
        }

        Bundle extras = extraIntent.getExtras();
        if (extras != null) {
            destination.putExtras(extras);
        }

        return destination;
    }

    /**
     * An existing data Uri wins; uri is set only when none is there.
     */
    public static Intent setDataIfAbsent(Intent intent, Uri uri) {
        if (intent.getData() == null) {
            return intent.setData(uri);
        }

        return intent;
    }

    /**
     * Each entry becomes a String extra, replacing a key already present; a null or empty map
     * leaves the intent untouched.
     */
    public static Intent putAllExtras(Intent intent, Map<String, String> map) {
        if (map != null && map.size() != 0) {
            Iterator iterator = map.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                intent.putExtra((String) entry.getKey(), (String) entry.getValue());
            }
        }

        return intent;
    }

    public static Serializable wrapPrimitive(Serializable serializable) {
        // Example: Integer 5 becomes the String "5" and Boolean true becomes "true"; any other
        // Serializable, including null, is returned unchanged.
        return isPrimitiveWrapper(serializable) ? String.valueOf(serializable) : serializable;
    }

    public static boolean applyNoAnimation(Activity activity, int animCode) {
        if (activity.getIntent() == null) {
            return false;
        }

        Intent intent = activity.getIntent();
        // A missing extra reads as false, so animations stay on by default.
        Object isSetNoAnimation = intent.getBooleanExtra("enter_no_anim", false);
        if ((boolean) isSetNoAnimation) {
            // An enter animation of 0 means none; animCode is used as the exit animation.
            activity.overridePendingTransition(0, animCode);
        }

        return (boolean) isSetNoAnimation;
    }

    /**
     * check the instance of component name equals to targetClass and return the result.
     *
     * @param gaiaResponse the gaiaResponse to test.
     * @param targetClass  the class to check.
     * @return true when equals, otherwise return false.
     */
    public static boolean matchesTarget(GaiaResponse gaiaResponse, Class<?> targetClass) {
        if (gaiaResponse == null || targetClass == null) {
            return false;
        }

        // A null intent falls back to the response's destination class; an intent without a
        // component leaves targetName null, and the comparison then returns false.
        String targetName = null;
        Intent targetIntent = gaiaResponse.intent;
        if (targetIntent == null) {
            if (gaiaResponse.destination != null) {
                targetName = gaiaResponse.destination.getName();
            }
        } else if (targetIntent.getComponent() != null) {
            targetName = targetIntent.getComponent().getClassName();
        }

        return targetClass.getName().equals(targetName);
    }

    public static boolean matchesRegex(String target, String regex) {
        try {
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(target);
            // lookingAt only needs the regex to match a prefix: "/goods/123/info" matches
            // "/goods/(\\d+)", and group 1 is "123".
            boolean result = matcher.lookingAt();

            if (result) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Match! Regex:").append(regex).append(", ");
                int groupCount = matcher.groupCount();
                for (int index = 1; index <= groupCount; index++) {
                    String group = matcher.group(index);
                    if (!TextUtils.isEmpty(group)) {
                        stringBuilder.append("Group").append(index).append(":")
                                .append(group).append(", ");
                    }
                }
                RouterLog.logDebug(stringBuilder.toString());
            }
            return result;
        } catch (Exception e) {

        }

        // Any exception, such as an invalid regex or a null target, is swallowed and reported as
        // no match.
        return false;
    }

    public static Map<String, String> parseQueryParams(Uri uri) {
        if (uri == null) {
            return Collections.emptyMap();
        }

        // Splitting runs on the encoded query and each key and value is decoded afterwards, so an
        // encoded %26 inside a value does not split it.
        final String query = uri.getEncodedQuery();
        if (query == null) {
            return Collections.emptyMap();
        }

        final Map<String, String> result = new LinkedHashMap<>();
        final int length = query.length();
        int start = 0;

        try {
            // Trace for "a=1&b&=x&a=2": "a" maps to "1"; "b" has no '=' before its '&', so it gets
            // ""; "=x" has an empty name and is skipped; the last "a" replaces the value "1" with
            // "2" but keeps its first position in the LinkedHashMap.
            do {
                int next = query.indexOf('&', start);
                int end = (next == -1) ? length : next;

                int separator = query.indexOf('=', start);
                // An '=' found only after this pair's '&' belongs to a later pair, so this pair
                // has no value.
                if (separator > end || separator == -1) {
                    separator = end;
                }

                final String name = query.substring(start, separator);
                if (!TextUtils.isEmpty(name)) {
                    String value;
                    if (separator == end) {
                        value = "";
                    } else {
                        value = query.substring(separator + 1, end);
                    }
                    result.put(Uri.decode(name), Uri.decode(value));
                }

                start = end + 1; //跳过'&'
            } while (start < length);

        } catch (Exception ex) {
            // On failure, the pairs parsed so far are still returned.
            ex.printStackTrace();
        }

        // The empty cases above return the shared empty map; otherwise callers get an unmodifiable
        // view.
        return Collections.unmodifiableMap(result);
    }

    public static Intent addFlags(Intent intent, int flags) {
        return intent.addFlags(flags);
    }

    /**
     * 判断是否是基础数据类型的包装类的对象
     */
    public static boolean isPrimitiveWrapper(Object serializable) {
        // Returns false for null, since null is an instance of none of these; String is not
        // counted.
        return serializable instanceof Boolean
                || serializable instanceof Integer
                || serializable instanceof Character
                || serializable instanceof Short
                || serializable instanceof Long
                || serializable instanceof Float
                || serializable instanceof Double
                || serializable instanceof Byte;
    }
}
