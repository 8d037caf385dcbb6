/*
 * Stand-in for LitePal (org.litepal) written for this project.
 * EntityTable: maps an entity class to its SQLite table by reflection: the table is named after
 * the class, has an "id" primary key, and one column per field of a simple type (numbers,
 * booleans as 0/1, text, dates as milliseconds); static and transient fields are left out, and a
 * field named id reads the row id. Used by LitePal and LitePalSupport only.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Each class's table is made on its first use in each database file, with CREATE TABLE IF NOT
 * EXISTS. A field added to a class after its table exists therefore never gets a column. This is
 * unlike LitePal, which makes the tables of the classes listed in litepal.xml and adds new columns
 * when the version given there is raised.
 */
public final class EntityTable {
    private static final Set<String> CREATED = new HashSet<>();

    private EntityTable() {
    }

    private static String tableName(Class<?> entityClass) {
        return entityClass.getSimpleName().toLowerCase(Locale.ROOT);
    }

    /** Creates the class's table if this database does not have it yet; returns its name. */
    public static String ensureTable(SQLiteDatabase db, Class<?> entityClass) {
        String table = tableName(entityClass);
        String key = db.getPath() + "#" + table;
        synchronized (CREATED) {
            if (!CREATED.contains(key)) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                        .append(table).append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
                for (Field field : columns(entityClass)) {
                    sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
                }
                db.execSQL(sql.append(')').toString());
                CREATED.add(key);
            }
        }
        return table;
    }

    /** Forgets which tables exist, for when the database file is opened anew. */
    public static void reset() {
        synchronized (CREATED) {
            CREATED.clear();
        }
    }

    private static boolean isId(Field field) {
        return field.getName().equalsIgnoreCase("id");
    }

    private static List<Field> columns(Class<?> entityClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = entityClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
                        && !isId(field) && sqlType(field.getType()) != null) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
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
        return null;
    }

    /** The entity's column values, to be bound as parameters. */
    public static ContentValues values(Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(entity.getClass())) {
                Object value = field.get(entity);
                String name = field.getName();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Date) {
                    values.put(name, ((Date) value).getTime());
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(name, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).longValue());
                } else {
                    values.put(name, String.valueOf(value));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** Builds an entity from the cursor's current row. */
    public static <T> T read(Cursor cursor, Class<T> entityClass) {
        try {
            java.lang.reflect.Constructor<T> constructor = entityClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T entity = constructor.newInstance();
            for (Field field : columns(entityClass)) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0 || (cursor.isNull(index) && !field.getType().isPrimitive())) {
                    continue;
                }
                field.set(entity, readValue(cursor, index, field.getType()));
            }
            long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            if (entity instanceof LitePalSupport) {
                ((LitePalSupport) entity).baseObjId = id;
            }
            setIdField(entity, id);
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot make " + entityClass.getName() + " from a row", e);
        }
    }

    private static Object readValue(Cursor cursor, int index, Class<?> type) {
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
            return s == null || s.isEmpty() ? '\0' : s.charAt(0);
        }
        return cursor.getString(index);
    }

    /** Puts the row id into a field named id, when the entity has one of a number type. */
    static void setIdField(Object entity, long id) {
        for (Class<?> c = entity.getClass(); c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (isId(field) && !Modifier.isStatic(field.getModifiers())) {
                    try {
                        field.setAccessible(true);
                        Class<?> type = field.getType();
                        if (type == long.class || type == Long.class) {
                            field.set(entity, id);
                        } else if (type == int.class || type == Integer.class) {
                            field.set(entity, (int) id);
                        }
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                    return;
                }
            }
        }
    }
}
