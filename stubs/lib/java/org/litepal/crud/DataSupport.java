// Stand-in for the LitePal library (org.litepal): models extending DataSupport keep their rows in an SQLite table
// named after the class (lower case), one column per non-static, non-transient field of a simple type.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps model objects to SQLite rows by reflection. columns() gathers the non-static, non-transient
 * fields of simple types up the class chain, caches them per class, keeps the first of any names
 * that match when lower-cased and reserves "id". table() builds the lower-case table name and asks
 * for the table to exist. save, update, findAll, where and updateAll turn fields into
 * ContentValues, or turn cursor rows back into new objects. setRowId records the row id in
 * baseObjId and in the first field named id.
 */
public class DataSupport {

    private static final Map<Class<?>, List<Field>> COLUMNS = new ConcurrentHashMap<>();

    private long baseObjId;

    /** The row id; 0 until saved or when not read from the database. */
    protected long getBaseObjId() {
        return baseObjId;
    }

    /** Inserts the row, or rewrites it when this object was already saved. */
    public boolean save() {
        String table = table(getClass());
        ContentValues cv = values(this, false);
        if (baseObjId > 0 && LitePal.getDatabase().update(table, cv, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
            return true;
        }
        long id = LitePal.getDatabase().insert(table, null, cv);
        if (id == -1) return false;
        setRowId(this, id);
        return true;
    }

    /** Writes the fields that hold non-default values into row {@code id}; returns the rows changed. */
    public int update(long id) {
        ContentValues cv = values(this, true);
        if (cv.size() == 0) return 0;
        return LitePal.getDatabase().update(table(getClass()), cv, "id = ?", new String[]{String.valueOf(id)});
    }

    /** conditions[0] is the where clause, the rest its arguments. */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids == null || ids.length == 0) return query(modelClass, null, null, null);
        StringBuilder sb = new StringBuilder("id IN (");
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            sb.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(ids[i]);
        }
        return query(modelClass, sb.append(')').toString(), args, null);
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return LitePal.getDatabase().update(table(modelClass), values, selection(conditions), selectionArgs(conditions));
    }

    static String selection(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] selectionArgs(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    static <T> List<T> query(Class<T> modelClass, String where, String[] args, String limit) {
        List<T> list = new ArrayList<>();
        try (Cursor c = LitePal.getDatabase().query(table(modelClass), null, where, args, null, null, "id", limit)) {
            while (c.moveToNext()) list.add(read(modelClass, c));
        }
        return list;
    }

    private static <T> T read(Class<T> cls, Cursor c) {
        try {
            Constructor<T> k = cls.getDeclaredConstructor();
            k.setAccessible(true);
            T obj = k.newInstance();
            for (Field f : columns(cls)) {
                int i = c.getColumnIndex(f.getName());
                if (i < 0 || (c.isNull(i) && f.getType().isPrimitive())) continue;
                f.set(obj, c.isNull(i) ? null : cursorValue(c, i, f.getType()));
            }
            setRowId(obj, c.getLong(c.getColumnIndexOrThrow("id")));
            return obj;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Stores the row id, also in a model field named "id" (any case) if it has one. */
    private static void setRowId(Object obj, long id) {
        if (obj instanceof DataSupport) ((DataSupport) obj).baseObjId = id;
        for (Class<?> k = obj.getClass(); k != null && k != DataSupport.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (!f.getName().equalsIgnoreCase("id") || Modifier.isStatic(f.getModifiers())) continue;
                try {
                    f.setAccessible(true);
                    if (f.getType() == long.class || f.getType() == Long.class) f.set(obj, id);
                    else if (f.getType() == int.class || f.getType() == Integer.class) f.set(obj, (int) id);
                } catch (IllegalAccessException ignored) {
                }
                return;
            }
        }
    }

    private static Object cursorValue(Cursor c, int i, Class<?> t) {
        if (t == String.class) return c.getString(i);
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == float.class || t == Float.class) return c.getFloat(i);
        if (t == double.class || t == Double.class) return c.getDouble(i);
        return c.getInt(i) != 0;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == boolean.class || t == Boolean.class) return "INTEGER";
        return null;
    }

    private static ContentValues values(Object obj, boolean skipDefaults) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : columns(obj.getClass())) {
                Object v = f.get(obj);
                String k = f.getName();
                if (skipDefaults && (v == null || (f.getType().isPrimitive()
                        && (Boolean.FALSE.equals(v) || (v instanceof Number && ((Number) v).doubleValue() == 0))))) continue;
                if (v == null) cv.putNull(k);
                else if (v instanceof String) cv.put(k, (String) v);
                else if (v instanceof Boolean) cv.put(k, (Boolean) v ? 1 : 0);
                else if (v instanceof Float || v instanceof Double) cv.put(k, ((Number) v).doubleValue());
                else cv.put(k, ((Number) v).longValue());
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return cv;
    }

    private static List<Field> columns(Class<?> cls) {
        List<Field> cached = COLUMNS.get(cls);
        if (cached != null) return cached;
        List<Field> list = new ArrayList<>();
        Set<String> names = new HashSet<>();
        names.add("id");
        for (Class<?> k = cls; k != null && k != DataSupport.class && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null) continue;
                if (!names.add(f.getName().toLowerCase(Locale.ROOT))) continue;
                f.setAccessible(true);
                list.add(f);
            }
        }
        COLUMNS.put(cls, list);
        return list;
    }

    /** Creates the table of the class on first use and returns its name. */
    static String table(Class<?> cls) {
        // Every call rebuilds the CREATE TABLE statement from the model's fields and hands it to
        // LitePal.ensureTable, so a table appears on first use of any model class; LitePal itself
        // creates tables for the classes listed in its litepal.xml mapping.
        String name = cls.getSimpleName().toLowerCase(Locale.ROOT);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns(cls)) sql.append(", \"").append(f.getName()).append("\" ").append(sqlType(f.getType()));
        LitePal.ensureTable(name, sql.append(')').toString());
        return name;
    }
}
