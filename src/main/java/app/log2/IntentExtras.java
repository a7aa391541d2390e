/*
 * Reads Intent extras with tolerant typing and formats an Intent for logs. Every typed getter goes
 * through getExtra, which returns null for a null intent or missing extras. Each getter then
 * accepts either the exact boxed type or a String it parses, and falls back to the caller's
 * default for any other value or an unparsable string. describe builds a one-line summary of
 * action, scheme, component, data and each extra.
 */
package app.log2;

import android.content.Intent;

public class IntentExtras {

    /**
     * Uses Bundle.get, so the value comes back untyped and each caller decides how to read it.
     */
    public static Object getExtra(Intent intent, String key) {
        if (intent == null) return null;
        android.os.Bundle bundle = intent.getExtras();
        return bundle != null ? bundle.get(key) : null;
    }

    /**
     * Only "true", ignoring case, reads as true. Any other string, such as "yes" or "1", gives
     * false rather than defaultValue.
     */
    public static boolean getBooleanExtra(Intent intent, String key, boolean defaultValue) {
        Object value = getExtra(intent, key);
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        } else if (value instanceof String) {
            try {
                return Boolean.parseBoolean(value.toString());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * The boxed type must match exactly: an Integer stored under the key is neither Byte nor
     * String, so it yields defaultValue. A string out of byte range, such as "300", fails parsing
     * and also yields defaultValue.
     */
    public static byte getByteExtra(Intent intent, String key, byte defaultValue) {
        Object value = getExtra(intent, key);
        if (value instanceof Byte) {
            return ((Byte) value).byteValue();
        } else if (value instanceof String) {
            try {
                return Byte.parseByte(value.toString());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * For a String the first character wins, so "abc" gives 'a'. An empty string throws inside
     * charAt and falls back to defaultValue.
     */
    public static char getCharExtra(Intent intent, String key, char defaultValue) {
        Object value = getExtra(intent, key);
        if (value instanceof Character) {
            return ((Character) value).charValue();
        } else if (value instanceof String) {
            try {
                return ((String) value).charAt(0);
            } catch (StringIndexOutOfBoundsException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static double getDoubleExtra(Intent intent, String key, double defaultValue) {
        Object value = getExtra(intent, key);
        if (value instanceof Double) {
            return ((Double) value).doubleValue();
        } else if (value instanceof String) {
            try {
                return Double.parseDouble(value.toString());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static float getFloatExtra(Intent intent, String key, float defaultValue) {
        Object value = getExtra(intent, key);
        if (value instanceof Float) {
            return ((Float) value).floatValue();
        } else if (value instanceof String) {
            try {
                return Float.parseFloat(value.toString());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * A string like "42" gives 42, while "4.2" or "" fails Integer.parseInt and returns
     * defaultValue. A Long extra is not narrowed, so it also returns defaultValue.
     */
    public static int getIntExtra(Intent intent, String key, int defaultValue) {
        Object value = getExtra(intent, key);
        if (value instanceof Integer) {
            return ((Integer) value).intValue();
        } else if (value instanceof String) {
            try {
                return Integer.parseInt(value.toString());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static long getLongExtra(Intent intent, String key, long defaultValue) {
        Object value = getExtra(intent, key);
        if (value instanceof Long) {
            return ((Long) value).longValue();
        } else if (value instanceof String) {
            try {
                return Long.parseLong(value.toString());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static short getShortExtra(Intent intent, String key, short defaultValue) {
        Object value = getExtra(intent, key);
        if (value instanceof Short) {
            return ((Short) value).shortValue();
        } else if (value instanceof String) {
            try {
                return Short.parseShort(value.toString());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * Each extra is written as key=value followed by ", ", so the text ends with a separator when
     * extras exist and with "extras: " when there are none. A null intent gives an empty string.
     */
    public static String describe(Intent intent) {
        if (intent == null) return "";

        StringBuilder desc = new StringBuilder();
        desc.append("action: ").append(intent.getAction());
        desc.append(", scheme: ").append(intent.getScheme());
        desc.append(", component: ").append(intent.getComponent());
        desc.append(", data: ").append(intent.getDataString());

        desc.append(", extras: ");
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                desc.append(key).append("=").append(intent.getExtras().get(key)).append(", ");
            }
        }

        return desc.toString();
    }

    /**
     * Unlike the other getters, this calls the Intent directly, so it needs a non-null intent.
     */
    public static String getStringExtra(Intent intent, String key) {
        return intent.getStringExtra(key);
    }
}
