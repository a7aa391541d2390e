package shared.core.biz.address.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quanoto.modules.address.manager.AddressDatabase;

import java.io.File;

/**
 * Writes an imported address list into addressNew.db beside address.db (AddressDatabase.databasePath),
 * in the tables the address readers query: TB_PROVINCE, TB_CITY and TB_DISTRICT, each with its code,
 * name, order value and parent code. AddressDatabase copies the file over address.db afterwards.
 * Each insert answers the new row id, or -1 when the row could not be written.
 */
public class AddressDbWriter {

    public static final String DB_NAME = "addressNew.db";

    private final Context context;
    private SQLiteDatabase database;
    private boolean openFailed;

    public AddressDbWriter(Context context) {
        this.context = context;
    }

    /** Opens (creating) addressNew.db and its three tables; openFailed() tells whether that worked. */
    public void open() {
        try {
            String dir = AddressDatabase.databasePath;
            if (dir == null) {
                dir = context.getFilesDir().getAbsolutePath().replace("files", "databases") + File.separator;
            }
            File folder = new File(dir);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            database = SQLiteDatabase.openOrCreateDatabase(new File(folder, DB_NAME), null);
            createTable("TB_PROVINCE", "province");
            createTable("TB_CITY", "city");
            createTable("TB_DISTRICT", "district");
            openFailed = false;
        } catch (Throwable t) {
            openFailed = true;
            close();
        }
    }

    public boolean openFailed() {
        return openFailed || database == null;
    }

    public void close() {
        if (database != null) {
            try {
                database.close();
            } catch (Throwable ignored) {
            }
            database = null;
        }
    }

    public long insertProvince(String code, String name, int orderValue, String parentCode) {
        return insert("TB_PROVINCE", "province", code, name, orderValue, parentCode);
    }

    public long insertCity(String code, String name, int orderValue, String parentCode) {
        return insert("TB_CITY", "city", code, name, orderValue, parentCode);
    }

    public long insertDistrict(String code, String name, int orderValue, String parentCode) {
        return insert("TB_DISTRICT", "district", code, name, orderValue, parentCode);
    }

    private void createTable(String table, String prefix) {
        database.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + prefix + "_code TEXT, " + prefix
                + "_name TEXT, order_value INTEGER, parent_code TEXT)");
    }

    private long insert(String table, String prefix, String code, String name, int orderValue, String parentCode) {
        if (database == null) {
            return -1;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(prefix + "_code", code);
            values.put(prefix + "_name", name);
            values.put("order_value", orderValue);
            values.put("parent_code", parentCode);
            return database.insert(table, null, values);
        } catch (Throwable t) {
            return -1;
        }
    }
}
