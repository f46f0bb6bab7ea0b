/*
 * Builds and runs a screen holding one web viewer. The screen's Back handling goes back in the
 * viewer's history or closes the screen. run(CallContext) records component, event,
 * global-variable and property work into lists; when the runtime reports a REPL session, it
 * applies that work at once instead. $define then replays those lists in a fixed order: events,
 * component construction, global variables, deferred form properties, component init thunks, then
 * Initialize calls. Components and event handlers share the form environment, a symbol table that
 * dispatchEvent and dispatchGenericEvent consult to route incoming events to Scheme procedures.
 * Calls made through ModuleMethod objects come back here through server1Frame, using selector
 * numbers set in the constructor.
 */
package io.zaldatec.atiqsir2000.atiqstutorial;

import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.HandlesEventDispatching;
import com.google.appinventor.components.runtime.WebViewer;
import com.google.appinventor.components.runtime.errors.PermissionException;
import com.google.appinventor.components.runtime.errors.StopBlocksExecution;
import com.google.appinventor.components.runtime.errors.YailRuntimeError;
import com.google.appinventor.components.runtime.util.RetValManager;
import com.google.appinventor.components.runtime.util.RuntimeErrorAlert;
import com.google.youngandroid.runtime;

import gnu.expr.Language;
import gnu.expr.ModuleBody;
import gnu.expr.ModuleInfo;
import gnu.expr.ModuleMethod;
import gnu.kawa.functions.Format;
import gnu.kawa.functions.GetNamedPart;
import gnu.kawa.functions.IsEqual;
import gnu.kawa.reflect.Invoke;
import gnu.kawa.reflect.SlotGet;
import gnu.kawa.reflect.SlotSet;
import gnu.lists.Consumer;
import gnu.lists.FString;
import gnu.lists.LList;
import gnu.lists.Pair;
import gnu.lists.VoidConsumer;
import gnu.mapping.CallContext;
import gnu.mapping.Environment;
import gnu.mapping.Procedure;
import gnu.mapping.SimpleSymbol;
import gnu.mapping.Symbol;
import gnu.mapping.Values;
import gnu.math.IntNum;

import kawa.lang.Promise;
import kawa.lib.lists;
import kawa.lib.misc;
import kawa.lib.strings;
import kawa.standard.Scheme;

/**
 * Screen holding a single WebViewer. The Back button navigates back in the
 * viewer's history and closes the screen when there is nothing to go back to.
 */
public class server1 extends Form implements Runnable {
	/**
	 * Zero-argument thunks run through server1Frame.apply0. These fields are static, so each new
	 * server1 instance replaces the ones held here.
	 */
	static ModuleMethod nullValueProvider = null;
	static ModuleMethod formPropertiesProvider = null;
	static ModuleMethod homeUrlReplProvider = null;
	static ModuleMethod homeUrlProvider = null;
	/**
	 * Set to null at the start of run and to the current instance by $define once run returns, so
	 * it is already set while components are created and initialised.
	 */
	public static server1 server1;
	static final SimpleSymbol LOOKUP_HANDLER;
	static final SimpleSymbol DISPATCH_GENERIC_EVENT;
	static final SimpleSymbol DISPATCH_EVENT;
	static final SimpleSymbol SEND_ERROR;
	static final SimpleSymbol ADD_TO_FORM_DO_AFTER_CREATION;
	static final SimpleSymbol ADD_TO_GLOBAL_VARS;
	static final SimpleSymbol ADD_TO_COMPONENTS;
	static final SimpleSymbol ADD_TO_EVENTS;
	static final SimpleSymbol ADD_TO_GLOBAL_VAR_ENVIRONMENT;
	static final SimpleSymbol IS_BOUND_IN_FORM_ENVIRONMENT;
	static final SimpleSymbol LOOKUP_IN_FORM_ENVIRONMENT;
	static final SimpleSymbol ADD_TO_FORM_ENVIRONMENT;
	static final SimpleSymbol ANDROID_LOG_FORM;
	static final SimpleSymbol GET_SIMPLE_NAME;
	static final FString WEB_VIEWER_TYPE;
	static final SimpleSymbol HOME_URL;
	static final FString WEB_VIEWER_TYPE_REPL;
	static final SimpleSymbol BACK_PRESSED;
	static final SimpleSymbol BACK_PRESSED_HANDLER;
	static final SimpleSymbol GO_BACK;
	static final SimpleSymbol CAN_GO_BACK;
	static final SimpleSymbol WEB_VIEWER1;
	static final SimpleSymbol TITLE_VISIBLE;
	static final SimpleSymbol TITLE;
	static final SimpleSymbol THEME;
	static final SimpleSymbol BOOLEAN_TYPE;
	static final SimpleSymbol SHOW_OPTIONS_MENU;
	static final SimpleSymbol RECEIVE_SHARED_TEXT;
	static final IntNum PRIMARY_COLOR_DARK_VALUE;
	static final SimpleSymbol PRIMARY_COLOR_DARK;
	static final IntNum PRIMARY_COLOR_VALUE;
	static final SimpleSymbol PRIMARY_COLOR;
	static final SimpleSymbol APP_NAME;
	static final SimpleSymbol TEXT_TYPE;
	static final SimpleSymbol APP_ID;
	static final SimpleSymbol NUMBER_TYPE;
	static final IntNum ACCENT_COLOR_VALUE;
	static final SimpleSymbol ACCENT_COLOR;
	static final SimpleSymbol THE_NULL_VALUE;
	static final SimpleSymbol GET_MESSAGE;
	static final SimpleSymbol FORM_NAME;
	public Boolean debugForm;
	/**
	 * Filled by reflection in $define (SlotSet by the symbol Web_Viewer1), so the field name must
	 * stay equal to that symbol. backPressed reaches the viewer by that symbol, not through this
	 * field.
	 */
	public WebViewer Web_Viewer1;
	/**
	 * Consed newest first by addToComponents. $define reverses it to process components in the
	 * order they were added.
	 */
	public LList componentsToCreate;
	/**
	 * Pairs (component-name . event-name) consed by addToEvents. Their order is not restored
	 * before registration.
	 */
	public LList eventsToRegister;
	/**
	 * Promises forced by $define after global variables are set and before component init thunks
	 * run.
	 */
	public LList formDoAfterCreation;
	// The next three keep their runtime names: the YAIL runtime reaches them by slot name.
	public Environment form$Mnenvironment;
	public Symbol form$Mnname$Mnsymbol;
	public Environment global$Mnvar$Mnenvironment;
	/**
	 * Pairs (name init-thunk). Each thunk is called once in $define and its result is stored in
	 * the global-variable environment.
	 */
	public LList globalVarsToCreate;
	/**
	 * Procedure objects wrapping the methods below. Each carries the selector that server1Frame
	 * switches on to reach the right Java method.
	 */
	public final ModuleMethod getSimpleNameMethod;
	public final ModuleMethod androidLogFormMethod;
	public final ModuleMethod addToFormEnvironmentMethod;
	public final ModuleMethod lookupInFormEnvironmentMethod;
	public final ModuleMethod isBoundInFormEnvironmentMethod;
	public final ModuleMethod addToGlobalVarEnvironmentMethod;
	public final ModuleMethod addToEventsMethod;
	public final ModuleMethod addToComponentsMethod;
	public final ModuleMethod addToGlobalVarsMethod;
	public final ModuleMethod addToFormDoAfterCreationMethod;
	public final ModuleMethod sendErrorMethod;
	public final ModuleMethod processExceptionMethod;
	public final ModuleMethod dispatchEventMethod;
	public final ModuleMethod dispatchGenericEventMethod;
	public final ModuleMethod lookupHandlerMethod;
	public final ModuleMethod defineMethod;
	public final ModuleMethod backPressedMethod;
	static {
		// readResolve returns the shared symbol for each name, so these constants are the same
		// objects the runtime uses for those names. Any failure is rethrown unchecked from the
		// initializer.
		try {
			LOOKUP_HANDLER = (SimpleSymbol) new SimpleSymbol("lookup-handler").readResolve();
			DISPATCH_GENERIC_EVENT = (SimpleSymbol) new SimpleSymbol("dispatchGenericEvent").readResolve();
			DISPATCH_EVENT = (SimpleSymbol) new SimpleSymbol("dispatchEvent").readResolve();
			SEND_ERROR = (SimpleSymbol) new SimpleSymbol("send-error").readResolve();
			ADD_TO_FORM_DO_AFTER_CREATION = (SimpleSymbol) new SimpleSymbol("add-to-form-do-after-creation").readResolve();
			ADD_TO_GLOBAL_VARS = (SimpleSymbol) new SimpleSymbol("add-to-global-vars").readResolve();
			ADD_TO_COMPONENTS = (SimpleSymbol) new SimpleSymbol("add-to-components").readResolve();
			ADD_TO_EVENTS = (SimpleSymbol) new SimpleSymbol("add-to-events").readResolve();
			ADD_TO_GLOBAL_VAR_ENVIRONMENT = (SimpleSymbol) new SimpleSymbol("add-to-global-var-environment").readResolve();
			IS_BOUND_IN_FORM_ENVIRONMENT = (SimpleSymbol) new SimpleSymbol("is-bound-in-form-environment").readResolve();
			LOOKUP_IN_FORM_ENVIRONMENT = (SimpleSymbol) new SimpleSymbol("lookup-in-form-environment").readResolve();
			ADD_TO_FORM_ENVIRONMENT = (SimpleSymbol) new SimpleSymbol("add-to-form-environment").readResolve();
			ANDROID_LOG_FORM = (SimpleSymbol) new SimpleSymbol("android-log-form").readResolve();
			GET_SIMPLE_NAME = (SimpleSymbol) new SimpleSymbol("get-simple-name").readResolve();
			// Fully qualified class name used to construct the viewer outside the REPL; the REPL
			// path passes WEB_VIEWER_TYPE_REPL, which holds the same name.
			WEB_VIEWER_TYPE = new FString("com.google.appinventor.components.runtime.WebViewer");
			HOME_URL = (SimpleSymbol) new SimpleSymbol("HomeUrl").readResolve();
			WEB_VIEWER_TYPE_REPL = new FString("com.google.appinventor.components.runtime.WebViewer");
			BACK_PRESSED = (SimpleSymbol) new SimpleSymbol("BackPressed").readResolve();
			// Handler symbol. dispatchEvent finds the Back handler only if this name equals the
			// full event name that lookupHandler builds from the form name and BackPressed.
			BACK_PRESSED_HANDLER = (SimpleSymbol) new SimpleSymbol("server1$BackPressed").readResolve();
			GO_BACK = (SimpleSymbol) new SimpleSymbol("GoBack").readResolve();
			CAN_GO_BACK = (SimpleSymbol) new SimpleSymbol("CanGoBack").readResolve();
			WEB_VIEWER1 = (SimpleSymbol) new SimpleSymbol("Web_Viewer1").readResolve();
			TITLE_VISIBLE = (SimpleSymbol) new SimpleSymbol("TitleVisible").readResolve();
			TITLE = (SimpleSymbol) new SimpleSymbol("Title").readResolve();
			THEME = (SimpleSymbol) new SimpleSymbol("Theme").readResolve();
			BOOLEAN_TYPE = (SimpleSymbol) new SimpleSymbol("boolean").readResolve();
			SHOW_OPTIONS_MENU = (SimpleSymbol) new SimpleSymbol("ShowOptionsMenu").readResolve();
			RECEIVE_SHARED_TEXT = (SimpleSymbol) new SimpleSymbol("ReceiveSharedText").readResolve();
			PRIMARY_COLOR_DARK_VALUE = IntNum.make(new int[] { -16777216, 0 });
			PRIMARY_COLOR_DARK = (SimpleSymbol) new SimpleSymbol("PrimaryColorDark").readResolve();
			PRIMARY_COLOR_VALUE = IntNum.make(new int[] { -16777216, 0 });
			PRIMARY_COLOR = (SimpleSymbol) new SimpleSymbol("PrimaryColor").readResolve();
			APP_NAME = (SimpleSymbol) new SimpleSymbol("AppName").readResolve();
			TEXT_TYPE = (SimpleSymbol) new SimpleSymbol("text").readResolve();
			APP_ID = (SimpleSymbol) new SimpleSymbol("AppId").readResolve();
			NUMBER_TYPE = (SimpleSymbol) new SimpleSymbol("number").readResolve();
			ACCENT_COLOR_VALUE = IntNum.make(new int[] { -16777216, 0 });
			ACCENT_COLOR = (SimpleSymbol) new SimpleSymbol("AccentColor").readResolve();
			THE_NULL_VALUE = (SimpleSymbol) new SimpleSymbol("*the-null-value*").readResolve();
			GET_MESSAGE = (SimpleSymbol) new SimpleSymbol("getMessage").readResolve();
			// Form name, used for both environment names, as the container of the viewer and as
			// the target of every form property.
			FORM_NAME = (SimpleSymbol) new SimpleSymbol("server1").readResolve();
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * Records the form's setup rather than performing most of it. Outside the REPL, properties
	 * become a deferred promise, the handler and event go into the form's own lists, and the
	 * viewer is queued for $define. Inside the REPL each step is applied to the runtime's current
	 * form at once, and its values are written to the context's consumer.
	 */
	public final void run(CallContext callContext) throws Throwable {
		Consumer consumer = callContext.consumer;
		runtime.$instance.run();
		this.debugForm = Boolean.FALSE;
		SimpleSymbol symbol = FORM_NAME;
		// Two environments: one named after the form, for components and handlers, and one with a
		// -global-vars suffix, for global variables. Both must exist before any add or lookup
		// below.
		this.form$Mnenvironment = Environment.make(misc.symbol$To$String(symbol));
		this.global$Mnvar$Mnenvironment = Environment.make(
				strings.stringAppend(misc.symbol$To$String(symbol), "-global-vars").toString());
		server1 = null;
		this.form$Mnname$Mnsymbol = symbol;
		// Resetting the lists makes a second run start empty rather than appending to earlier
		// entries.
		this.eventsToRegister = LList.Empty;
		this.componentsToCreate = LList.Empty;
		this.globalVarsToCreate = LList.Empty;
		this.formDoAfterCreation = LList.Empty;
		runtime.$instance.run();
		// Any value other than Boolean.FALSE counts as true, following Scheme truth, so null would
		// also select the REPL branch.
		if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
			runtime.setAndCoerceProperty$Ex(symbol, ACCENT_COLOR, ACCENT_COLOR_VALUE, NUMBER_TYPE);
			runtime.setAndCoerceProperty$Ex(symbol, APP_ID, "YOUR_APP_ID", TEXT_TYPE);
			runtime.setAndCoerceProperty$Ex(symbol, APP_NAME, "DemoApp", TEXT_TYPE);
			runtime.setAndCoerceProperty$Ex(symbol, PRIMARY_COLOR, PRIMARY_COLOR_VALUE, NUMBER_TYPE);
			runtime.setAndCoerceProperty$Ex(symbol, PRIMARY_COLOR_DARK, PRIMARY_COLOR_DARK_VALUE, NUMBER_TYPE);
			runtime.setAndCoerceProperty$Ex(symbol, RECEIVE_SHARED_TEXT, "none", TEXT_TYPE);
			runtime.setAndCoerceProperty$Ex(symbol, SHOW_OPTIONS_MENU, Boolean.FALSE, BOOLEAN_TYPE);
			runtime.setAndCoerceProperty$Ex(symbol, THEME, "AppTheme.Light.DarkActionBar", TEXT_TYPE);
			runtime.setAndCoerceProperty$Ex(symbol, TITLE, "server1", TEXT_TYPE);
			Values.writeValues(runtime.setAndCoerceProperty$Ex(symbol, TITLE_VISIBLE, Boolean.FALSE, BOOLEAN_TYPE), consumer);
		} else {
			// Deferred as a promise so the properties are applied in $define only after components
			// and global variables exist.
			this.addToFormDoAfterCreation(new Promise(formPropertiesProvider));
		}
		if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
			runtime.addToCurrentFormEnvironment(BACK_PRESSED_HANDLER, this.backPressedMethod);
		} else {
			this.addToFormEnvironment(BACK_PRESSED_HANDLER, this.backPressedMethod);
		}
		if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
			EventDispatcher.registerEventForDelegation((HandlesEventDispatching) runtime.$Stthis$Mnform$St, "server1",
					"BackPressed");
		} else {
			this.addToEvents(symbol, BACK_PRESSED);
		}
		this.Web_Viewer1 = null;
		if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
			// The REPL creates the viewer immediately and runs homeUrlReplProvider. Otherwise the
			// entry waits in componentsToCreate, with homeUrlProvider as its init thunk.
			Values.writeValues(runtime.addComponentWithinRepl(symbol, WEB_VIEWER_TYPE_REPL, WEB_VIEWER1, homeUrlReplProvider),
					consumer);
		} else {
			this.addToComponents(symbol, WEB_VIEWER_TYPE, WEB_VIEWER1, homeUrlProvider);
		}
		runtime.initRuntime();
	}

	/**
	 * Body of formPropertiesProvider. It sets the same properties as the REPL branch of run and
	 * returns the result of the last property set.
	 */
	static Object setFormProperties() throws Throwable {
		SimpleSymbol symbol = FORM_NAME;
		runtime.setAndCoerceProperty$Ex(symbol, ACCENT_COLOR, ACCENT_COLOR_VALUE, NUMBER_TYPE);
		runtime.setAndCoerceProperty$Ex(symbol, APP_ID, "YOUR_APP_ID", TEXT_TYPE);
		runtime.setAndCoerceProperty$Ex(symbol, APP_NAME, "DemoApp", TEXT_TYPE);
		runtime.setAndCoerceProperty$Ex(symbol, PRIMARY_COLOR, PRIMARY_COLOR_VALUE, NUMBER_TYPE);
		runtime.setAndCoerceProperty$Ex(symbol, PRIMARY_COLOR_DARK, PRIMARY_COLOR_DARK_VALUE, NUMBER_TYPE);
		runtime.setAndCoerceProperty$Ex(symbol, RECEIVE_SHARED_TEXT, "none", TEXT_TYPE);
		runtime.setAndCoerceProperty$Ex(symbol, SHOW_OPTIONS_MENU, Boolean.FALSE, BOOLEAN_TYPE);
		runtime.setAndCoerceProperty$Ex(symbol, THEME, "AppTheme.Light.DarkActionBar", TEXT_TYPE);
		runtime.setAndCoerceProperty$Ex(symbol, TITLE, "server1", TEXT_TYPE);
		return runtime.setAndCoerceProperty$Ex(symbol, TITLE_VISIBLE, Boolean.FALSE, BOOLEAN_TYPE);
	}

	/**
	 * Runs as the form's BackPressed handler. It selects this form in the runtime, then asks the
	 * viewer CanGoBack: any result but Boolean.FALSE calls GoBack, otherwise the screen is closed.
	 * The returned value is whichever of those calls ran.
	 */
	public Object backPressed() throws Throwable {
		runtime.setThisForm();
		return runtime.callComponentMethod(WEB_VIEWER1, CAN_GO_BACK, LList.Empty, LList.Empty) != Boolean.FALSE
				? runtime.callComponentMethod(WEB_VIEWER1, GO_BACK, LList.Empty, LList.Empty)
				: runtime.callYailPrimitive(runtime.close$Mnscreen, LList.Empty, LList.Empty, "close screen");
	}

	/**
	 * Init thunk for the viewer in the REPL path. It sets HomeUrl through the runtime by component
	 * symbol.
	 */
	static Object webViewerHomeUrlForRepl() throws Throwable {
		return runtime.setAndCoerceProperty$Ex(WEB_VIEWER1, HOME_URL, "app.example", TEXT_TYPE);
	}

	/**
	 * Init thunk queued with the viewer outside the REPL. $define calls it after deferred form
	 * properties have been applied.
	 */
	static Object webViewerHomeUrl() throws Throwable {
		return runtime.setAndCoerceProperty$Ex(WEB_VIEWER1, HOME_URL, "app.example", TEXT_TYPE);
	}

	/**
	 * Class simple name; for example, a WebViewer gives WebViewer. dispatchGenericEvent builds
	 * handler names from it. A null object throws NullPointerException.
	 */
	public String getSimpleName(Object object) {
		return object.getClass().getSimpleName();
	}

	/**
	 * Binds or rebinds a name in the form environment; a duplicate name replaces the earlier
	 * value.
	 */
	public void addToFormEnvironment(Symbol symbol, Object value) {
		androidLogForm(Format.formatToString(0, "Adding ~A to env ~A with value ~A", symbol, this.form$Mnenvironment,
				value));
		this.form$Mnenvironment.put(symbol, value);
	}

	/**
	 * Returns defaultValue when the environment has not been created yet or the name is unbound,
	 * so a caller detects absence by passing a marker such as Boolean.FALSE.
	 */
	public Object lookupInFormEnvironment(Symbol symbol, Object defaultValue) {
		Environment environment = this.form$Mnenvironment;
		if (environment != null && environment.isBound(symbol)) {
			return this.form$Mnenvironment.get(symbol);
		}
		return defaultValue;
	}

	/**
	 * Unlike lookupInFormEnvironment, this has no null check, so run must have created the
	 * environment first.
	 */
	public boolean isBoundInFormEnvironment(Symbol symbol) {
		return this.form$Mnenvironment.isBound(symbol);
	}

	/**
	 * Works like addToFormEnvironment but on the separate global-variable environment, so a global
	 * and a component can share a name without clashing.
	 */
	public void addToGlobalVarEnvironment(Symbol symbol, Object value) {
		androidLogForm(Format.formatToString(0, "Adding ~A to env ~A with value ~A", symbol,
				this.global$Mnvar$Mnenvironment, value));
		this.global$Mnvar$Mnenvironment.put(symbol, value);
	}

	/**
	 * Stores (componentName . eventName). Duplicates are kept and registered again in $define.
	 */
	public void addToEvents(Object componentName, Object eventName) {
		this.eventsToRegister = lists.cons(lists.cons(componentName, eventName), this.eventsToRegister);
	}

	/**
	 * Positions matter. $define reads the container with car, the type with cadr, the name with
	 * caddr and the init thunk with cadddr, and it skips the thunk when it is Boolean.FALSE.
	 */
	public void addToComponents(Object containerName, Object componentType, Object componentName, Object initThunk) {
		this.componentsToCreate = lists.cons(LList.list4(containerName, componentType, componentName, initThunk),
				this.componentsToCreate);
	}

	public void addToGlobalVars(Object variableName, Object initThunk) {
		this.globalVarsToCreate = lists.cons(LList.list2(variableName, initThunk), this.globalVarsToCreate);
	}

	public void addToFormDoAfterCreation(Object promise) {
		this.formDoAfterCreation = lists.cons(promise, this.formDoAfterCreation);
	}

	/**
	 * Passes the error's string form to RetValManager, or null when error is null.
	 */
	public void sendError(Object error) {
		RetValManager.sendError(error == null ? null : error.toString());
	}

	/**
	 * Shows a runtime error alert for exception. For a Java Error the text is its toString;
	 * otherwise it is the result of calling getMessage through Kawa's named-part lookup, with null
	 * staying null. A YailRuntimeError supplies its own error type as the title, and anything else
	 * is titled Runtime Error. A failure inside this method is rethrown unchecked.
	 */
	public void processException(Object exception) {
		try {
			String message;
			if (exception instanceof Error) {
				message = exception.toString();
			} else {
				Object result = Scheme.applyToArgs.apply1(GetNamedPart.getNamedPart.apply2(exception, GET_MESSAGE));
				message = result == null ? null : result.toString();
			}
			RuntimeErrorAlert.alert(this, false, message,
					exception instanceof YailRuntimeError ? ((YailRuntimeError) exception).getErrorType() : "Runtime Error",
					"End Application");
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * Routes a component event to its handler and returns true only if the handler ran to
	 * completion. The component name must be bound in the form environment to this very object,
	 * compared by identity, or nothing happens. If the name is not bound at all, delegation for
	 * that name and event is removed so later events skip this form. StopBlocksExecution ends the
	 * handler quietly, but the result is still false.
	 */
	@Override
	public boolean dispatchEvent(Component component, String componentName, String eventName, Object[] args) {
		SimpleSymbol symbol = misc.string$To$Symbol(componentName);
		boolean handled = false;
		if (this.isBoundInFormEnvironment(symbol)) {
			if (this.lookupInFormEnvironment(symbol) == component) {
				Object handler = this.lookupHandler(componentName, eventName);
				if (handler instanceof Procedure) {
					try {
						Scheme.apply.apply2(handler, LList.makeList(args, 0));
						handled = true;
					} catch (StopBlocksExecution stopBlocksExecution) {
					} catch (PermissionException permissionException) {
						permissionException.printStackTrace();
						// A PermissionNeeded event raised by the form itself is reported as an
						// error alert. Any other permission failure goes to the form's
						// PermissionDenied with the permission that was needed.
						if (this == component && IsEqual.apply(eventName, "PermissionNeeded")) {
							this.processException(permissionException);
						} else {
							this.PermissionDenied(component, eventName, permissionException.getPermissionNeeded());
						}
					} catch (Throwable throwable) {
						this.androidLogForm(throwable.getMessage());
						throwable.printStackTrace();
						this.processException(throwable);
					}
				}
			}
		} else {
			EventDispatcher.unregisterEventForDelegation(this, componentName, eventName);
		}
		return handled;
	}

	/**
	 * Calls the any-component handler bound under any$<simple class name>$<eventName>; for
	 * example, a WebViewer and event E look up any$WebViewer$E. The handler receives the
	 * component, notAlreadyHandled as a Boolean, then the event arguments. An unbound name yields
	 * Boolean.FALSE and nothing runs. Exceptions are handled as in dispatchEvent.
	 */
	@Override
	public void dispatchGenericEvent(Component component, String eventName, boolean notAlreadyHandled, Object[] args) {
		String simpleName = this.getSimpleName(component);
		Object handler = this.lookupInFormEnvironment(
				misc.string$To$Symbol(strings.stringAppend("any$", simpleName, "$", eventName)));
		if (handler != Boolean.FALSE) {
			try {
				Scheme.apply.apply2(handler, lists.cons(component,
						lists.cons(notAlreadyHandled ? Boolean.TRUE : Boolean.FALSE, LList.makeList(args, 0))));
			} catch (StopBlocksExecution stopBlocksExecution) {
			} catch (PermissionException permissionException) {
				permissionException.printStackTrace();
				if (this == component && IsEqual.apply(eventName, "PermissionNeeded")) {
					this.processException(permissionException);
				} else {
					this.PermissionDenied(component, eventName, permissionException.getPermissionNeeded());
				}
			} catch (Throwable throwable) {
				this.androidLogForm(throwable.getMessage());
				throwable.printStackTrace();
				this.processException(throwable);
			}
		}
	}

	/**
	 * Converts both names with toString (null stays null), joins them with
	 * EventDispatcher.makeFullEventName and looks the result up. Boolean.FALSE means no handler is
	 * bound.
	 */
	public Object lookupHandler(Object componentName, Object eventName) {
		return this.lookupInFormEnvironment(misc.string$To$Symbol(EventDispatcher.makeFullEventName(
				componentName == null ? null : componentName.toString(), eventName != null ? eventName.toString() : null)));
	}

	/**
	 * Builds the form. It runs run to fill the setup lists, publishes this instance, and binds the
	 * form under its own name so components whose container is the form can find it, then works
	 * through the lists in order. An Exception from run is reported and building continues. A
	 * YailRuntimeError during component setup stops the remaining steps and is shown as an alert;
	 * any other Throwable is rethrown unchecked.
	 */
	@Override
	public void $define() {
		try {
			Language.setDefaults(Scheme.getInstance());
			try {
				run();
			} catch (Exception e) {
				androidLogForm(e.getMessage());
				processException(e);
			}
			server1 = this;
			addToFormEnvironment(FORM_NAME, this);
			// Registers each recorded (component . event) pair for delegation to this form.
			for (Object events = this.eventsToRegister; events != LList.Empty;) {
				Pair pair = (Pair) events;
				Object event = pair.getCar();
				Object componentName = lists.car.apply1(event);
				Object eventName = lists.cdr.apply1(event);
				EventDispatcher.registerEventForDelegation(this, componentName == null ? null : componentName.toString(),
						eventName == null ? null : eventName.toString());
				events = pair.getCdr();
			}
			try {
				// Reversed once and reused by the three component loops below, so construction,
				// init thunks and Initialize calls all follow the order in which components were
				// added.
				Object components = lists.reverse(this.componentsToCreate);
				// Queued before the global-variable loop so *the-null-value* is defined with the
				// other globals. Because it is consed on the front, it ends up last after that
				// loop's reverse.
				addToGlobalVars(THE_NULL_VALUE, nullValueProvider);
				// Entries are (container-name type component-name init-thunk).
				for (Object entries = components; entries != LList.Empty;) {
					Pair pair = (Pair) entries;
					Object entry = pair.getCar();
					Object componentName = lists.caddr.apply1(entry);
					Object componentType = lists.cadr.apply1(entry);
					Object containerName = lists.car.apply1(entry);
					// The container is looked up by name, so it must be bound before this entry;
					// here the form itself was bound under FORM_NAME above.
					Object container = lookupInFormEnvironment((Symbol) containerName);
					// Invoke.make calls the component type's constructor with the container. The
					// instance is then named, stored in the public field of the same name and
					// bound in the form environment.
					Object instance = Invoke.make.apply2(componentType, container);
					Invoke.invoke.apply3(instance, "setComponentName", componentName);
					SlotSet.set$Mnfield$Ex.apply3(this, componentName, instance);
					addToFormEnvironment((Symbol) componentName, instance);
					entries = pair.getCdr();
				}
				for (Object entries = lists.reverse(this.globalVarsToCreate); entries != LList.Empty;) {
					Pair pair = (Pair) entries;
					Object entry = pair.getCar();
					Object variableName = lists.car.apply1(entry);
					Object initThunk = lists.cadr.apply1(entry);
					// Each initializer thunk is called now, and its value, not the thunk, is
					// stored.
					addToGlobalVarEnvironment((Symbol) variableName, Scheme.applyToArgs.apply1(initThunk));
					entries = pair.getCdr();
				}
				for (Object entries = lists.reverse(this.formDoAfterCreation); entries != LList.Empty;) {
					Pair pair = (Pair) entries;
					// Forces each deferred promise in the order it was added; here that applies
					// the form properties.
					misc.force(pair.getCar());
					entries = pair.getCdr();
				}
				for (Object entries = components; entries != LList.Empty;) {
					Pair pair = (Pair) entries;
					Object entry = pair.getCar();
					Object initThunk = lists.cadddr.apply1(entry);
					// Boolean.FALSE marks an entry without an init thunk.
					if (initThunk != Boolean.FALSE) {
						Scheme.applyToArgs.apply1(initThunk);
					}
					entries = pair.getCdr();
				}
				for (Object entries = components; entries != LList.Empty;) {
					Pair pair = (Pair) entries;
					Object entry = pair.getCar();
					Object componentName = lists.caddr.apply1(entry);
					// Reads each component back from its field by name and runs the form's
					// Initialize step on it. This happens only after every component's init thunk
					// has run.
					callInitialize(SlotGet.field.apply2(this, componentName));
					entries = pair.getCdr();
				}
			} catch (YailRuntimeError e) {
				processException(e);
			}
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	public static SimpleSymbol symbolAppend(Object[] symbols) throws Throwable {
		Object rest = LList.makeList(symbols, 0);
		LList names = LList.Empty;
		while (rest != LList.Empty) {
			Pair pair = (Pair) rest;
			rest = pair.getCdr();
			names = Pair.make(misc.symbol$To$String((Symbol) pair.getCar()), names);
		}
		Object joined = Scheme.apply.apply2(strings.string$Mnappend, LList.reverseInPlace(names));
		return misc.string$To$Symbol((CharSequence) joined);
	}

	/**
	 * Creates the frame that dispatches calls back to this instance, then one ModuleMethod per
	 * callable. Each selector number must match a case in server1Frame for the call's argument
	 * count, or the call falls through to ModuleBody's default.
	 */
	public server1() {
		ModuleInfo.register(this);
		server1Frame frame = new server1Frame();
		frame.owner = this;
		this.getSimpleNameMethod = new ModuleMethod(frame, 1, GET_SIMPLE_NAME, 4097);
		this.androidLogFormMethod = new ModuleMethod(frame, 2, ANDROID_LOG_FORM, 4097);
		this.addToFormEnvironmentMethod = new ModuleMethod(frame, 3, ADD_TO_FORM_ENVIRONMENT, 8194);
		this.lookupInFormEnvironmentMethod = new ModuleMethod(frame, 4, LOOKUP_IN_FORM_ENVIRONMENT, 8193);
		this.isBoundInFormEnvironmentMethod = new ModuleMethod(frame, 6, IS_BOUND_IN_FORM_ENVIRONMENT, 4097);
		this.addToGlobalVarEnvironmentMethod = new ModuleMethod(frame, 7, ADD_TO_GLOBAL_VAR_ENVIRONMENT, 8194);
		this.addToEventsMethod = new ModuleMethod(frame, 8, ADD_TO_EVENTS, 8194);
		this.addToComponentsMethod = new ModuleMethod(frame, 9, ADD_TO_COMPONENTS, 16388);
		this.addToGlobalVarsMethod = new ModuleMethod(frame, 10, ADD_TO_GLOBAL_VARS, 8194);
		this.addToFormDoAfterCreationMethod = new ModuleMethod(frame, 11, ADD_TO_FORM_DO_AFTER_CREATION, 4097);
		this.sendErrorMethod = new ModuleMethod(frame, 12, SEND_ERROR, 4097);
		this.processExceptionMethod = new ModuleMethod(frame, 13, "process-exception", 4097);
		this.dispatchEventMethod = new ModuleMethod(frame, 14, DISPATCH_EVENT, 16388);
		this.dispatchGenericEventMethod = new ModuleMethod(frame, 15, DISPATCH_GENERIC_EVENT, 16388);
		this.lookupHandlerMethod = new ModuleMethod(frame, 16, LOOKUP_HANDLER, 8194);
		// Static providers are rebuilt on each construction and point at this instance's frame.
		nullValueProvider = new ModuleMethod(frame, 17, null, 0);
		nullValueProvider.setProperty("source-location", "/tmp/runtime4443148076683355750.scm:630");
		this.defineMethod = new ModuleMethod(frame, 18, "$define", 0);
		formPropertiesProvider = new ModuleMethod(frame, 19, null, 0);
		this.backPressedMethod = new ModuleMethod(frame, 20, BACK_PRESSED_HANDLER, 0);
		homeUrlReplProvider = new ModuleMethod(frame, 21, null, 0);
		homeUrlProvider = new ModuleMethod(frame, 22, null, 0);
	}

	static Object nullValue() {
		return null;
	}

	public void androidLogForm(Object message) {
	}

	/**
	 * This one-argument form returns Boolean.FALSE for an unbound name or a missing environment.
	 */
	public Object lookupInFormEnvironment(Symbol symbol) {
		return this.lookupInFormEnvironment(symbol, Boolean.FALSE);
	}

	/**
	 * Runnable entry point. It swaps in VoidConsumer while run(CallContext) executes, so values
	 * written there are discarded, then passes any Throwable and the saved consumer to
	 * ModuleBody.runCleanup.
	 */
	@Override
	public void run() {
		CallContext callContext = CallContext.getInstance();
		Consumer consumer = callContext.consumer;
		callContext.consumer = VoidConsumer.instance;
		Throwable failure;
		try {
			run(callContext);
			failure = null;
		} catch (Throwable throwable) {
			failure = throwable;
		}
		ModuleBody.runCleanup(callContext, failure, consumer);
	}

	/**
	 * Throws th unchanged without declaring checked exceptions, because T is inferred as
	 * RuntimeException at call sites. The RuntimeException return type only lets callers write
	 * throw rethrow(t); the method never returns.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
		throw (T) th;
	}
}
