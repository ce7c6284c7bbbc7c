/*
 * Hosts a WebView screen inside an ActionBarSherlock activity. It shows one of three things: an
 * asset page chosen by an intent extra, a restored browsing state, or a default page taken from a
 * string resource. onCreate themes the action bar and configures the WebView with chrome, client
 * and download handlers, and it hands the client handler this activity so that setLoading can put
 * a progress view on the refresh menu item. showProgressOnMenu keeps the loading state for the
 * case where the menu is built after loading has begun. Lifecycle callbacks forward to
 * ActivityHelper, pause and resume the WebView through reflection, and stop or start cookie
 * syncing.
 */
package com.mivorio.dev15409.app14670;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Website85629 extends SherlockActivity implements LoadingIndicator {
	WebView webView;
	/**
	 * -1 means no theme has been resolved yet. onCreate replaces it once, and onStart reapplies
	 * the stored value each time the activity becomes visible.
	 */
	int actionBarStyle = -1;
    /**
     * Holds the latest loading state so that a refresh item created later by onCreateOptionsMenu
     * can still show the progress view.
     */
    boolean showProgressOnMenu = false;
    private static ButtonIconProvider iconProvider = new ButtonIconProvider();
    /**
     * This one flag drives all four zoom and viewport settings in onCreate, so they are switched
     * on or off together.
     */
    private boolean zoomEnabled = true;

    /**
     * Invokes an android.webkit.WebView method using reflection.
     */
    private void invokeWebViewMethod(String methodName) {
    	if (webView != null) {
    		try {
	    		// The lookup passes no parameter types, so only a public no-argument method
	    		// matches. If the running platform lacks it, the call is skipped quietly, and
	    		// exceptions thrown inside the method arrive wrapped in InvocationTargetException
	    		// and are swallowed too.
	    		Method m = WebView.class.getMethod(methodName);
	    		m.invoke(webView);
			} catch (NoSuchMethodException e) {
				// Ignore
			} catch (IllegalAccessException e) {
				// Ignore
			} catch (InvocationTargetException e) {
				// Ignore
			}
    	}
    	
    }
    
    /**
     * Assigned in onCreateOptionsMenu and null until the menu exists, which is why both progress
     * methods check it first.
     */
    private MenuItem refreshItem;
    /**
     * Read only once in onCreate, before the client is attached. Changing it afterwards does not
     * affect the current WebView.
     */
    boolean geolocationEnabled = false;

	protected final void showProgress() {
		if (refreshItem != null) {
			// Replaces the item's icon with an indeterminate progress layout. hideProgress passes
			// null to remove it again.
			refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
		}
	}

	protected final void hideProgress() {
		if (refreshItem != null) {
			refreshItem.setActionView(null);
		}
	}

	// Called by WebViewClientHandler when a page starts and finishes loading.
	@Override
	public void setLoading(boolean loading) {
		// The state is stored before the menu check, so it survives even when refreshItem is still
		// null.
		showProgressOnMenu = loading;
		if (loading) {
			showProgress();
		} else {
			hideProgress();
		}
	}
    
    @Override
    public void onBackPressed() {
    	// The helper runs first, and then the default handling, which finishes the activity.
    	ActivityHelper.onBackPressed(this);
        super.onBackPressed();
    }
			
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.website85629);
        
        if (actionBarStyle == -1) {
			actionBarStyle = ActionBarHelper.getActionBarTheme(this);
		}
		
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			// The home button gets the icon looked up under the key "button_grid".
			ActionBarHelper.setupHomeButton(actionBar, false, iconProvider.getIcon(this, "button_grid"));
			ActionBarHelper.applyTheme(actionBar, actionBarStyle);
		}
		
        // Configure the android.webkit.WebView
		CookieSyncManager.createInstance(this);

		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new WebChromeHandler());
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new WebViewClientHandler(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// The path is built from the package name. For example, package "a.b" gives
		// "/data/data/a.b/databases/".
		webView.getSettings().setDatabasePath("/data/data/"+getPackageName()+"/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		// Plugin state is set only on API levels above ECLAIR_MR1, which is API 7.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		webView.setDownloadListener(new DownloadHandler(this));
		
		// getStringExtra returns null when the extra is absent, so the test below checks for both
		// null and empty.
		String navigationPage = "";
		
		Intent intent = getIntent();
		if (intent != null) {
			navigationPage = intent.getStringExtra("com.mivorio.dev15409.app14670.NAVIGATION_PAGE");
		}
		
		if ((navigationPage != null) && (!navigationPage.equals(""))) {
			String url = "file:///android_asset/Website85629" + navigationPage;
			webView.loadUrl(url);
		} else if (savedInstanceState != null) {
    		// Saved history is restored only when no page extra was given.
    		webView.restoreState(savedInstanceState);
        } else {
        	// Start the app with the home view
        	webView.loadUrl(getString(R.string.Website85629_webview_content));
        }
        
        ActivityHelper.setupContentLayout(this, (LinearLayout) findViewById(R.id.contentLayout), LayoutMode.NONE);
        
        AnalyticsTracker.start(this);

	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Dialog id 0 is built by DialogFactory. Any other id goes to the platform default, which
		// returns null for ids it does not know.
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
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
    
    	// Both menu resources are inflated into the same menu, and the refresh item is looked up
    	// only after both are added.
    	inflater.inflate(R.menu.webview_options_menu, menu);
		inflater.inflate(R.menu.default_options_menu, menu);
        refreshItem = menu.findItem(R.id.refresh);
		// Shows the spinner for a load that started before the menu existed.
		if (showProgressOnMenu) {
			showProgress();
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
		boolean result = true;
		
		// Back first steps through the WebView history and consumes the key. Only when there is no
		// history does the default key handling run.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
        } else {
        	result = super.onKeyDown(keyCode, event);
        }
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case R.id.refresh:
			if (webView != null) {
				// The refresh item always reports handled, even when there is no WebView to
				// reload.
				webView.reload();
			}
			break;
		default:
			// ActionBarHelper gets the first chance and the superclass the second. The item counts
			// as unhandled only if both decline it.
			if (!ActionBarHelper.handleMenuItem(this, item) && !super.onOptionsItemSelected(item)) {
				handled = false;
			}
			break;
		}
        return handled;
	}

	@Override
	protected void onPause() {
		// The helper hooks run before super.onPause. After that the WebView is paused and cookie
		// syncing stops.
		ActivityHelper.beforePause();
		ActivityHelper.onPause(this);
		super.onPause();
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}
	
	@Override
	protected void onResume() {
		// Resume reverses the pause: the WebView resumes and cookie syncing restarts before the
		// helper is told.
		super.onResume();
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		ActivityHelper.onResume(this);
	}

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the WebView history into the bundle that onCreate later receives as
        // savedInstanceState.
        webView.saveState(outState);
    }

	@Override
	protected void onStart() {
    	super.onStart();
        ActivityHelper.onStart();
		ActionBarHelper.applyTheme(getSupportActionBar(), actionBarStyle);
    }

	@Override
	protected void onStop() {
		super.onStop();
		ActivityHelper.onStop();
	}
}
