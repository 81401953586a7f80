package net.daum.adam.common.report.impl;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Collects what the static getters of a class return, for the report
 * (used with {@link android.os.Environment}).
 */
final class EnvironmentInfo {
	private EnvironmentInfo() {
	}

	/**
	 * Call every public static getter of the class that takes no argument, and list the
	 * results as "name=value", one a line.
	 * 
	 * @param someClass the class to read
	 * @return the list of results
	 */
	static String get(Class<?> someClass) {
		StringBuilder result = new StringBuilder();
		// getMethods includes inherited public methods, in no set order.
		for (Method method : someClass.getMethods()) {
			String name = method.getName();
			if (method.getParameterTypes().length != 0) continue;
			if (!Modifier.isStatic(method.getModifiers())) continue;
			if (!name.startsWith("get") && !name.startsWith("is")) continue;
			try {
				// Name and '=' go out before the call, so a failure reads as "name=Couldn't read:
				// X".
				result.append(name);
				result.append('=');
				// invoke(null) is enough for a static method; a null result prints as "null".
				result.append(method.invoke(null));
				result.append('\n');
			} catch (Throwable e) {
				result.append("Couldn't read: ");
				result.append(e.getClass().getSimpleName());
				result.append('\n');
			}
		}
		return result.toString();
	}
}
