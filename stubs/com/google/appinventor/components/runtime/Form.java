// Stand-in for the component runtime's Form: the Activity that a screen runs in.
package com.google.appinventor.components.runtime;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import java.lang.reflect.Method;

public abstract class Form extends Activity implements Component, HandlesEventDispatching {
	static Form activeForm;
	/** The screen's content; components add their views to it. */
	LinearLayout layout;
	public int accentColor;
	public String appId;
	public String appName;
	public int primaryColor;
	public int primaryColorDark;
	public String receiveSharedText;
	public boolean showOptionsMenu;
	public String theme;
	public boolean titleVisible = true;

	public static Form getActiveForm() {
		return activeForm;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.layout = new LinearLayout(this);
		this.layout.setOrientation(LinearLayout.VERTICAL);
		this.setContentView(this.layout);
		activeForm = this;
		this.$define();
	}

	public abstract void $define();

	@Override
	public void onBackPressed() {
		if (!EventDispatcher.dispatchEvent(this, "BackPressed")) {
			super.onBackPressed();
		}
	}

	public void PermissionDenied(Component component, String eventName, String permissionName) {
		EventDispatcher.dispatchEvent(this, "PermissionDenied", component, eventName, permissionName);
	}

	/** Calls the component's public Initialize() when it has one. */
	public void callInitialize(Object component) throws Exception {
		for (Method method : component.getClass().getMethods()) {
			if (method.getName().equals("Initialize") && method.getParameterCount() == 0) {
				method.invoke(component);
			}
		}
	}

	public void AccentColor(int color) {
		this.accentColor = color;
	}

	public void AppId(String id) {
		this.appId = id;
	}

	public void AppName(String name) {
		this.appName = name;
	}

	/**
	 * This stub only stores the color; App Inventor's Form also applies it to the action bar.
	 */
	public void PrimaryColor(int color) {
		this.primaryColor = color;
	}

	public void PrimaryColorDark(int color) {
		this.primaryColorDark = color;
	}

	public void ReceiveSharedText(String mode) {
		this.receiveSharedText = mode;
	}

	public void ShowOptionsMenu(boolean show) {
		this.showOptionsMenu = show;
	}

	public void Theme(String theme) {
		this.theme = theme;
	}

	public void Title(String title) {
		this.setTitle(title);
	}

	public void TitleVisible(boolean visible) {
		this.titleVisible = visible;
		ActionBar actionBar = this.getActionBar();
		if (actionBar != null) {
			if (visible) {
				actionBar.show();
			} else {
				actionBar.hide();
			}
		}
	}
}
