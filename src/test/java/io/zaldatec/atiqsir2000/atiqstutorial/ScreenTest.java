/*
 * Checks the server1 screen as a user meets it after Server1Launcher starts it from the launch
 * intent. The tests cover its designer properties, where the Web_Viewer1 view sits in the layout,
 * the home URL, and what the back key does with and without page history. The last test runs the
 * screen's definitions again in REPL mode against an already open form, as the blocks editor's
 * live connection would.
 */
package io.zaldatec.atiqsir2000.atiqstutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import com.google.appinventor.components.runtime.WebViewer;
import com.google.youngandroid.runtime;
import kawa.lib.misc;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The screen as the user meets it: opened from the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class ScreenTest {
	@Test
	public void opensWithItsPropertiesAndHomePage() throws Exception {
		server1 screen = Server1Launcher.start();
		assertEquals("server1", screen.getTitle().toString());
		assertFalse(screen.getActionBar().isShowing());
		assertEquals("DemoApp", screen.appName);
		assertEquals(-16777216, screen.accentColor);
		assertEquals(-16777216, screen.primaryColor);
		assertEquals(-16777216, screen.primaryColorDark);
		assertEquals("AppTheme.Light.DarkActionBar", screen.theme);
		// The content view's first child is the layout that Form.onCreate installs, and the
		// WebViewer adds its WebView to that layout first.
		ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		assertSame(Server1Launcher.view(screen), layout.getChildAt(0));
		assertSame(screen.Web_Viewer1, screen.lookupInFormEnvironment(misc.string$To$Symbol("Web_Viewer1")));
		assertEquals("app.example", Server1Launcher.view(screen).getUrl());
	}

	@Test
	public void backGoesBackInTheViewersHistory() throws Exception {
		server1 screen = Server1Launcher.start();
		// Pushing page2 gives the view two history entries, so back can return to the home page.
		Server1Launcher.open(screen, "app.example/page2");
		Server1Launcher.pressBack(screen);
		assertEquals("app.example", Server1Launcher.view(screen).getUrl());
		// Back was consumed by going back in the page, so the screen stays open.
		assertFalse(screen.isFinishing());
	}

	@Test
	public void backWithNoHistoryClosesTheScreen() throws Exception {
		server1 screen = Server1Launcher.start();
		// After start, the history holds only the home page, so the viewer cannot go back.
		Server1Launcher.pressBack(screen);
		// Closed by the handler's close-screen, not by Android after a failed handler.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void loadsIntoTheReplOnTheCurrentForm() throws Exception {
		server1 screen = Server1Launcher.start();
		// In REPL mode, run() works on the form held in this runtime field, so it must point at
		// the open screen.
		runtime.$Stthis$Mnform$St = screen;
		// Changing these first lets the test see that run() sets them again from the designer
		// properties.
		screen.AppName("Other");
		screen.Title("other");
		runtime.$Stthis$Mnis$Mnthe$Mnrepl$St = Boolean.TRUE;
		try {
			// This server1 is never started as an activity; in REPL mode its components are added
			// to the current form instead.
			new server1().run();
		} finally {
			// The flag is a static field, so it is reset even when run() fails, otherwise later
			// tests would also run in REPL mode.
			runtime.$Stthis$Mnis$Mnthe$Mnrepl$St = Boolean.FALSE;
		}
		assertEquals("DemoApp", screen.appName);
		assertEquals("server1", screen.getTitle().toString());
		WebViewer viewer = (WebViewer) screen.lookupInFormEnvironment(misc.string$To$Symbol("Web_Viewer1"));
		// A new WebViewer is created and bound under Web_Viewer1, while the screen's field still
		// holds the old one.
		assertNotSame(screen.Web_Viewer1, viewer);
		assertEquals("app.example", viewer.getView().getUrl());

		// start() pushed history only onto the old viewer, so the new view's history is built here
		// before back is pressed.
		shadowOf(viewer.getView()).pushEntryToHistory("app.example");
		shadowOf(viewer.getView()).pushEntryToHistory("app.example/page2");
		Server1Launcher.pressBack(screen);
		assertEquals("app.example", viewer.getView().getUrl());
		assertFalse(screen.isFinishing());
	}
}
