// Stand-in for LitePal (org.litepal, not served): the reflection/SQL work behind LitePal and LitePalSupport.
// One table per model class (named after the class), one column per non-static, non-transient field of a
// simple type, and an auto "id" primary key that also fills a model field named id. Values are bound as
// parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class DataHandler {
    private static final String ID = "id";
    private static final Map<Class<?>, Table> TABLES = new HashMap<>();

    private static class Table {
        String name;
        Field idField;
        List<Field> columns = new ArrayList<>();
    }

    static void save(LitePalSupport model) {
        Table table = table(model.getClass());
        ContentValues values = toValues(model, table, null);
        SQLiteDatabase db = LitePal.getDatabase();
        if (model.baseObjId > 0
                && db.update(q(table.name), values, "id = ?", new String[]{String.valueOf(model.baseObjId)}) > 0) {
            return;
        }
        long id = db.insertOrThrow(q(table.name), null, values);
        if (id == -1) {
            throw new IllegalStateException("insert failed: " + table.name);
        }
        model.baseObjId = id;
        setId(model, table, id);
    }

    static int delete(LitePalSupport model, long id) {
        Table table = table(model.getClass());
        return LitePal.getDatabase().delete(q(table.name), "id = ?", new String[]{String.valueOf(id)});
    }

    static int update(LitePalSupport model, long id) {
        Table table = table(model.getClass());
        ContentValues values = toValues(model, table, newInstance(model.getClass()));
        if (values.size() == 0) {
            return 0;
        }
        return LitePal.getDatabase().update(q(table.name), values, "id = ?", new String[]{String.valueOf(id)});
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        Table table = table(modelClass);
        String where = conditions == null || conditions.length == 0 ? null : conditions[0];
        return LitePal.getDatabase().delete(q(table.name), where, args(conditions));
    }

    public static <T> List<T> find(Class<T> modelClass, String[] conditions) {
        Table table = table(modelClass);
        String where = conditions == null || conditions.length == 0 ? null : conditions[0];
        List<T> list = new ArrayList<>();
        Cursor cursor = LitePal.getDatabase().query(q(table.name), null, where, args(conditions), null, null, null);
        try {
            while (cursor.moveToNext()) {
                T model = newInstance(modelClass);
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(ID));
                if (model instanceof LitePalSupport) {
                    ((LitePalSupport) model).baseObjId = id;
                }
                setId(model, table, id);
                for (Field field : table.columns) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(model, read(cursor, index, field.getType()));
                    }
                }
                list.add(model);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static String[] args(String[] conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static String q(String name) {
        return "\"" + name + "\"";
    }

    public static synchronized void forgetTables() {
        TABLES.clear();
    }

    /**
     * 取得(必要时建立)类对应的表；已有表缺的列用 ALTER TABLE 补上
     */
    private static synchronized Table table(Class<?> modelClass) {
        Table table = TABLES.get(modelClass);
        if (table != null) {
            return table;
        }
        table = new Table();
        table.name = modelClass.getSimpleName();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic() || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                if (field.getName().equalsIgnoreCase(ID) || field.getName().equalsIgnoreCase("_id")) {
                    if (table.idField == null) {
                        table.idField = field;
                    }
                } else {
                    table.columns.add(field);
                }
            }
        }
        SQLiteDatabase db = LitePal.getDatabase();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(q(table.name))
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : table.columns) {
            sql.append(", ").append(q(field.getName())).append(' ').append(sqlType(field.getType()));
        }
        db.execSQL(sql.append(')').toString());
        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + q(table.name) + ")", null);
        try {
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(cursor.getColumnIndexOrThrow("name")).toLowerCase());
            }
        } finally {
            cursor.close();
        }
        for (Field field : table.columns) {
            if (!existing.contains(field.getName().toLowerCase())) {
                db.execSQL("ALTER TABLE " + q(table.name) + " ADD COLUMN " + q(field.getName()) + " " + sqlType(field.getType()));
            }
        }
        TABLES.put(modelClass, table);
        return table;
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || type == Date.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return null;
    }

    /**
     * 字段值转 ContentValues；empty 不为空时跳过与之取值相同的字段(update 的默认值规则)
     */
    private static ContentValues toValues(Object model, Table table, Object empty) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : table.columns) {
                Object value = field.get(model);
                if (empty != null && Objects.equals(value, field.get(empty))) {
                    continue;
                }
                String key = q(field.getName());
                if (value == null) {
                    values.putNull(key);
                } else if (value instanceof Boolean) {
                    values.put(key, (Boolean) value ? 1 : 0);
                } else if (value instanceof Date) {
                    values.put(key, ((Date) value).getTime());
                } else if (value instanceof Character) {
                    values.put(key, value.toString());
                } else if (value instanceof byte[]) {
                    values.put(key, (byte[]) value);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(key, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(key, ((Number) value).longValue());
                } else {
                    values.put(key, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == short.class || type == Short.class) return cursor.getShort(index);
        if (type == byte.class || type == Byte.class) return (byte) cursor.getInt(index);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(index) != 0;
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        if (type == double.class || type == Double.class) return cursor.getDouble(index);
        if (type == Date.class) return new Date(cursor.getLong(index));
        if (type == char.class || type == Character.class) {
            String s = cursor.getString(index);
            return s.isEmpty() ? '\0' : s.charAt(0);
        }
        if (type == byte[].class) return cursor.getBlob(index);
        return cursor.getString(index);
    }

    private static void setId(Object model, Table table, long id) {
        if (table.idField == null) {
            return;
        }
        try {
            Class<?> type = table.idField.getType();
            if (type == int.class || type == Integer.class) {
                table.idField.set(model, (int) id);
            } else if (type == long.class || type == Long.class) {
                table.idField.set(model, id);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 优先用无参构造；没有时用参数最少的构造并传默认值(同 LitePal)
     */
    private static <T> T newInstance(Class<T> modelClass) {
        try {
            Constructor<?> best = null;
            for (Constructor<?> c : modelClass.getDeclaredConstructors()) {
                if (c.isSynthetic()) {
                    continue;
                }
                if (best == null || c.getParameterTypes().length < best.getParameterTypes().length) {
                    best = c;
                }
            }
            if (best == null) {
                throw new IllegalStateException("no constructor: " + modelClass.getName());
            }
            best.setAccessible(true);
            Class<?>[] types = best.getParameterTypes();
            Object[] params = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                params[i] = defaultValue(types[i]);
            }
            return modelClass.cast(best.newInstance(params));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object defaultValue(Class<?> type) {
        if (!type.isPrimitive()) {
            return type == String.class ? "" : null;
        }
        if (type == boolean.class) return false;
        if (type == char.class) return ' ';
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        if (type == byte.class) return (byte) 0;
        if (type == short.class) return (short) 0;
        return 0;
    }
}
