// Stand-in for the xUtils library: marks a method (RadioGroup, int) called when the check in one of these
// radio groups changes (see ViewUtils).
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnRadioGroupCheckedChange {
	int[] value();
}
