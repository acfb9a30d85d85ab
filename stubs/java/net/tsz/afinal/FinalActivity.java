// Stand-in for afinal's net.tsz.afinal.FinalActivity (afinal is not served): only the static
// initInjectedView, which binds the @ViewInject fields of a source to the views of a root.
package net.tsz.afinal;

import android.view.View;
import android.widget.AdapterView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * A plain class here, while afinal's FinalActivity is an Activity, so only this static binding
 * exists.
 */
public class FinalActivity {

	public static void initInjectedView(final Object source, View root) {
		try {
			for (Field field : source.getClass().getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = root.findViewById(inject.id());
				field.setAccessible(true);
				field.set(source, view);
				if (view == null) {
					continue;
				}
				if (inject.click().length() > 0) {
					final Method m = source.getClass().getMethod(inject.click(), View.class);
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							invoke(m, source, v);
						}
					});
				}
				if (inject.itemClick().length() > 0) {
					final Method m = source.getClass().getMethod(inject.itemClick(), AdapterView.class, View.class, int.class, long.class);
					((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
							invoke(m, source, parent, v, position, id);
						}
					});
				}
			}
		} catch (ReflectiveOperationException e) {
			// A reflection failure ends the binding with an exception here; afinal prints it and
			// goes on.
			throw new RuntimeException(e);
		}
	}

	private static void invoke(Method m, Object source, Object... args) {
		try {
			m.invoke(source, args);
		} catch (InvocationTargetException e) {
			Throwable t = e.getCause();
			throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
