/*
 * Type annotation kept at run time so reflection can read it; name has no default and must always
 * be given.
 */
package com.ro.lib.data.crud;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an entity that the CRUD screens of the larger program manage.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Crud {
	String name();

	boolean delete() default true;
}
