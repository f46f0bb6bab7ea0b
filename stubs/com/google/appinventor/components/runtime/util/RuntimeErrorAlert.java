// Stand-in for the component runtime's RuntimeErrorAlert: the alert that reports a runtime error.
package com.google.appinventor.components.runtime.util;

import android.app.Activity;
import android.app.AlertDialog;

public class RuntimeErrorAlert {
	/** Shows the alert on the activity; its one button finishes the activity. */
	public static void alert(Object context, boolean cancelable, String message, String title, String buttonText) {
		Activity activity = (Activity) context;
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(cancelable)
				.setPositiveButton(buttonText, (dialog, which) -> activity.finish()).show();
	}
}
