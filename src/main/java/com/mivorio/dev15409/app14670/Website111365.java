/*
 * Shows one WebView page inside an ActionBarSherlock activity. onCreate sets up the action bar,
 * the WebView clients, and the JavaScript, storage, plugin and zoom settings. It then chooses what
 * to show: an entry page named by an intent extra loads from the bundled assets, otherwise saved
 * state is restored, otherwise a URL from string resources loads. The WebView client is handed
 * this activity, and setLoading swaps the refresh menu item for a progress view. The other
 * lifecycle and menu callbacks forward to shared helper classes.
 */
package com.mivorio.dev15409.app14670;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.InvocationTargetException;

public class Website111365 extends SherlockActivity implements LoadingIndicator {

	/**
	 * Assigned in onCreate. onSaveInstanceState and onKeyDown use it without a null check, so they
	 * rely on onCreate having run.
	 */
	WebView webView;

	private static ButtonIconProvider iconProvider = new ButtonIconProvider();

	/**
	 * -1 marks the theme as not yet looked up. onStart reapplies whatever value onCreate stored.
	 */
	int actionBarStyle = -1;

	/**
	 * Stays null until onCreateOptionsMenu runs, which is why showLoading and hideLoading check
	 * it.
	 */
	private MenuItem refreshItem;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the page history in the same bundle that onCreate restores from when no entry
		// page is given.
		webView.saveState(outState);
	}

	/**
	 * Holds the latest loading state, so a menu built after loading began can still show progress.
	 */
	boolean showRefreshProgress = false;
	boolean geolocationEnabled = false;
	private boolean zoomControls = true;

	// Invokes a no-argument WebView method by name, ignoring any failure.
	private void callWebView(String methodName) {
		if (webView != null) {
			try {
				// Because the method is called by name, a method absent on the running platform is
				// simply skipped.
				WebView.class.getMethod(methodName).invoke(webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}

	protected final void showLoading() {
		if (refreshItem != null) {
			// Swaps the refresh icon for an indeterminate progress view. Passing null in
			// hideLoading brings the icon back.
			refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
		}
	}

	protected final void hideLoading() {
		if (refreshItem != null) {
			refreshItem.setActionView(null);
		}
	}

	// Called by WebViewClientHandler when a page starts and finishes loading.
	@Override
	public void setLoading(boolean loading) {
		showRefreshProgress = loading;
		if (loading) {
			showLoading();
		} else {
			hideLoading();
		}
	}

	@Override
	public void onBackPressed() {
		ActivityHelper.onBackPressed(this);
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.website111365);

		if (actionBarStyle == -1) {
			actionBarStyle = ActionBarHelper.getActionBarTheme(this);
		}

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			ActionBarHelper.setupHomeButton(actionBar, false, iconProvider.getIcon(this, "button_grid"));
			ActionBarHelper.applyTheme(actionBar, actionBarStyle);
		}

		// Must run before onResume and onPause, which call CookieSyncManager.getInstance().
		CookieSyncManager.createInstance(this);

		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new WebChromeHandler());

		// Activate Geolocation
		if (geolocationEnabled == true) {
			webView.getSettings().setGeolocationEnabled(true);
		}

		webView.setWebViewClient(new WebViewClientHandler(this));

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// For package p this gives /data/data/p/databases/.
		webView.getSettings().setDatabasePath("/data/data/"
				+ getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		// Plugins are enabled only above API level 7 (ECLAIR_MR1).
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		webView.getSettings().setBuiltInZoomControls(zoomControls);
		webView.getSettings().setSupportZoom(zoomControls);
		webView.getSettings().setLoadWithOverviewMode(zoomControls);
		webView.getSettings().setUseWideViewPort(zoomControls);

		webView.setDownloadListener(new DownloadHandler(this));

		String entryPage = "";
		final Intent intent = getIntent();
		if (intent != null) {
			entryPage = intent.getStringExtra("com.mivorio.dev15409.app14670.NAVIGATION_PAGE");
		}

		// A missing or empty extra prefers saved state, so a recreated activity keeps its history
		// instead of reloading the default URL from resources.
		if ((entryPage == null) || entryPage.equals("")) {
			if (savedInstanceState != null) {
				webView.restoreState(savedInstanceState);
			} else {
				webView.loadUrl(getString(R.string.Website111365_webview_content));
			}
		} else {
			final String loadUrl = "file:///android_asset/Website111365" + entryPage;
			webView.loadUrl(loadUrl);
		}

		final LinearLayout contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
		ActivityHelper.setupContentLayout(this, contentLayout, LayoutMode.NONE);

		AnalyticsTracker.start(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		final Dialog dialog;
		switch (id) {
		case 0:
			dialog = DialogFactory.createDialog(this);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		final MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		inflater.inflate(R.menu.default_options_menu, menu);

		refreshItem = menu.findItem(R.id.refresh);

		// Catches up with a load that started before the menu existed.
		if (showRefreshProgress) {
			showLoading();
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		ActivityHelper.onDestroy(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed;

		// Back steps through the WebView's history first. Only when no history is left does the
		// key reach the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		boolean consumed = true;

		switch (menuItem.getItemId()) {
		case R.id.refresh:
			if (webView != null) {
				webView.reload();
			}
			break;
		default:
			// ActionBarHelper sees the item before the superclass does. False is returned only if
			// neither handles it.
			if (!ActionBarHelper.handleMenuItem(this, menuItem) &&
					!super.onOptionsItemSelected(menuItem)) {
				consumed = false;
			}
			break;
		}
		return consumed;
	}

	// Pause method of Webview
	@Override
	protected void onPause() {
		ActivityHelper.beforePause();
		ActivityHelper.onPause(this);
		super.onPause();
		// The WebView and cookie sync are paused after the helpers and the superclass. onResume
		// restarts them before ActivityHelper.onResume.
		callWebView("onPause");
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}

	// Resume method of Webview
	@Override
	protected void onResume() {
		super.onResume();
		callWebView("onResume");
		CookieSyncManager.getInstance().startSync();
		ActivityHelper.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ActivityHelper.onStart();
		// Reapplied on every start, using the theme resolved in onCreate.
		ActionBarHelper.applyTheme(getSupportActionBar(), actionBarStyle);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ActivityHelper.onStop();
	}
}
