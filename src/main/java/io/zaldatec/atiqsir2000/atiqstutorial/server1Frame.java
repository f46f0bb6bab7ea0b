/*
 * Routes each call on a server1 ModuleMethod back to the owning server1 instance, chosen by the
 * method's selector number. The matchN methods check argument types, store the arguments in the
 * CallContext and return 0 on success, or a nonzero value for the first argument that fails. The
 * applyN methods cast the arguments and call the matching server1 method; a bad cast becomes a
 * WrongType naming the procedure and argument position. Void server1 methods return Values.empty,
 * and selectors not handled for a given argument count go to ModuleBody's default handling.
 */
package io.zaldatec.atiqsir2000.atiqstutorial;

import com.google.appinventor.components.runtime.Component;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.mapping.CallContext;
import gnu.mapping.Symbol;
import gnu.mapping.Values;
import gnu.mapping.WrongType;

/* compiled from: runtime4443148076683355750.scm */
public class server1Frame extends ModuleBody {
	/**
	 * Set by the server1 constructor right after creating this frame. Every instance-method case
	 * dereferences it, so calls must not arrive before that assignment.
	 */
	server1 owner;

	/**
	 * One-argument calls. Selector 4 here is the lookup without a default, so an unbound name
	 * yields Boolean.FALSE.
	 */
	@Override
	public Object apply1(ModuleMethod moduleMethod, Object object) throws Throwable {
		switch (moduleMethod.selector) {
			case 1: {
				return this.owner.getSimpleName(object);
			}
			case 2: {
				this.owner.androidLogForm(object);
				return Values.empty;
			}
			case 4: {
				Symbol symbol;
				try {
					symbol = (Symbol) object;
				} catch (ClassCastException e) {
					throw new WrongType(e, "lookup-in-form-environment", 1, object);
				}
				return this.owner.lookupInFormEnvironment(symbol);
			}
			case 6: {
				Symbol symbol;
				try {
					symbol = (Symbol) object;
				} catch (ClassCastException e) {
					throw new WrongType(e, "is-bound-in-form-environment", 1, object);
				}
				// Converts the Java boolean to Boolean.TRUE or Boolean.FALSE for Scheme callers.
				return this.owner.isBoundInFormEnvironment(symbol) ? Boolean.TRUE : Boolean.FALSE;
			}
			case 11: {
				this.owner.addToFormDoAfterCreation(object);
				return Values.empty;
			}
			case 12: {
				this.owner.sendError(object);
				return Values.empty;
			}
			case 13: {
				this.owner.processException(object);
				return Values.empty;
			}
			default: {
				return super.apply1(moduleMethod, object);
			}
		}
	}

	/**
	 * Only the Symbol-typed selectors 4 and 6 reject arguments here. The rest accept any object,
	 * and pc records the argument count of 1.
	 */
	@Override
	public int match1(ModuleMethod moduleMethod, Object object, CallContext callContext) {
		switch (moduleMethod.selector) {
			case 1: {
				callContext.value1 = object;
				callContext.proc = moduleMethod;
				callContext.pc = 1;
				return 0;
			}
			case 2: {
				callContext.value1 = object;
				callContext.proc = moduleMethod;
				callContext.pc = 1;
				return 0;
			}
			case 4: {
				if (!(object instanceof Symbol)) {
					return -786431;
				}
				callContext.value1 = object;
				callContext.proc = moduleMethod;
				callContext.pc = 1;
				return 0;
			}
			case 6: {
				if (!(object instanceof Symbol)) {
					return -786431;
				}
				callContext.value1 = object;
				callContext.proc = moduleMethod;
				callContext.pc = 1;
				return 0;
			}
			case 11: {
				callContext.value1 = object;
				callContext.proc = moduleMethod;
				callContext.pc = 1;
				return 0;
			}
			case 12: {
				callContext.value1 = object;
				callContext.proc = moduleMethod;
				callContext.pc = 1;
				return 0;
			}
			case 13: {
				callContext.value1 = object;
				callContext.proc = moduleMethod;
				callContext.pc = 1;
				return 0;
			}
			default: {
				return super.match1(moduleMethod, object, callContext);
			}
		}
	}

	/**
	 * Two-argument calls. Selector 4 here passes the caller's default through to
	 * lookupInFormEnvironment instead of Boolean.FALSE.
	 */
	@Override
	public Object apply2(ModuleMethod moduleMethod, Object object, Object object2) throws Throwable {
		switch (moduleMethod.selector) {
			case 3: {
				Symbol symbol;
				try {
					symbol = (Symbol) object;
				} catch (ClassCastException e) {
					throw new WrongType(e, "add-to-form-environment", 1, object);
				}
				this.owner.addToFormEnvironment(symbol, object2);
				return Values.empty;
			}
			case 4: {
				Symbol symbol;
				try {
					symbol = (Symbol) object;
				} catch (ClassCastException e) {
					throw new WrongType(e, "lookup-in-form-environment", 1, object);
				}
				return this.owner.lookupInFormEnvironment(symbol, object2);
			}
			case 7: {
				Symbol symbol;
				try {
					symbol = (Symbol) object;
				} catch (ClassCastException e) {
					throw new WrongType(e, "add-to-global-var-environment", 1, object);
				}
				this.owner.addToGlobalVarEnvironment(symbol, object2);
				return Values.empty;
			}
			case 8: {
				this.owner.addToEvents(object, object2);
				return Values.empty;
			}
			case 10: {
				this.owner.addToGlobalVars(object, object2);
				return Values.empty;
			}
			case 16: {
				return this.owner.lookupHandler(object, object2);
			}
			default: {
				return super.apply2(moduleMethod, object, object2);
			}
		}
	}

	/**
	 * Selectors 3, 4 and 7 require a Symbol first argument, matching the casts in apply2;
	 * selectors 8, 10 and 16 accept any values.
	 */
	@Override
	public int match2(ModuleMethod moduleMethod, Object object, Object object2, CallContext callContext) {
		switch (moduleMethod.selector) {
			case 3: {
				if (!(object instanceof Symbol)) {
					return -786431;
				}
				callContext.value1 = object;
				callContext.value2 = object2;
				callContext.proc = moduleMethod;
				callContext.pc = 2;
				return 0;
			}
			case 4: {
				if (!(object instanceof Symbol)) {
					return -786431;
				}
				callContext.value1 = object;
				callContext.value2 = object2;
				callContext.proc = moduleMethod;
				callContext.pc = 2;
				return 0;
			}
			case 7: {
				if (!(object instanceof Symbol)) {
					return -786431;
				}
				callContext.value1 = object;
				callContext.value2 = object2;
				callContext.proc = moduleMethod;
				callContext.pc = 2;
				return 0;
			}
			case 8: {
				callContext.value1 = object;
				callContext.value2 = object2;
				callContext.proc = moduleMethod;
				callContext.pc = 2;
				return 0;
			}
			case 10: {
				callContext.value1 = object;
				callContext.value2 = object2;
				callContext.proc = moduleMethod;
				callContext.pc = 2;
				return 0;
			}
			case 16: {
				callContext.value1 = object;
				callContext.value2 = object2;
				callContext.proc = moduleMethod;
				callContext.pc = 2;
				return 0;
			}
			default: {
				return super.match2(moduleMethod, object, object2, callContext);
			}
		}
	}

	/**
	 * Four-argument calls: add-to-components and the two dispatch entry points. Their Java results
	 * are converted to Scheme values.
	 */
	@Override
	public Object apply4(ModuleMethod moduleMethod, Object object, Object object2, Object object3, Object object4)
			throws Throwable {
		switch (moduleMethod.selector) {
			case 9: {
				this.owner.addToComponents(object, object2, object3, object4);
				return Values.empty;
			}
			case 14: {
				Component component;
				try {
					component = (Component) object;
				} catch (ClassCastException e) {
					throw new WrongType(e, "dispatchEvent", 1, object);
				}
				String componentName;
				try {
					componentName = (String) object2;
				} catch (ClassCastException e) {
					throw new WrongType(e, "dispatchEvent", 2, object2);
				}
				String eventName;
				try {
					eventName = (String) object3;
				} catch (ClassCastException e) {
					throw new WrongType(e, "dispatchEvent", 3, object3);
				}
				Object[] args;
				try {
					args = (Object[]) object4;
				} catch (ClassCastException e) {
					throw new WrongType(e, "dispatchEvent", 4, object4);
				}
				// The boolean becomes Boolean.TRUE only when dispatchEvent reports that a handler
				// ran to completion.
				return this.owner.dispatchEvent(component, componentName, eventName, args) ? Boolean.TRUE
						: Boolean.FALSE;
			}
			case 15: {
				Component component;
				try {
					component = (Component) object;
				} catch (ClassCastException e) {
					throw new WrongType(e, "dispatchGenericEvent", 1, object);
				}
				String eventName;
				try {
					eventName = (String) object2;
				} catch (ClassCastException e) {
					throw new WrongType(e, "dispatchGenericEvent", 2, object2);
				}
				// Scheme truth: any value other than Boolean.FALSE, including null, becomes true.
				boolean notAlreadyHandled = object3 != Boolean.FALSE;
				Object[] args;
				try {
					args = (Object[]) object4;
				} catch (ClassCastException e) {
					throw new WrongType(e, "dispatchGenericEvent", 4, object4);
				}
				this.owner.dispatchGenericEvent(component, eventName, notAlreadyHandled, args);
				return Values.empty;
			}
			default: {
				return super.apply4(moduleMethod, object, object2, object3, object4);
			}
		}
	}

	/**
	 * For dispatchEvent every argument is type-checked in order, and the first mismatch returns
	 * its own value. dispatchGenericEvent skips the check on the third argument because apply4
	 * converts that argument by truth value.
	 */
	@Override
	public int match4(ModuleMethod moduleMethod, Object object, Object object2, Object object3, Object object4,
			CallContext callContext) {
		switch (moduleMethod.selector) {
			case 9: {
				callContext.value1 = object;
				callContext.value2 = object2;
				callContext.value3 = object3;
				callContext.value4 = object4;
				callContext.proc = moduleMethod;
				callContext.pc = 4;
				return 0;
			}
			case 14: {
				if (!(object instanceof Component)) {
					return -786431;
				}
				callContext.value1 = object;
				if (!(object2 instanceof String)) {
					return -786430;
				}
				callContext.value2 = object2;
				if (!(object3 instanceof String)) {
					return -786429;
				}
				callContext.value3 = object3;
				if (!(object4 instanceof Object[])) {
					return -786428;
				}
				callContext.value4 = object4;
				callContext.proc = moduleMethod;
				callContext.pc = 4;
				return 0;
			}
			case 15: {
				if (!(object instanceof Component)) {
					return -786431;
				}
				callContext.value1 = object;
				if (!(object2 instanceof String)) {
					return -786430;
				}
				callContext.value2 = object2;
				callContext.value3 = object3;
				if (!(object4 instanceof Object[])) {
					return -786428;
				}
				callContext.value4 = object4;
				callContext.proc = moduleMethod;
				callContext.pc = 4;
				return 0;
			}
			default: {
				return super.match4(moduleMethod, object, object2, object3, object4, callContext);
			}
		}
	}

	/**
	 * Zero-argument calls: the thunks plus the $define and Back handlers. Selectors 17, 19, 21 and
	 * 22 call static server1 methods and do not use owner.
	 */
	@Override
	public Object apply0(ModuleMethod moduleMethod) throws Throwable {
		switch (moduleMethod.selector) {
			case 17: {
				return server1.nullValue();
			}
			case 18: {
				this.owner.$define();
				return Values.empty;
			}
			case 19: {
				return server1.setFormProperties();
			}
			case 20: {
				return this.owner.backPressed();
			}
			case 21: {
				return server1.webViewerHomeUrlForRepl();
			}
			case 22: {
				return server1.webViewerHomeUrl();
			}
			default: {
				return super.apply0(moduleMethod);
			}
		}
	}

	/**
	 * Zero-argument selectors have nothing to check, so only the procedure and an argument count
	 * of 0 are recorded.
	 */
	@Override
	public int match0(ModuleMethod moduleMethod, CallContext callContext) {
		switch (moduleMethod.selector) {
			case 17: {
				callContext.proc = moduleMethod;
				callContext.pc = 0;
				return 0;
			}
			case 18: {
				callContext.proc = moduleMethod;
				callContext.pc = 0;
				return 0;
			}
			case 19: {
				callContext.proc = moduleMethod;
				callContext.pc = 0;
				return 0;
			}
			case 20: {
				callContext.proc = moduleMethod;
				callContext.pc = 0;
				return 0;
			}
			case 21: {
				callContext.proc = moduleMethod;
				callContext.pc = 0;
				return 0;
			}
			case 22: {
				callContext.proc = moduleMethod;
				callContext.pc = 0;
				return 0;
			}
			default: {
				return super.match0(moduleMethod, callContext);
			}
		}
	}
}
