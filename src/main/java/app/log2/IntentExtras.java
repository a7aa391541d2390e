package app.log2;

import android.content.Intent;

public class IntentExtras {

    /**
     * Returns the raw extra for key, or null when the intent, its extras bundle or the key is
     * absent.
     */
    public static Object getExtra(Intent intent, String key) {
        if (intent == null) return null;
        android.os.Bundle bundle = intent.getExtras();
        return bundle != null ? bundle.get(key) : null;
    }

    /**
     * Each typed getter accepts either its boxed type or a String to parse. Any other type, a
     * missing key or unparsable text yields defaultValue.
     */
    public static boolean getBooleanExtra(Intent intent, String key, boolean defaultValue) {
        Object obj = getExtra(intent, key);
        if (obj instanceof Boolean) {
            return ((Boolean) obj).booleanValue();
        } else if (obj instanceof String) {
            try {
                // Boolean.parseBoolean never throws: any text other than "true" (ignoring case)
                // gives false, not defaultValue.
                return Boolean.parseBoolean(obj.toString());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static byte getByteExtra(Intent intent, String key, byte defaultValue) {
        Object obj = getExtra(intent, key);
        if (obj instanceof Byte) {
            return ((Byte) obj).byteValue();
        } else if (obj instanceof String) {
            try {
                // Text that is out of the byte range, such as "200", throws NumberFormatException
                // and falls back to defaultValue.
                return Byte.parseByte(obj.toString());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static char getCharExtra(Intent intent, String key, char defaultValue) {
        Object obj = getExtra(intent, key);
        if (obj instanceof Character) {
            return ((Character) obj).charValue();
        } else if (obj instanceof String) {
            try {
                // Only the first character of a longer string is used, so "ab" gives 'a'.
                return ((String) obj).charAt(0);
            } catch (StringIndexOutOfBoundsException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static double getDoubleExtra(Intent intent, String key, double defaultValue) {
        Object obj = getExtra(intent, key);
        if (obj instanceof Double) {
            return ((Double) obj).doubleValue();
        } else if (obj instanceof String) {
            try {
                return Double.parseDouble(obj.toString());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static float getFloatExtra(Intent intent, String key, float defaultValue) {
        Object obj = getExtra(intent, key);
        if (obj instanceof Float) {
            return ((Float) obj).floatValue();
        } else if (obj instanceof String) {
            try {
                return Float.parseFloat(obj.toString());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static int getIntExtra(Intent intent, String key, int defaultValue) {
        Object obj = getExtra(intent, key);
        // Only an exact Integer matches. A Long or Short extra is not converted and yields
        // defaultValue.
        if (obj instanceof Integer) {
            return ((Integer) obj).intValue();
        } else if (obj instanceof String) {
            try {
                return Integer.parseInt(obj.toString());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static long getLongExtra(Intent intent, String key, long defaultValue) {
        Object obj = getExtra(intent, key);
        if (obj instanceof Long) {
            return ((Long) obj).longValue();
        } else if (obj instanceof String) {
            try {
                return Long.parseLong(obj.toString());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static short getShortExtra(Intent intent, String key, short defaultValue) {
        Object obj = getExtra(intent, key);
        if (obj instanceof Short) {
            return ((Short) obj).shortValue();
        } else if (obj instanceof String) {
            try {
                return Short.parseShort(obj.toString());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * Builds a one-line summary for logging and returns an empty string for a null intent. Every
     * extra is followed by ", ", so the text ends with a separator.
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

    public static String getStringExtra(Intent intent, String key) {
        return intent.getStringExtra(key);
    }
}
