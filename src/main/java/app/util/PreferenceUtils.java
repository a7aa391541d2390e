/*
 * Key-value settings access for the app. Most reads and writes go to the QuanotoDBHelper singleton
 * rather than to SharedPreferences. Every Context parameter here is ignored, and the application
 * context from AppContextHolder is used wherever one is needed. Lists are stored as strings: they
 * are written with Java serialization, then Base64-encoded, and the same steps are reversed on
 * reading. Two SharedPreferences files stay in use. The cross-process one is a fallback for longs
 * and is emptied key by key on migration. The plain one is cleared, along with the other stores,
 * by clearAll. Most remaining methods are aliases with other names or built-in defaults.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.quanoto.base.data.QuanotoDBHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class PreferenceUtils {
    public static void putList(String key, List list) {
        // Goes through saveList, so a null list writes a null value through putValue instead of a
        // serialized string.
        saveList(AppContextHolder.getAppContext(), key, list);
    }

    public static void putLong(String key, long value) {
        saveLong(AppContextHolder.getAppContext(), key, value);
    }

    public static void saveString(Context ctx, String key, String value) {
        // ctx is not used, and the value goes straight to the database helper.
        QuanotoDBHelper.getInstance().putValue(key, value);
    }

    public static void putString(String key, String value) {
        saveString(AppContextHolder.getAppContext(), key, value);
    }

    /**
     * Writes the whole list with ObjectOutputStream, so every element must be Serializable.
     * Otherwise the exception is printed and null is returned. deserializeList decodes with the
     * same Base64 flag, 0, and the two must stay matched.
     */
    public static <T> String serializeList(List<T> ts) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(ts);
            String encoded = new String(Base64.encode(byteArrayOutputStream.toByteArray(), 0));
            objectOutputStream.close();
            return encoded;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Input that StringHelper.isValidString rejects gives null without any decoding. The cast to
     * List<T> is unchecked, so a wrong element type only shows up when the caller reads an
     * element. Any decoding or class error is printed and gives null.
     */
    public static <T> List<T> deserializeList(String encoded) {
        try {
            if (StringHelper.isValidString(encoded)) {
                byte[] bytes = Base64.decode(encoded.getBytes(), 0);
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
                ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
                List<T> list = (List<T>) objectInputStream.readObject();
                objectInputStream.close();
                return list;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static long getLongWithFallback(String key, long defaultValue) {
        // The database is read first, and the cross-process file is consulted only when that read
        // returns exactly defaultValue. A stored value equal to the default is therefore handled
        // like a missing one: with default 0, a stored 0 still leads to the file lookup.
        long value = QuanotoDBHelper.getInstance().getLong(key, defaultValue);
        return value == defaultValue ? getMultiProcessPrefs(AppContextHolder.getAppContext()).getLong(key, defaultValue) : value;
    }

    public static SharedPreferences getMultiProcessPrefs(Context context) {
        Context appContext = AppContextHolder.getAppContext();
        // The context argument is ignored. The file name is the package name plus a fixed suffix,
        // and migrateLong, getLongWithFallback and clearAll all reach the file through this
        // method.
        return appContext.getSharedPreferences(appContext.getPackageName() + "_preferences_across_process", 4);
    }

    public static SharedPreferences getPrefs(Context context) {
        Context appContext = AppContextHolder.getAppContext();
        return appContext.getSharedPreferences(appContext.getPackageName() + "_preferences", 0);
    }

    public static float getFloat(String key, float defaultValue) {
        return getFloatValue(AppContextHolder.getAppContext(), key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return getIntValue(AppContextHolder.getAppContext(), key, defaultValue);
    }

    /**
     * defaultValue is a string, not a list. getString returns it when the key is absent, and it is
     * then deserialized, so only a Base64 serialized list yields a list; anything else yields
     * null.
     */
    public static <T> List<T> getList(String key, String defaultValue) {
        return getListValue(AppContextHolder.getAppContext(), key, defaultValue);
    }

    public static long getLong3(String key, long defaultValue) {
        return getLongValue(AppContextHolder.getAppContext(), key, defaultValue);
    }

    public static void migrateLong(String key, long value) {
        // Moves a long from the cross-process file into the database. The old key is removed
        // first, with an asynchronous apply, and the database write happens even if that removal
        // throws. After this, getLongWithFallback finds the value in the database unless it equals
        // the caller's default.
        try {
            SharedPreferences multiProcessPrefs = getMultiProcessPrefs(AppContextHolder.getAppContext());
            multiProcessPrefs.edit().remove(key).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
        QuanotoDBHelper.getInstance().putLong(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        saveBoolean(AppContextHolder.getAppContext(), key, value);
    }

    public static void putFloat(String key, float value) {
        saveFloat(AppContextHolder.getAppContext(), key, value);
    }

    public static void putInt(String key, int value) {
        saveInt(AppContextHolder.getAppContext(), key, value);
    }

    public static void saveList(Context ctx, String key, List list) {
        // A null list is stored as a null string and is not serialized.
        QuanotoDBHelper.getInstance().putValue(key, list == null ? null : serializeList(list));
    }

    public static void saveLong(Context ctx, String key, long value) {
        QuanotoDBHelper.getInstance().putLong(key, value);
    }

    public static void registerListener(QuanotoDBHelper.ChangeListener listener) {
        // The database helper holds the listener, so each registration should be paired with
        // unregisterListener.
        QuanotoDBHelper.getInstance().addListener(listener);
    }

    public static boolean getBoolean(String key, boolean value) {
        return QuanotoDBHelper.getInstance().getBoolean(key, value);
    }

    public static float getFloatValue(Context context, String key, float defaultValue) {
        return QuanotoDBHelper.getInstance().getFloat(key, defaultValue);
    }

    public static int getIntValue(Context context, String key, int defaultValue) {
        return QuanotoDBHelper.getInstance().getInt(key, defaultValue);
    }

    public static <T> List<T> getListValue(Context context, String key, String defaultValue) {
        return deserializeList(getString(key, defaultValue));
    }

    public static long getLongValue(Context context, String key, long defaultValue) {
        return QuanotoDBHelper.getInstance().getLong(key, defaultValue);
    }

    public static String getStringValue(Context context, String key, String defaultValue) {
        return QuanotoDBHelper.getInstance().getString(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return QuanotoDBHelper.getInstance().getString(key, defaultValue);
    }

    public static void unregisterListener(QuanotoDBHelper.ChangeListener listener) {
        QuanotoDBHelper.getInstance().removeListener(listener);
    }

    public static void remove3(String key) {
        // Has the same effect as removeKey: both call remove2 on the database helper.
        QuanotoDBHelper.getInstance().remove2(key);
    }

    public static void removeKey(String key) {
        QuanotoDBHelper.getInstance().remove2(key);
    }

    public static void saveBoolean(Context ctx, String key, boolean value) {
        QuanotoDBHelper.getInstance().putBoolean(key, value);
    }

    public static void saveFloat(Context ctx, String key, float value) {
        QuanotoDBHelper.getInstance().putFloat(key, value);
    }

    public static void saveInt(Context ctx, String key, int value) {
        QuanotoDBHelper.getInstance().putInt(key, value);
    }

    // Forms without a Context, and other names the callers use

    public static void saveString(String key, String value) {
        putString(key, value);
    }

    public static void saveBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public static void saveInt(String key, int value) {
        putInt(key, value);
    }

    public static void storeInt(String key, int value) {
        putInt(key, value);
    }

    public static void saveLong(String key, long value) {
        putLong(key, value);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static long getLong(String key, long defaultValue) {
        return getLongValue(AppContextHolder.getAppContext(), key, defaultValue);
    }

    public static long getLongValue(String key) {
        return getLong(key, 0L);
    }

    public static long readLong(String key) {
        return getLong(key, 0L);
    }

    public static int getIntValue(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    public static int loadInt(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    public static int readInt(String key) {
        return getInt(key, 0);
    }

    public static int getNumber(String key) {
        return getInt(key, 0);
    }

    public static String loadString(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public static boolean contains(String key) {
        return QuanotoDBHelper.getInstance().contains(key);
    }

    /**
     * 清空全部保存的值
     */
    public static boolean clearAll() {
        // Clears the database first and then both SharedPreferences files, which are written
        // asynchronously by apply. If any step throws, the later steps are skipped and false is
        // returned.
        try {
            QuanotoDBHelper.getInstance().clear();
            getPrefs(AppContextHolder.getAppContext()).edit().clear().apply();
            getMultiProcessPrefs(AppContextHolder.getAppContext()).edit().clear().apply();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void saveObject(String key, List list) {
        putList(key, list);
    }

    public static Object readObject(String key, String defaultValue) {
        // Returns the decoded list from getList, typed as Object.
        return getList(key, defaultValue);
    }

    public static String readString(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int readInt(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    public static Object readObject(String key) {
        // With a null default, an absent key gives null.
        return readObject(key, null);
    }

    /** Stores a flag given as text ("true"/"false") or a boolean. */
    public static void putFlag(String key, Object value) {
        // Anything that is not a Boolean is turned into text first. Boolean.parseBoolean ignores
        // case and gives false for everything except "true": "TRUE" stores true, while "yes" and
        // null (which becomes "null") store false.
        putBoolean(key, value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value)));
    }

    public static String getPersistentString(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public static void savePersistentString(String key, String value) {
        saveString(key, value);
    }

    /** A switch value of the app's online configuration, as cached in the preferences. */
    public static String getConfigString(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    /** The way of the last login, as saved under "last_login_way"; 0 when none was saved. */
    public static int getLastLoginWay() {
        return getInt("last_login_way", 0);
    }

    /** The user name last typed for a login, or null. */
    public static String getLastUserName() {
        return getString("last_user_name", null);
    }

    public static void saveLastUserName(String userName) {
        putString("last_user_name", userName);
    }

    /** The id of the logged-in user, as the login session stores it. */
    public static String getUserId() {
        // Delegates to LoginSession, so nothing is read from the preferences here.
        return com.quanoto.modules.account.login.LoginSession.getUserId();
    }

    /** Whether push messages are received; on until switched off. */
    public static boolean isPushEnabled() {
        // Both push checks ask PushUtils about the receiver state rather than reading a stored
        // key.
        return PushUtils.isPushReceiverEnabled();
    }

    public static boolean isMsgPushEnabled() {
        return PushUtils.isPushReceiverEnabled();
    }

    /** Whether music push messages are received; on until switched off, like message push. */
    public static boolean isMusicPushEnabled() {
        return getBoolean("receiver_music_push_message", true);
    }

    public static void setMusicPushEnabled(boolean enabled) {
        putBoolean("receiver_music_push_message", enabled);
    }

    /** True when the system has notifications of this app turned off. */
    public static boolean isNotificationForbidden() {
        return !PushUtils.isNotificationEnabled();
    }

    public static SharedPreferences getSharedPreferences() {
        // Returns the plain file, not the cross-process one; most values in this class live in the
        // database, not in either file.
        return getPrefs(AppContextHolder.getAppContext());
    }
}
