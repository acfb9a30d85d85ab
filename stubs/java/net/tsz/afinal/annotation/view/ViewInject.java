// Stand-in for afinal's net.tsz.afinal.annotation.view.ViewInject (afinal is not served):
// marks a field that FinalActivity.initInjectedView fills with the view of the given id.
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	/**
	 * afinal's ViewInject also has longClick, itemLongClick and select, which are absent here.
	 */
	int id();

	/** Name of a method (View) of the source to call on a click. */
	String click() default "";

	/** Name of a method (AdapterView, View, int, long) of the source to call on an item click. */
	String itemClick() default "";
}
