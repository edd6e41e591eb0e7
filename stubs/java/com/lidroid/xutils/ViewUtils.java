// Stand-in for the xUtils library's view injection: binds the fields annotated @ViewInject and the methods
// annotated @OnClick / @OnRadioGroupCheckedChange of the handler's class (and of its superclasses up to the
// first Android or Java class) to the views found in the given root.
package com.lidroid.xutils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import android.app.Activity;
import android.view.View;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

public class ViewUtils {
	public static void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	public static void inject(View view) {
		inject(view, view);
	}

	/**
	 * Only these three annotations are bound; xUtils also injects resources, preferences and other
	 * view events, which this stub skips.
	 */
	public static void inject(final Object handler, View root) {
		for (Class<?> c = handler.getClass(); c != null && !c.getName().startsWith("android.")
				&& !c.getName().startsWith("java."); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject vi = field.getAnnotation(ViewInject.class);
				View view = vi == null ? null : root.findViewById(vi.value());
				if (view != null) {
					try {
						field.setAccessible(true);
						field.set(handler, view);
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				}
			}
			for (final Method method : c.getDeclaredMethods()) {
				method.setAccessible(true);
				OnClick click = method.getAnnotation(OnClick.class);
				for (int id : click == null ? new int[0] : click.value()) {
					View view = root.findViewById(id);
					if (view != null) {
						view.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								invoke(method, handler, v);
							}
						});
					}
				}
				OnRadioGroupCheckedChange checked = method.getAnnotation(OnRadioGroupCheckedChange.class);
				for (int id : checked == null ? new int[0] : checked.value()) {
					View view = root.findViewById(id);
					if (view instanceof RadioGroup) {
						((RadioGroup) view).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
							public void onCheckedChanged(RadioGroup group, int checkedId) {
								invoke(method, handler, group, checkedId);
							}
						});
					}
				}
			}
		}
	}

	private static void invoke(Method method, Object handler, Object... args) {
		try {
			method.invoke(handler, args);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException) {
				throw (RuntimeException) e.getCause();
			}
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
