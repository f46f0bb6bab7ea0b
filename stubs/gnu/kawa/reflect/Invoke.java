// Stand-in for Kawa's gnu.kawa.reflect.Invoke: calls Java constructors and methods by name.
package gnu.kawa.reflect;

import gnu.mapping.Procedure;
import gnu.mapping.Symbol;
import gnu.mapping.Values;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

public class Invoke extends Procedure {
	/** (make class args...) with a Class or a class name. */
	public static final Invoke make = new Invoke(true);
	/** (invoke obj method-name args...) */
	public static final Invoke invoke = new Invoke(false);
	private final boolean construct;

	private Invoke(boolean construct) {
		this.construct = construct;
	}

	@Override
	public Object applyN(Object[] args) throws Throwable {
		try {
			if (this.construct) {
				Class<?> type = args[0] instanceof Class ? (Class<?>) args[0] : Class.forName(args[0].toString());
				Object[] rest = Arrays.copyOfRange(args, 1, args.length);
				for (Constructor<?> constructor : type.getConstructors()) {
					Object[] values = convert(constructor.getParameterTypes(), rest);
					if (values != null) {
						return constructor.newInstance(values);
					}
				}
			} else {
				String name = args[1].toString();
				Object[] rest = Arrays.copyOfRange(args, 2, args.length);
				// Takes the first public method of that name whose parameters fit, in whatever
				// order getMethods lists them; Kawa instead ranks the applicable overloads and
				// calls the most specific one.
				for (Method method : args[0].getClass().getMethods()) {
					Object[] values = method.getName().equals(name) ? convert(method.getParameterTypes(), rest) : null;
					if (values != null) {
						Object result = method.invoke(args[0], values);
						if (result instanceof Boolean) {
							// Reflection boxes a Java boolean afresh; Scheme code compares against the one Boolean.FALSE.
							return Boolean.valueOf((Boolean) result);
						}
						return method.getReturnType() == void.class ? Values.empty : result;
					}
				}
			}
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		throw new IllegalArgumentException("nothing in " + args[0] + " fits " + Arrays.toString(args));
	}

	/** The arguments converted to the parameter types, or null when they do not fit. */
	private static Object[] convert(Class<?>[] types, Object[] args) {
		if (types.length != args.length) {
			return null;
		}
		Object[] values = new Object[args.length];
		for (int i = 0; i < args.length; i++) {
			Object arg = args[i];
			Class<?> type = types[i];
			// Only these conversions exist in this stub, and a varargs method never matches unless
			// an array is passed; Kawa also handles varargs calls.
			if (type == String.class && (arg instanceof Symbol || arg instanceof CharSequence)) {
				values[i] = arg.toString();
			} else if (type == int.class && arg instanceof Number) {
				values[i] = ((Number) arg).intValue();
			} else if (type == long.class && arg instanceof Number) {
				values[i] = ((Number) arg).longValue();
			} else if (type == double.class && arg instanceof Number) {
				values[i] = ((Number) arg).doubleValue();
			} else if (type == boolean.class ? arg instanceof Boolean : arg == null ? !type.isPrimitive() : type.isInstance(arg)) {
				values[i] = arg;
			} else {
				return null;
			}
		}
		return values;
	}
}
