/*
 * Stand-in for SmartTable (com.bin.david.form) written for this project.
 * @SmartColumn on a bean field: SmartTable.setData(List) makes a column of it, titled name and
 * placed by id (smaller first), reading the field by its name.
 */
package com.bin.david.form.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SmartColumn {
    int id() default 0;

    String name() default "";
}
