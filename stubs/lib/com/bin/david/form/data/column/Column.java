/*
 * Stand-in for SmartTable (com.bin.david.form) written for this project.
 * Column: a table column titled columnName whose cells are the field fieldName of each row bean,
 * read by reflection and shown through the IFormat when one is set. A fixed column stays in place
 * while the others scroll sideways.
 */
package com.bin.david.form.data.column;

import com.bin.david.form.data.format.IFormat;

import java.lang.reflect.Field;

public class Column<T> {
    private final String columnName;
    private final String fieldName;
    private IFormat<T> format;
    private boolean fixed;

    public Column(String columnName, String fieldName) {
        this.columnName = columnName;
        this.fieldName = fieldName;
    }

    public void setFormat(IFormat<T> format) {
        this.format = format;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public boolean isFixed() {
        return fixed;
    }

    public String getColumnName() {
        return columnName;
    }

    /** The raw value of this column's field in the given row bean. */
    public Object getValue(Object bean) {
        for (Class<?> c = bean.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(bean);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No field " + fieldName + " in " + bean.getClass().getName());
    }

    /** The text of this column's cell for the given row bean. */
    @SuppressWarnings("unchecked")
    public String format(Object bean) {
        Object value = getValue(bean);
        if (format != null) {
            return format.format((T) value);
        }
        return value == null ? "" : String.valueOf(value);
    }
}
