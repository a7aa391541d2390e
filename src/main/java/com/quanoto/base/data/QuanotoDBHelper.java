package com.quanoto.base.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util.AppContextHolder;

/**
 * 键值存储：所有值以文本存放在数据库表quanoto_preference_table（key, value）中，
 * 首次使用时整表读入内存，写入时同时更新内存与数据库，并通知ChangeListener。
 */
public class QuanotoDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "quanoto_preference.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "quanoto_preference_table";
    private static final String COLUMN_KEY = "key";
    private static final String COLUMN_VALUE = "value";

    /** 存放null值的占位 */
    private static final String NULL_VALUE = "\u0000";

    private static volatile QuanotoDBHelper sInstance;
    private static volatile ErrorListener sErrorListener;

    private final Map<String, String> mCache = new ConcurrentHashMap<>();
    private final CopyOnWriteArrayList<ChangeListener> mListeners = new CopyOnWriteArrayList<>();
    private volatile boolean mLoaded;

    /**
     * 某个key的值被写入或删除
     */
    public interface ChangeListener {
        void onChange(String key);
    }

    public static QuanotoDBHelper getInstance() {
        if (sInstance == null) {
            synchronized (QuanotoDBHelper.class) {
                if (sInstance == null) {
                    sInstance = new QuanotoDBHelper(AppContextHolder.getAppContext());
                }
            }
        }
        return sInstance;
    }

    public static void setErrorListener(ErrorListener listener) {
        sErrorListener = listener;
    }

    private QuanotoDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + COLUMN_KEY + " TEXT PRIMARY KEY, "
                + COLUMN_VALUE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    private void reportError(String target, Throwable e) {
        ErrorListener listener = sErrorListener;
        if (listener != null) {
            listener.onError("QuanotoDBHelper", target, e != null ? e.getMessage() : null, e);
        }
    }

    private void ensureLoaded() {
        if (mLoaded) {
            return;
        }
        synchronized (this) {
            if (mLoaded) {
                return;
            }
            Cursor cursor = null;
            try {
                cursor = getReadableDatabase().query(TABLE, new String[]{COLUMN_KEY, COLUMN_VALUE},
                        null, null, null, null, null);
                while (cursor.moveToNext()) {
                    String key = cursor.getString(0);
                    String value = cursor.getString(1);
                    if (key != null) {
                        mCache.put(key, value != null ? value : NULL_VALUE);
                    }
                }
            } catch (Throwable e) {
                reportError("load", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            mLoaded = true;
        }
    }

    private String read(String key) {
        if (key == null) {
            return null;
        }
        ensureLoaded();
        String value = mCache.get(key);
        return NULL_VALUE.equals(value) ? null : value;
    }

    private void write(String key, String value) {
        if (key == null) {
            return;
        }
        ensureLoaded();
        synchronized (this) {
            mCache.put(key, value != null ? value : NULL_VALUE);
            try {
                ContentValues values = new ContentValues();
                values.put(COLUMN_KEY, key);
                values.put(COLUMN_VALUE, value);
                getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            } catch (Throwable e) {
                reportError("write", e);
            }
        }
        notifyChange(key);
    }

    private void notifyChange(String key) {
        for (ChangeListener listener : mListeners) {
            try {
                listener.onChange(key);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public boolean contains(String key) {
        ensureLoaded();
        return key != null && mCache.containsKey(key);
    }

    public void putValue(String key, String value) {
        write(key, value);
    }

    public void putString(String key, String value) {
        write(key, value);
    }

    public void putInt(String key, int value) {
        write(key, String.valueOf(value));
    }

    public void putLong(String key, long value) {
        write(key, String.valueOf(value));
    }

    public void putFloat(String key, float value) {
        write(key, String.valueOf(value));
    }

    public void putBoolean(String key, boolean value) {
        write(key, String.valueOf(value));
    }

    public String getString(String key, String defaultValue) {
        return contains(key) ? read(key) : defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        String value = read(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public long getLong(String key, long defaultValue) {
        String value = read(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public float getFloat(String key, float defaultValue) {
        String value = read(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = read(key);
        if ("true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value)) {
            return false;
        }
        return defaultValue;
    }

    /**
     * 删除一个key
     */
    public void remove2(String key) {
        if (key == null) {
            return;
        }
        ensureLoaded();
        mCache.remove(key);
        try {
            getWritableDatabase().delete(TABLE, COLUMN_KEY + "=?", new String[]{key});
        } catch (Throwable e) {
            reportError("remove", e);
        }
        notifyChange(key);
    }

    /**
     * 清空全部的key
     */
    public void clear() {
        ensureLoaded();
        List<String> keys = new ArrayList<>(mCache.keySet());
        mCache.clear();
        try {
            getWritableDatabase().delete(TABLE, null, null);
        } catch (Throwable e) {
            reportError("clear", e);
        }
        for (String key : keys) {
            notifyChange(key);
        }
    }

    public void addListener(ChangeListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(ChangeListener listener) {
        mListeners.remove(listener);
    }
}
