/*
 * Opens the app's launcher activity under Robolectric and offers the helpers that the other test
 * classes use to drive it. start() resolves and launches the screen, view() reaches the viewer's
 * WebView, open() follows a link, and pressBack() sends the back key. start() and open() push each
 * URL onto the WebView's shadow history so that canGoBack and goBack see it. Run as a program,
 * main runs the run() test through JUnit, which prints the screen's state and then again after
 * each "back" or "open URL" line read from standard input.
 */
package io.zaldatec.atiqsir2000.atiqstutorial;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: opens the app's launcher activity under Robolectric, prints what the screen shows,
 * then takes "back" and "open URL" lines from standard input.
 */
@RunWith(RobolectricTestRunner.class)
public class Server1Launcher {
	public static void main(String[] args) {
		// The Robolectric runner must set up the Android environment, so the interactive loop runs
		// as a test rather than straight from main.
		Result result = JUnitCore.runClasses(Server1Launcher.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		// Robolectric leaves threads running that would keep exec:java waiting.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** Starts the activity that the manifest's launch intent resolves to, as the device does. */
	static server1 start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The launcher component's class name comes from the manifest, so this follows whatever
		// the manifest declares as the launch activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through creation to resume, and Form.onCreate runs $define
		// there; the cast fails if the launcher activity is not a server1.
		server1 screen = (server1) Robolectric.buildActivity(type, intent).setup().get();
		// The home page becomes the only history entry, so canGoBack is false until a link is
		// opened.
		shadowOf(view(screen)).pushEntryToHistory(view(screen).getUrl());
		return screen;
	}

	static WebView view(server1 screen) {
		return screen.Web_Viewer1.getView();
	}

	/** The user follows a link in the page. */
	static void open(server1 screen, String url) {
		view(screen).loadUrl(url);
		shadowOf(view(screen)).pushEntryToHistory(url);
	}

	static void pressBack(Activity activity) {
		// Both events are needed: Activity starts tracking back on key down and calls
		// onBackPressed only on the matching key up.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void run() throws Exception {
		server1 screen = start();
		print(screen);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		// The loop ends at end of input, when readLine gives null.
		for (String line; (line = in.readLine()) != null;) {
			if (line.trim().equals("back")) {
				pressBack(screen);
			} else if (line.startsWith("open ")) {
				// Drops the five characters of "open " and trims the rest, so "open
				// app.example/page2" opens app.example/page2.
				open(screen, line.substring(5).trim());
			} else {
				// Any other line is ignored and nothing is printed for it.
				continue;
			}
			print(screen);
		}
	}

	private static void print(server1 screen) {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("title: " + screen.getTitle());
		// Depending on the theme the screen may have no action bar, which counts as not shown.
		System.out.println("title bar shown: " + (screen.getActionBar() != null && screen.getActionBar().isShowing()));
		System.out.println("url: " + view(screen).getUrl());
		System.out.println("can go back: " + view(screen).canGoBack());
		System.out.println("finishing: " + screen.isFinishing());
		// Only an alert that is still showing is printed, so an alert already dismissed by its
		// button reads as "none".
		System.out.println("error alert: " + (alert == null || !alert.isShowing() ? "none"
				: shadowOf(alert).getTitle() + ": " + shadowOf(alert).getMessage()));
		System.out.println();
	}
}
