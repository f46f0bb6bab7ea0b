// Stand-in for the YAIL runtime: sets properties, calls component methods and manages the current form.
package com.google.youngandroid;

import android.app.Activity;
import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.errors.YailRuntimeError;
import gnu.expr.ModuleBody;
import gnu.kawa.functions.GetNamedPart;
import gnu.kawa.reflect.Invoke;
import gnu.lists.LList;
import gnu.mapping.Procedure;
import gnu.mapping.Symbol;
import gnu.mapping.Values;
import kawa.standard.Scheme;

public class runtime extends ModuleBody {
	public static final runtime $instance = new runtime();
	public static Object $Stthis$Mnis$Mnthe$Mnrepl$St = Boolean.FALSE;
	public static Object $Stthis$Mnform$St;

	/** (close-screen): finishes the current form. */
	public static final Procedure close$Mnscreen = new Procedure() {
		@Override
		public Object applyN(Object[] args) {
			((Activity) $Stthis$Mnform$St).finish();
			return Values.empty;
		}
	};

	public static void setThisForm() {
		$Stthis$Mnform$St = Form.getActiveForm();
	}

	public static void initRuntime() {
		setThisForm();
	}

	public static Object setAndCoerceProperty$Ex(Object component, Object property, Object value, Object type)
			throws Throwable {
		return Invoke.invoke.apply3(lookupComponent(component), property, coerce(value, type));
	}

	public static void addToCurrentFormEnvironment(Symbol name, Object value) throws Throwable {
		Invoke.invoke.apply4($Stthis$Mnform$St, "addToFormEnvironment", name, value);
	}

	/** Creates the component in its container, names it and binds it in the current form, then runs initThunk. */
	public static Object addComponentWithinRepl(Object containerName, Object type, Object name, Object initThunk)
			throws Throwable {
		Object component = Invoke.make.apply2(type, lookupComponent(containerName));
		Invoke.invoke.apply3(component, "setComponentName", name);
		addToCurrentFormEnvironment((Symbol) name, component);
		return initThunk == Boolean.FALSE ? Values.empty : Scheme.applyToArgs.apply1(initThunk);
	}

	public static Object callComponentMethod(Object component, Object method, Object args, Object types)
			throws Throwable {
		Object[] values = coerceAll(args, types);
		return ((Procedure) GetNamedPart.getNamedPart.apply2(lookupComponent(component), method)).applyN(values);
	}

	public static Object callYailPrimitive(Object procedure, Object args, Object types, Object name) throws Throwable {
		return ((Procedure) procedure).applyN(coerceAll(args, types));
	}

	/** A symbol names a component in the current form's environment; anything else is the component itself. */
	private static Object lookupComponent(Object component) throws Throwable {
		if (!(component instanceof Symbol)) {
			return component;
		}
		Object found = Invoke.invoke.apply3($Stthis$Mnform$St, "lookupInFormEnvironment", component);
		if (found == Boolean.FALSE || found == null) {
			throw new YailRuntimeError("Cannot find the component " + component, "Runtime Error");
		}
		return found;
	}

	private static Object[] coerceAll(Object args, Object types) {
		Object[] values = ((LList) args).toArray();
		Object[] valueTypes = ((LList) types).toArray();
		for (int i = 0; i < values.length; i++) {
			values[i] = coerce(values[i], valueTypes[i]);
		}
		return values;
	}

	/** Coerces the value to the YAIL type number, text or boolean. */
	private static Object coerce(Object value, Object type) {
		String typeName = type.toString();
		// Only number, text and boolean are known in this stub, and a number must already be a
		// Number, so the text "5" is refused. The YAIL runtime also turns numeric text into
		// numbers and handles further types such as list, component and any.
		if (typeName.equals("number") && value instanceof Number || typeName.equals("boolean") && value instanceof Boolean) {
			return value;
		}
		if (typeName.equals("text") && (value instanceof CharSequence || value instanceof Number)) {
			return value.toString();
		}
		throw new YailRuntimeError("Cannot coerce " + value + " to " + typeName, "Runtime Error");
	}
}
