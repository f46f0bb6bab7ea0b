/*
 * Calls the screen's procedure fields through Kawa's apply1, apply2 and apply4, the way Scheme
 * code would call them. The tests check that each call reaches the matching behaviour of the
 * screen: form-environment lookups, queueing of events to register, error reporting, event and
 * generic-event dispatch, and handler lookup. They also check that an argument of the wrong type
 * is refused with its position, and that symbolAppend joins symbols.
 */
package io.zaldatec.atiqsir2000.atiqstutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.appinventor.components.runtime.errors.YailRuntimeError;
import gnu.lists.Pair;
import gnu.mapping.SimpleSymbol;
import gnu.mapping.WrongType;
import kawa.lib.misc;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The screen's procedures, applied as Scheme applies them. */
@RunWith(RobolectricTestRunner.class)
public class ProceduresTest {
	/**
	 * string->symbol interns, so every lookup of "x" gives this same symbol, and assertSame on
	 * symbols holds.
	 */
	private static final SimpleSymbol X = misc.string$To$Symbol("x");
	private server1 screen;

	@Before
	public void open() throws Exception {
		this.screen = Server1Launcher.start();
	}

	@Test
	public void environmentProcedures() throws Throwable {
		// An unbound name answers Boolean.FALSE, not null.
		assertEquals(Boolean.FALSE, this.screen.isBoundInFormEnvironmentMethod.apply1(X));
		// The two-argument lookup returns its second argument as the default while the name is
		// unbound; once bound, the value wins over the default.
		assertEquals("none", this.screen.lookupInFormEnvironmentMethod.apply2(X, "none"));
		this.screen.addToFormEnvironmentMethod.apply2(X, "value");
		assertEquals(Boolean.TRUE, this.screen.isBoundInFormEnvironmentMethod.apply1(X));
		assertEquals("value", this.screen.lookupInFormEnvironmentMethod.apply1(X));
		assertEquals("value", this.screen.lookupInFormEnvironmentMethod.apply2(X, "none"));
	}

	@Test
	public void addToEventsQueuesAComponentEventPair() throws Throwable {
		this.screen.addToEventsMethod.apply2(X, "Click");
		// Each queued event is a pair whose car is the component symbol and whose cdr is the event
		// name string itself, not a list.
		Pair event = (Pair) this.screen.eventsToRegister.toArray()[0];
		assertSame(X, event.getCar());
		assertEquals("Click", event.getCdr());
	}

	@Test
	public void errorsGoToTheEditorOrTheAlert() throws Throwable {
		// sendError goes to RetValManager, which logs through android.util.Log, so ShadowLog
		// captures the message.
		this.screen.sendErrorMethod.apply1("lost");
		assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("lost")));
		this.screen.processExceptionMethod.apply1(new YailRuntimeError("bad", "Type Error"));
		assertEquals("Type Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void dispatchProceduresReachTheBoundHandlers() throws Throwable {
		EventsTest.Handler handler = new EventsTest.Handler();
		this.screen.addToFormEnvironment(misc.string$To$Symbol("Web_Viewer1$PageLoaded"), handler);
		// apply4 takes the component, its name, the event name and the argument array, and answers
		// TRUE when a handler is bound.
		assertEquals(Boolean.TRUE, this.screen.dispatchEventMethod.apply4(this.screen.Web_Viewer1, "Web_Viewer1",
				"PageLoaded", new Object[] { "app.example" }));
		// The handler receives the array's elements as its own arguments, so its first argument is
		// the URL.
		assertEquals("app.example", handler.calls.get(0)[0]);

		EventsTest.Handler any = new EventsTest.Handler();
		this.screen.addToFormEnvironment(misc.string$To$Symbol("any$WebViewer$PageLoaded"), any);
		// The generic form takes the component, the event name, the not-already-handled flag and
		// the arguments; the any-component handler gets the component first.
		this.screen.dispatchGenericEventMethod.apply4(this.screen.Web_Viewer1, "PageLoaded", Boolean.TRUE, new Object[0]);
		assertSame(this.screen.Web_Viewer1, any.calls.get(0)[0]);
	}

	@Test
	public void lookupHandlerFindsTheBackPressedHandler() throws Throwable {
		// The handler found is the very backPressedMethod field, not a copy.
		assertSame(this.screen.backPressedMethod, this.screen.lookupHandlerMethod.apply2("server1", "BackPressed"));
	}

	@Test
	public void aWrongArgumentTypeIsRefusedWithItsPosition() {
		// The component name 5 is not a string; the match step reports position 2, and
		// ModuleMethod puts that into the WrongType it throws, counting from one.
		WrongType refused = assertThrows(WrongType.class, () -> this.screen.dispatchEventMethod
				.apply4(this.screen.Web_Viewer1, 5, "PageLoaded", new Object[0]));
		assertTrue(refused.getMessage().startsWith("argument 2 "));
	}

	@Test
	public void symbolAppendJoinsSymbolsInOrder() throws Throwable {
		SimpleSymbol joined = server1.symbolAppend(new Object[] { misc.string$To$Symbol("a"),
				misc.string$To$Symbol("b"), misc.string$To$Symbol("c") });
		// The names are joined in order, "a", "b", "c" giving "abc", and the result is the
		// interned symbol.
		assertSame(misc.string$To$Symbol("abc"), joined);
		// Every element must be a symbol; the string "y" makes the join fail with a
		// ClassCastException.
		assertThrows(ClassCastException.class, () -> server1.symbolAppend(new Object[] { X, "y" }));
	}
}
