package lib.db.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valviren.oosqlite.OOColumn;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.log.KLog;
import app.util.AppContextHolder;
import task.AsyncCallback;
import task.TaskExecutor;

/**
 * A row of the app's model store. Each subclass is one table, named by the class; each instance
 * field (not static, not transient) of a type {@link OOColumn#columnTypeOf(Class)} knows is one
 * column, named by the field; the row id is {@link #ID_COLUMN}, -1 until the row is stored.
 * <p>
 * Selections are made with {@link #equalSelection(OOColumn, Object)} and joined with " AND ". A
 * value never enters the SQL: the selection text carries it after its "?" in a marked,
 * length-prefixed piece, and {@link #query} and {@link #delete} take those pieces out and hand
 * them to SQLite as the statement's arguments.
 */
public class BaseDbModel {

    public static final OOColumn ID_COLUMN = new OOColumn("_id", OOColumn.ColumnType.LONG, true);

    /** Follows the "?" of a selection's value: "?" MARK length ":" value. */
    private static final char MARK = '\u0001';

    private static final Map<Class<?>, Table> TABLES = new ConcurrentHashMap<>();

    public interface InsertCallback {
        /** Called on the main thread with the stored model (its row id set), or null when it could not be stored. */
        void onComplete(Object object);
    }

    private long dbId = -1;

    public long getDbId() {
        return dbId;
    }

    public void setDbId(long dbId) {
        this.dbId = dbId;
    }

    /** The column of the field marked {@code @DbColumn(index)}. */
    public static OOColumn getColumn(Class<? extends BaseDbModel> cls, int index) {
        for (Field field : tableOf(cls).fields) {
            DbColumn column = field.getAnnotation(DbColumn.class);
            if (column != null && column.value() == index) {
                return new OOColumn(field.getName(), OOColumn.columnTypeOf(field.getType()), false);
            }
        }
        throw new IllegalArgumentException(cls.getName() + " has no column " + index);
    }

    /** "column = ?" with the value to bind (booleans as 1 and 0), or "column IS NULL" for null. */
    public static String equalSelection(OOColumn column, Object value) {
        if (value == null) {
            return column.mName + " IS NULL";
        }
        String text = value instanceof Boolean ? (((Boolean) value) ? "1" : "0") : String.valueOf(value);
        return column.mName + " = ?" + MARK + text.length() + ":" + text;
    }

    /**
     * The rows of cls that match selection (all rows for null), ordered by orderColumn, ascending or
     * descending; null when the store cannot be read.
     */
    public static <T extends BaseDbModel> List<T> query(Class<T> cls, String selection, OOColumn orderColumn, boolean asc) {
        Bound bound = new Bound(selection);
        String order = orderColumn == null ? null : orderColumn.mName + (asc ? " ASC" : " DESC");
        Cursor cursor = null;
        try {
            Table table = tableOf(cls);
            cursor = open(table).query(table.name, null, bound.sql, bound.args, null, null, order);
            List<T> rows = new ArrayList<>();
            while (cursor.moveToNext()) {
                rows.add(table.read(cls, cursor));
            }
            return rows;
        } catch (Exception e) {
            KLog.errorWithThrowable("app", "BaseDbModel", "query " + cls.getSimpleName() + " failed", e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** The number of rows of cls deleted by selection, or -1 when the store cannot be written. */
    public static int delete(Class<? extends BaseDbModel> cls, String selection) {
        Bound bound = new Bound(selection);
        try {
            Table table = tableOf(cls);
            return open(table).delete(table.name, bound.sql, bound.args);
        } catch (Exception e) {
            KLog.errorWithThrowable("app", "BaseDbModel", "delete " + cls.getSimpleName() + " failed", e);
            return -1;
        }
    }

    /**
     * Writes every column of a stored model over its row; the number of rows written (0 for a
     * model never stored), or -1 when the store cannot be written.
     */
    public static int update(BaseDbModel model) {
        if (model == null || model.dbId == -1) {
            return 0;
        }
        try {
            Table table = tableOf(model.getClass());
            return open(table).update(table.name, table.values(model), ID_COLUMN.mName + " = ?",
                    new String[]{String.valueOf(model.dbId)});
        } catch (Exception e) {
            KLog.errorWithThrowable("app", "BaseDbModel", "update " + model.getClass().getSimpleName() + " failed", e);
            return -1;
        }
    }

    /** Stores model as a new row on a pool thread, then hands it (or null on failure) to callback on the main thread. */
    public static void insertAsync(final BaseDbModel model, final InsertCallback callback) {
        TaskExecutor.getInstance().execute(new AsyncCallback<Boolean>() {
            @Override
            public Boolean doInBackground() {
                return model != null && insertRow(model);
            }

            @Override
            public void onPostExecute(Boolean stored) {
                if (callback != null) {
                    callback.onComplete(stored ? model : null);
                }
            }
        });
    }

    private static boolean insertRow(BaseDbModel model) {
        try {
            Table table = tableOf(model.getClass());
            long id = open(table).insert(table.name, null, table.values(model));
            if (id != -1) {
                model.dbId = id;
            }
            return id != -1;
        } catch (Exception e) {
            KLog.errorWithThrowable("app", "BaseDbModel", "insert " + model.getClass().getSimpleName() + " failed", e);
            return false;
        }
    }

    private static Table tableOf(Class<?> cls) {
        Table table = TABLES.get(cls);
        if (table == null) {
            table = new Table(cls);
            TABLES.put(cls, table);
        }
        return table;
    }

    /** The store's database, with table's table made (and its missing columns added) on first use. */
    private static synchronized SQLiteDatabase open(Table table) {
        SQLiteDatabase db = Store.get().getWritableDatabase();
        if (Store.sMadeIn != db) {
            Store.sMadeIn = db;
            Store.sMade.clear();
        }
        if (Store.sMade.add(table.name)) {
            table.make(db);
        }
        return db;
    }

    /** A selection's SQL with plain "?" placeholders and the values that go with them, in order. */
    private static final class Bound {
        final String sql;
        final String[] args;

        Bound(String selection) {
            if (selection == null) {
                sql = null;
                args = null;
                return;
            }
            StringBuilder text = new StringBuilder();
            List<String> values = new ArrayList<>();
            int i = 0;
            int n = selection.length();
            while (i < n) {
                char c = selection.charAt(i);
                if (c == '?' && i + 1 < n && selection.charAt(i + 1) == MARK) {
                    int colon = selection.indexOf(':', i + 2);
                    int length = Integer.parseInt(selection.substring(i + 2, colon));
                    values.add(selection.substring(colon + 1, colon + 1 + length));
                    text.append('?');
                    i = colon + 1 + length;
                } else {
                    text.append(c);
                    i++;
                }
            }
            sql = text.toString();
            args = values.isEmpty() ? null : values.toArray(new String[0]);
        }
    }

    /** A model class's table: its name and stored fields. */
    private static final class Table {
        final String name;
        final List<Field> fields = new ArrayList<>();

        Table(Class<?> cls) {
            name = cls.getSimpleName();
            for (Class<?> c = cls; c != null && c != BaseDbModel.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || OOColumn.columnTypeOf(field.getType()) == null) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }

        void make(SQLiteDatabase db) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (")
                    .append(ID_COLUMN.mName).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields) {
                sql.append(", ").append(field.getName()).append(' ').append(OOColumn.columnTypeOf(field.getType()).mKey);
            }
            db.execSQL(sql.append(')').toString());
            Set<String> present = new HashSet<>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(" + name + ")", null);
            try {
                while (cursor.moveToNext()) {
                    present.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                }
            } finally {
                cursor.close();
            }
            for (Field field : fields) {
                if (!present.contains(field.getName())) {
                    db.execSQL("ALTER TABLE " + name + " ADD COLUMN " + field.getName() + " "
                            + OOColumn.columnTypeOf(field.getType()).mKey);
                }
            }
        }

        ContentValues values(BaseDbModel model) throws IllegalAccessException {
            ContentValues values = new ContentValues();
            for (Field field : fields) {
                String key = field.getName();
                Object value = field.get(model);
                if (value == null) {
                    values.putNull(key);
                } else if (value instanceof String) {
                    values.put(key, (String) value);
                } else if (value instanceof Boolean) {
                    values.put(key, ((Boolean) value) ? 1 : 0);
                } else if (value instanceof Integer) {
                    values.put(key, (Integer) value);
                } else if (value instanceof Long) {
                    values.put(key, (Long) value);
                } else if (value instanceof Float) {
                    values.put(key, (Float) value);
                } else {
                    values.put(key, (byte[]) value);
                }
            }
            return values;
        }

        <T> T read(Class<T> cls, Cursor cursor) throws Exception {
            Constructor<T> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            T row = constructor.newInstance();
            ((BaseDbModel) row).dbId = cursor.getLong(cursor.getColumnIndexOrThrow(ID_COLUMN.mName));
            for (Field field : fields) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0 || cursor.isNull(index)) {
                    if (!field.getType().isPrimitive()) {
                        field.set(row, null);
                    }
                    continue;
                }
                Class<?> type = field.getType();
                if (type == String.class) {
                    field.set(row, cursor.getString(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(row, cursor.getInt(index) != 0);
                } else if (type == int.class || type == Integer.class) {
                    field.set(row, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(row, cursor.getLong(index));
                } else if (type == float.class || type == Float.class) {
                    field.set(row, cursor.getFloat(index));
                } else {
                    field.set(row, cursor.getBlob(index));
                }
            }
            return row;
        }
    }

    /** The model store's database file; tables are made per model class as they are first used. */
    private static final class Store extends SQLiteOpenHelper {
        private static Store sInstance;
        private static SQLiteDatabase sMadeIn;
        private static final Set<String> sMade = new HashSet<>();

        private final Context context;

        private Store(Context context) {
            super(context, "quanoto_models.db", null, 1);
            this.context = context;
        }

        static synchronized Store get() {
            Context context = AppContextHolder.getAppContext();
            if (sInstance == null || sInstance.context != context) {
                sInstance = new Store(context);
            }
            return sInstance;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
