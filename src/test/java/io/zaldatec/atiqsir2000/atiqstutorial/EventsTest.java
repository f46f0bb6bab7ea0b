/*
 * Tests how component events reach handlers bound in a running server1 screen. Each test starts a
 * fresh screen, binds Handler procedures in its form environment under "component$event" symbols,
 * and fires events through EventDispatcher.dispatchEvent, mostly Web_Viewer1's PageLoaded. It then
 * checks the recorded calls, the dispatch result and Robolectric's latest alert dialog. Setting a
 * Handler's failure shows how the screen treats YailRuntimeError, StopBlocksExecution,
 * PermissionException and other exceptions thrown by a handler.
 */
package io.zaldatec.atiqsir2000.atiqstutorial;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.errors.PermissionException;
import com.google.appinventor.components.runtime.errors.StopBlocksExecution;
import com.google.appinventor.components.runtime.errors.YailRuntimeError;
import gnu.mapping.Procedure;
import java.util.ArrayList;
import java.util.List;
import kawa.lib.misc;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Events fired as the component runtime fires them, at handlers bound in the running screen. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {
	/**
	 * Replaced before every test by open(), so no test sees another test's screen.
	 */
	private server1 screen;

	/** Records each call's arguments, then throws failure if it is set. */
	static class Handler extends Procedure {
		/**
		 * One entry per call, in call order; calls.get(n) holds the nth call's arguments.
		 */
		final List<Object[]> calls = new ArrayList<>();
		RuntimeException failure;

		@Override
		public Object applyN(Object[] args) {
			// Recording comes before the throw, so a failing call is still counted;
			// stopBlocksExecutionEndsTheHandlerSilently relies on this.
			this.calls.add(args);
			if (this.failure != null) {
				throw this.failure;
			}
			return null;
		}
	}

	@Before
	public void open() throws Exception {
		this.screen = Server1Launcher.start();
	}

	/** Registers componentName's event with the screen and binds a handler for it. */
	private Handler handle(String componentName, String eventName, RuntimeException failure) {
		// Without this registration, EventDispatcher never offers the event to the screen, and the
		// bound handler below is never reached.
		EventDispatcher.registerEventForDelegation(this.screen, componentName, eventName);
		Handler handler = new Handler();
		handler.failure = failure;
		// The symbol has the same "component$event" form that EventDispatcher.makeFullEventName
		// builds.
		this.screen.addToFormEnvironment(misc.string$To$Symbol(componentName + "$" + eventName), handler);
		return handler;
	}

	private boolean fireOnViewer() {
		// The result is true only if a registered dispatcher reports the event handled;
		// any-component handlers are called either way, through Form.activeForm.
		return EventDispatcher.dispatchEvent(this.screen.Web_Viewer1, "PageLoaded", "app.example");
	}

	private static void assertAlert(String title, String message) {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(alert).getTitle());
		assertEquals(message, shadowOf(alert).getMessage());
	}

	@Test
	public void aFailingHandlerBringsUpTheRuntimeErrorAlert() {
		// A YailRuntimeError's error type becomes the alert title and its message the alert text,
		// and a failed handler makes dispatch return false.
		Handler handler = this.handle("Web_Viewer1", "PageLoaded", new YailRuntimeError("bad index", "List Error"));
		assertFalse(this.fireOnViewer());
		assertAlert("List Error", "bad index");
		// Any other exception is reported under the fixed title "Runtime Error".
		handler.failure = new IllegalStateException("broken");
		this.fireOnViewer();
		assertAlert("Runtime Error", "broken");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("End Application", alert.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog posts the button click to the main looper, so the listener that finishes the
		// activity runs only when the looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(this.screen.isFinishing());
	}

	@Test
	public void stopBlocksExecutionEndsTheHandlerSilently() {
		Handler handler = this.handle("Web_Viewer1", "PageLoaded", new StopBlocksExecution());
		assertFalse(this.fireOnViewer());
		assertEquals(1, handler.calls.size());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aMissingPermissionFiresPermissionDeniedExceptInPermissionNeeded() {
		// A PermissionException from PageLoaded must turn into a PermissionDenied event carrying
		// the component, the event name and the permission, with no alert.
		this.handle("Web_Viewer1", "PageLoaded", new PermissionException("CAMERA"));
		Handler denied = this.handle("server1", "PermissionDenied", null);
		this.fireOnViewer();
		assertArrayEquals(new Object[] { this.screen.Web_Viewer1, "PageLoaded", "CAMERA" }, denied.calls.get(0));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// The same exception thrown inside PermissionNeeded is not turned into PermissionDenied,
		// so denied keeps one call and the general runtime alert appears instead.
		this.handle("server1", "PermissionNeeded", new PermissionException("CAMERA"));
		EventDispatcher.dispatchEvent(this.screen, "PermissionNeeded");
		assertEquals(1, denied.calls.size());
		assertAlert("Runtime Error", new PermissionException("CAMERA").getMessage());
	}

	@Test
	public void eventsForOtherComponentsOrUnboundNamesAreNotHandled() {
		Handler handler = this.handle("Web_Viewer1", "PageLoaded", null);
		// The registration names Web_Viewer1, so an event whose source is the screen itself must
		// not reach Web_Viewer1's handler.
		assertFalse(EventDispatcher.dispatchEvent(this.screen, "PageLoaded"));
		assertTrue(handler.calls.isEmpty());

		EventDispatcher.registerEventForDelegation(this.screen, "Ghost", "PageLoaded");
		this.fireOnViewer();
		// The unbound name dropped its delegation, so binding it now comes too late.
		this.screen.addToFormEnvironment(misc.string$To$Symbol("Ghost"), this.screen.Web_Viewer1);
		Handler ghost = new Handler();
		this.screen.addToFormEnvironment(misc.string$To$Symbol("Ghost$PageLoaded"), ghost);
		this.fireOnViewer();
		assertTrue(ghost.calls.isEmpty());
		// handler ran for the fires on the two earlier lines and never for the dispatch from the
		// screen: 2 calls.
		assertEquals(2, handler.calls.size());
	}

	@Test
	public void anyComponentHandlersGetTheComponentTheFlagAndTheArguments() {
		Handler any = new Handler();
		this.screen.addToFormEnvironment(misc.string$To$Symbol("any$WebViewer$PageLoaded"), any);
		this.fireOnViewer();
		// An any-component handler gets the component first, then the not-already-handled flag,
		// then the event's own arguments.
		assertArrayEquals(new Object[] { this.screen.Web_Viewer1, Boolean.TRUE, "app.example" }, any.calls.get(0));
		this.handle("Web_Viewer1", "PageLoaded", null);
		this.fireOnViewer();
		// With a specific handler bound, dispatchEvent passes !handled, so the flag becomes FALSE.
		assertEquals(Boolean.FALSE, any.calls.get(1)[1]);
	}
}
