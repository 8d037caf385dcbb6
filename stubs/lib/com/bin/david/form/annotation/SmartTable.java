/*
 * Stand-in for SmartTable (com.bin.david.form) written for this project.
 * @SmartTable on a bean class: the table title SmartTable.setData(List) uses for its rows.
 */
package com.bin.david.form.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SmartTable {
    String name() default "";
}
