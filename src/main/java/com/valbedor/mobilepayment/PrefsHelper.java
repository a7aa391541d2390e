/*
 * Reads and writes ints, longs and strings in a private SharedPreferences file. Every key is first
 * prefixed with "wxop_" and then passed through CommonUtil.prefKey, so values stored here can be
 * read back only through these methods. For example, key "x" becomes prefKey(context, "wxop_x").
 */
package com.valbedor.mobilepayment;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHelper
{
    private static final String prefFileNamePrefix = ".mta-";

    public static SharedPreferences prefs = null;

    /**
     * Fetches the named private file on every call and stores it in the static prefs field. If
     * that lookup returns null, the default shared preferences are used instead.
     */
    public static synchronized SharedPreferences getPrefs(Context context)
    {

        // The file name is the prefix ".mta-" joined to "wxop".
        if ((prefs = context.getSharedPreferences(prefFileNamePrefix + "wxop", Context.MODE_PRIVATE)) == null) {

            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return prefs;
    }

    public static void putInt(Context context, String key, int val)
    {

        key = CommonUtil.prefKey(context, "wxop_" + key);

        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt(key, val);
        // commit writes synchronously, and its boolean result is ignored.
        editor.commit();

    }

    public static int getInt2(Context context, String key, int defVal)
    {

        key = CommonUtil.prefKey(context, "wxop_" + key);

        return getPrefs(context).getInt(key, defVal);
    }

    public static void putLong(Context context, String key, long val)
    {

        key = CommonUtil.prefKey(context, "wxop_" + key);

        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putLong(key, val);
        editor.commit();
    }

    public static long getLong2(Context context, String key, long defVal)
    {

        key = CommonUtil.prefKey(context, "wxop_" + key);

        return getPrefs(context).getLong(key, defVal);
    }

    public static String getString2(Context context, String key, String defValue)
    {

        key = CommonUtil.prefKey(context, "wxop_" + key);
        // Returns defValue when the derived key is absent.
        return getPrefs(context).getString(key, defValue);
    }
}
