/*
 * Field annotation kept at run time for reflection; both members have defaults, so a bare
 * @CrudFieldValidation leaves isRequired false.
 */
package com.ro.lib.data.crud;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Input checks of a CRUD screen field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CrudFieldValidation {
	boolean isRequired() default false;

	String regex() default "";
}
