/*
 * Lists the outline shapes a layout resource can take.
 */
package com.ro.lib.outlet.domain;

public enum LayoutResourceShape {
	RECTANGLE,
	ROTATED_RECTANGLE,
	CIRCLE;
}
