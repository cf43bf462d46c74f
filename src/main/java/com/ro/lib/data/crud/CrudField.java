/*
 * Field annotation kept at run time for reflection; only the label is required, so a bare
 * @CrudField("Name") is editable, listed, of type DEFAULT and not read-only.
 */
package com.ro.lib.data.crud;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A field shown on the CRUD screens, with its label in value.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CrudField {
	String value();

	boolean edit() default true;

	boolean list() default true;

	FieldsType type() default FieldsType.DEFAULT;

	String defaultValue() default "";

	boolean isReadOnly() default false;

	enum FieldsType {
		DEFAULT,
		INT,
		XML_EDITOR,
		DEFAULT_PARENT,
		DATE_PICKER
	}
}
