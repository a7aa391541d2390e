/*
 * Reflection helpers that build an instance through a declared constructor and keep a static
 * registry of classes loaded by name. Callers can then list the registered classes assignable to a
 * base type. createInstance derives parameter types from its arguments' runtime classes and passes
 * them to newInstance. newInstance returns null for a null class or any caught reflective failure.
 */
package app.lifecycle3;

import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class ReflectUtils {

	public static List<Class> registeredClasses = new ArrayList<Class>();

	/**
	 * 反射：按参数类型查找构造方法并实例化，必要时设为可访问；失败时返回 null。
	 */
	public static <T> T newInstance(Class<T> clazz, Class<?>[] paramCls, Object[] arguments) {
		if (clazz == null) {
			return null;
		}

		T object = null;
		try {
			Constructor<T> cons = clazz.getDeclaredConstructor(paramCls);
			if (!cons.isAccessible()) {
				cons.setAccessible(true);
			}
			object = cons.newInstance(arguments);
		} catch (InstantiationException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		} catch (NoSuchMethodException e) {
		}
		return object;
	}

	public static <T> T createInstance(Class<T> clazz, Object... params) {
		// With no params this stays null, which getDeclaredConstructor treats as asking for the
		// no-argument constructor.
		Class<?>[] paramClasses = null;
		if (params != null && params.length != 0) {
			paramClasses = new Class<?>[params.length];
			for (int i = 0; i < params.length; ++i) {
				// Exact runtime classes are used, so an Integer argument does not match a
				// constructor declared with int, and a null argument throws NullPointerException
				// here.
				paramClasses[i] = params[i].getClass();
			}
		}
		return newInstance(clazz, paramClasses, params);
	}

	/**
	 * 反射：在已注册的类中查找指定基类的子类/接口的实现类。
	 */
	public static <T> List<Class<? extends T>> findSubclasses(final Class<T> superClass) {
		System.currentTimeMillis();

		if (superClass == null) {
			return null;
		}
		List<Class<? extends T>> result = new ArrayList<Class<? extends T>>();
		for (Class<?> c : registeredClasses) {
			// isAssignableFrom also accepts superClass itself, so a registered base class appears
			// in its own result.
			if (c != null && superClass.isAssignableFrom(c)) {
				result.add((Class<? extends T>) c);
			}
		}

		return result;
	}

	public static void registerClass(String className) {
		System.currentTimeMillis();

		if (TextUtils.isEmpty(className)) {
			return;
		}

		try {
			Class c  = Class.forName(className);
			// Names are not deduplicated, so registering one name twice makes findSubclasses list
			// it twice. A name that fails to load is skipped.
			registeredClasses.add(c);
		} catch (ClassNotFoundException ex) {
		}
	}
}
