/*
 * Serves province, city and district lists from a bundled SQLite file that is copied out of a raw
 * resource into the app's databases directory. Every public query first runs prepareDatabase. That
 * step compares the file's stored version with the app version code and recopies the resource when
 * the file is missing or older. The query then opens the file read-only, reads rows into AreaItem
 * objects and closes it again. The database field is reused by every method in turn, and the path
 * is static, so all instances share it.
 */
package com.quanoto.ui.address;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.quanoto.R;
import com.quanoto.common.utils.AppInfo;
import com.quanoto.base.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 地址数据库的管理类
 */
public class AddressDatabase {
    /**
     * File name joined to databasePath. It is public and mutable, so changing it redirects every
     * later open and copy.
     */
    public static String databaseName = "address.db";
    /** 数据库文件所在的目录 */
    private static String databasePath = "/data/data/com.quanoto/databases/";
    /**
     * Shared handle that each method reassigns. It is opened and closed within a single call, not
     * kept open between calls.
     */
    private SQLiteDatabase database;
    private Context context;

    public AddressDatabase(Context context) {
        this.context = context;
        try {
            // Derives the databases directory from the files directory. String.replace swaps every
            // "files" in the path, so "/x/files" becomes "/x/databases/" with a trailing
            // separator. The static field is overwritten for all instances.
            databasePath = context.getFilesDir().getAbsolutePath().replace("files", "databases") + File.separator;
        } catch (Exception e) {
            databasePath = "/data/data/com.quanoto/databases/";
        }
    }

    /**
     * 准备数据库
     */
    private boolean prepareDatabase() {
        try {
            // When the file is missing or older, it is replaced and stamped with the current
            // version so later calls skip the copy.
            if (!isDatabaseVersionCurrent()) {
                copyDatabaseFromRaw(); // 复制raw中的二进制的数据库
                // Opened without OPEN_READONLY because setVersion writes the file's stored
                // version.
                database = SQLiteDatabase.openDatabase(databasePath + databaseName, null,
                        SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                // 设置新的版本号
                database.setVersion(AppInfo.getVersionCode(context));
                database.close();
            }
            // Also true when no copy was needed. It is false only when copying or stamping threw,
            // and callers then return an empty list or null.
            return true;
        } catch (Exception e) {
            Log.d("AddressDatabase", "AddressDatabase error =" + e.getMessage());
            return false;
        }
    }

    // 判断当前数据库版本是否正确
    private boolean isDatabaseVersionCurrent() {
        // 打开数据库，但是不保证数据库是存在的
        try {
            // Throws SQLiteException when the file does not exist yet; the stack trace is printed
            // and the check goes on.
            database = SQLiteDatabase.openDatabase(databasePath + databaseName, null, SQLiteDatabase.OPEN_READONLY
                    | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        // On a fresh instance a failed open leaves the field null, which counts as out of date and
        // triggers a copy.
        if (database != null) {
            // Example: a stored version of 3 with app version code 5 returns false and forces a
            // recopy; a stored version of 5 or higher returns true.
            if (database.getVersion() < AppInfo.getVersionCode(context)) {
                database.close();
                return false;
            } else {
                database.close();
                return true;
            }
        } else {
            return false;
        }
    }

    /***
     * 从raw文件夹中复制对应的数据库到系统里面 把数据库以流的形式写到对应的存储目录当中
     */
    private void copyDatabaseFromRaw() throws IOException {
        String databaseFilePath = databasePath + databaseName;
        File dir = new File(databasePath);
        // 判断文件目录是否存在
        if (!dir.exists()) {
            // Creates any missing parent directories so the FileOutputStream below can create the
            // file.
            dir.mkdirs();
        }

        FileOutputStream os = null;
        try {
            // Opening the stream truncates any existing file, so a stale database is overwritten
            // in full.
            os = new FileOutputStream(databaseFilePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        }
        InputStream is = context.getResources().openRawResource(R.raw.address);
        byte[] buffer = new byte[8192];
        int count = 0;
        // read returns -1 at end of stream, which ends the loop. Each chunk of up to 8192 bytes is
        // written and flushed.
        while ((count = is.read(buffer)) > 0) {
            os.write(buffer, 0, count);
            os.flush();
        }
        is.close();
        os.close();
    }

    /***
     * 获取所有的省
     */
    public List<AreaItem> getProvinces() {
        List<AreaItem> provinceList = new ArrayList<>();
        try {
            if (prepareDatabase()) {
                database = SQLiteDatabase.openDatabase(databasePath + databaseName, null, SQLiteDatabase.OPEN_READONLY
                        | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                String[] columns = new String[] { "province_code", "province_name" };
                // The where clause is null, so every province row is returned, ordered by
                // province_code.
                Cursor cursor = database.query("TB_PROVINCE", columns, null, null, null, null, "province_code");
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Column 1 is the name and column 0 the code, matching the AreaItem(name,
                    // code) argument order.
                    provinceList.add(new AreaItem(cursor.getString(1), cursor.getString(0)));
                    cursor.moveToNext();
                }
                cursor.close();
                database.close();
            }
        } catch (Exception e) {
            // On failure the list holds whatever rows were read before the error, often none.
            Log.i("AddressDatabase", "get province list error = " + e.getMessage());
        }
        return provinceList;
    }

    /**
     * 根据省的代码，获取里面所有的市
     */
    public List<AreaItem> getCities(String provinceCode) {
        List<AreaItem> cityList = new ArrayList<>();
        try {
            if (prepareDatabase()) {
                database = SQLiteDatabase.openDatabase(databasePath + databaseName, null, SQLiteDatabase.OPEN_READONLY
                        | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                String[] columns = new String[] { "city_code", "city_name" };
                // Matches parent_code against the province code placed as-is into the SQL text,
                // and orders the rows by city_code.
                Cursor cursor = database.query("TB_CITY", columns, "parent_code=" + provinceCode, null, null, null,
                        "city_code");
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    cityList.add(new AreaItem(cursor.getString(1), cursor.getString(0)));
                    cursor.moveToNext();
                }
                cursor.close();
                database.close();
            }
        } catch (Exception e) {
            Log.i("AddressDatabase", "get city list error");
            // Closes a handle left open when the query fails partway.
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
        return cityList;
    }

    /**
     * 根据市的代码，获取里面所有的区
     */
    public List<AreaItem> getDistricts(String cityCode) {
        // A blank city code returns null rather than an empty list, so callers must check for
        // null.
        if (!StringUtils.isBlank(cityCode)) {
            List<AreaItem> districtList = new ArrayList<>();
            try {
                if (prepareDatabase()) {
                    database = SQLiteDatabase.openDatabase(databasePath + databaseName, null,
                            SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                    String[] columns = new String[] { "district_code", "district_name" };
                    Cursor cursor = database.query("TB_DISTRICT", columns, "parent_code=" + cityCode, null, null, null,
                            "district_code");
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        districtList.add(new AreaItem(cursor.getString(1), cursor.getString(0)));
                        cursor.moveToNext();
                    }
                    cursor.close();
                    database.close();
                }
            } catch (Exception e) {
                Log.i("AddressDatabase", "get region list error");
            }
            return districtList;
        }

        return null;
    }

    /**
     * 获取City name 的code
     */
    public String getCityCode(String city) {
        if (!StringUtils.isBlank(city)) {
            List<AreaItem> cityList = new ArrayList<>();
            try {
                if (prepareDatabase()) {
                    database = SQLiteDatabase.openDatabase(databasePath + databaseName, null,
                            SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                    String[] columns = new String[] { "city_code", "city_name" };
                    // The city name is bound as a parameter. Rows are ordered by city_code, so
                    // when names repeat the lowest code comes first.
                    Cursor cursor = database.query("TB_CITY", columns, "city_name=?", new String[] { city }, null,
                            null, "city_code");
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        cityList.add(new AreaItem(cursor.getString(1), cursor.getString(0)));
                        cursor.moveToNext();
                    }
                    cursor.close();
                    database.close();
                    // Returns the first match. With no match, get(0) throws, the catch logs it,
                    // and the method falls through to return null.
                    return cityList.get(0).code;
                } else {
                    // Reached when prepareDatabase failed.
                    return null;
                }
            } catch (Exception e) {
                Log.i("AddressDatabase", "get city code error");
            }
        }

        return null;
    }

    /**
     * Inner, non-static class, so each instance keeps a reference to its AddressDatabase. It pairs
     * a display name with its area code.
     */
    class AreaItem {
        /** 地区名称 */
        public String name;
        /** 地区编码 */
        public String code;

        public AreaItem(String name, String code) {
            this.name = name;
            this.code = code;
        }
    }

}
