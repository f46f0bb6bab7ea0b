// Stand-in for the component runtime's WebViewer: a component that shows web pages in an android.webkit.WebView.
package com.google.appinventor.components.runtime;

import android.webkit.WebView;

public class WebViewer implements Component {
	private final WebView webView;
	private String componentName;
	private String homeUrl;

	public WebViewer(Form container) {
		this.webView = new WebView(container);
		container.layout.addView(this.webView);
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	public void HomeUrl(String url) {
		this.homeUrl = url;
		this.webView.loadUrl(url);
	}

	public boolean CanGoBack() {
		return this.webView.canGoBack();
	}

	public void GoBack() {
		this.webView.goBack();
	}

	public WebView getView() {
		return this.webView;
	}
}
