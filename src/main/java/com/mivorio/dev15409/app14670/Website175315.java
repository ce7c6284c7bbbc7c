/*
 * Presents one web page in a WebView under a themed action bar, choosing the first page from a
 * navigation intent extra, falling back to saved instance state and then to a URL in a string
 * resource. onCreate prepares the WebView settings and chrome, page and download handlers, giving
 * WebViewClientHandler the activity itself; setLoading then switches the refresh menu item between
 * a progress spinner and its normal icon. A load can start before the options menu exists, so
 * setLoading keeps the state in showProgressOnMenu and onCreateOptionsMenu applies it once
 * refreshItem is set. Lifecycle callbacks pause and resume the WebView and cookie syncing and pass
 * each event on to ActivityHelper.
 */
package com.mivorio.dev15409.app14670;

import android.annotation.SuppressLint;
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
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.InvocationTargetException;

public class Website175315 extends SherlockActivity implements LoadingIndicator {
    

	WebView webView;

	/**
	 * -1 signals an unresolved theme; onCreate fetches it from ActionBarHelper and onStart applies
	 * it again on every start.
	 */
	int actionBarTheme = -1;
	
	/**
	 * Set only by setLoading, so onCreateOptionsMenu can show the spinner when loading began
	 * before the menu was built.
	 */
	boolean showProgressOnMenu = false;
	boolean geolocationEnabled = false;
	
	/**
	 * Null before onCreateOptionsMenu, or if no inflated item carries id refresh; in that case
	 * both progress helpers are no-ops.
	 */
	private MenuItem refreshItem;
	
	private boolean zoomEnabled = true;
	
	private static ButtonIconProvider iconLoader = new ButtonIconProvider();

    /**
     * onPause and onResume pass those lifecycle events to the WebView through this; when webView
     * is still null, as before onCreate, nothing is called.
     */
    private void invokeWebViewMethod(final String name) {
        if (webView != null) {
            // Calls the named no-argument WebView method through reflection;
            // if it is missing or fails, nothing is done.
            try {
                final java.lang.reflect.Method method = WebView.class.getMethod(name);
                method.invoke(webView);
            } catch (NoSuchMethodException no_method) {
                ; // ignore method not found -> just do not run the method
            } catch (IllegalAccessException ignored) {
                ; // ignore not accessible -> just do not run the method
            } catch (InvocationTargetException invocation_exception) {
                ; // ignore invocation exception -> just do not run the method
            }
        }
    }
    
    protected final void showProgress() {
    	if(refreshItem != null) {
    		refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);	
    	}
    }

    protected final void hideProgress() {
    	if(refreshItem != null) {
    		refreshItem.setActionView(null);
    	}
    }    
 
	@Override
	public void onBackPressed() {
		// ActivityHelper handles the press first, then the default behaviour; presses onKeyDown
		// spends on WebView history never get here.
		ActivityHelper.onBackPressed(this);
		super.onBackPressed();
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.website175315);

		if (actionBarTheme == -1) {
			actionBarTheme = ActionBarHelper.getActionBarTheme(this);
		}
		
		//Initialize ActionBar
		final ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ActionBarHelper.setupHomeButton(ab, false, iconLoader.getIcon(this, "button_grid"));
			ActionBarHelper.applyTheme(ab, actionBarTheme);
		}
			
		// Prevents a system exception when running synchronization
		CookieSyncManager.createInstance(this);

		webView = (WebView) findViewById(R.id.webView1);

		webView.setWebChromeClient(new WebChromeHandler());
		
		if(geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);	
		}

		webView.setWebViewClient(new WebViewClientHandler(this));

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);

		webView.getSettings().setDatabaseEnabled(true);
		// Example: package com.example.app gives /data/data/com.example.app/databases/.
		webView.getSettings().setDatabasePath(
				"/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);

		// ECLAIR_MR1 is API level 7, so plugins switch on only from API 8; the if has no braces
		// and covers just the following line.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1 )
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);

		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		webView.setDownloadListener(new DownloadHandler(this));
        //Enable navigation within webview
		String page = "";
		Intent intent = getIntent();
		if (intent != null) {
			page = intent.getStringExtra("com.mivorio.dev15409.app14670.NAVIGATION_PAGE");
		}
		if ((page != null) && !page.equals("")) {
			String url = "file:///android_asset/Website175315" + page;
			webView.loadUrl(url);
		} else {
		    // Lacking the extra, a bundle saved by onSaveInstanceState restores WebView history;
		    // only a first start loads the string resource URL.
		    if (savedInstanceState != null) {
		        webView.restoreState(savedInstanceState);
            } else {
                webView.loadUrl(getString(R.string.Website175315_webview_content));
		    }
		}		

			


		LinearLayout contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
		ActivityHelper.setupContentLayout(this, contentLayout, LayoutMode.NONE);
		
		AnalyticsTracker.start(this);
	}
	
	/**
	 * Id 0 comes from DialogFactory; other ids go to the base Activity, which yields null for ids
	 * it does not know.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch(id) {
		case 0:
			dialog = DialogFactory.createDialog(this);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		inflater.inflate(R.menu.default_options_menu, menu);
		// Searched after both inflations so either resource may hold the item; the flag check
		// below then catches up with a running load.
		refreshItem = menu.findItem(R.id.refresh);

		if(showProgressOnMenu) {
			showProgress();	
		}
		
		return super.onCreateOptionsMenu(menu);
	}

	protected void onDestroy() {

		ActivityHelper.onDestroy(this);

		super.onDestroy();
	}
	

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves through WebView history first; returning true consumes it, so the activity
		// reacts to back only when history is empty.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case R.id.refresh:
			if (webView != null) {
				webView.reload();
			}
			break;
		default:
			// Items not matched above try ActionBarHelper, then the base class; false comes back
			// only when both decline.
			if(!ActionBarHelper.handleMenuItem(this, item)) {
				if(!super.onOptionsItemSelected(item)) {
					return false;
				}
			}
		
		}
		
		return true;
	}

	protected void onPause() {
		
		// ActivityHelper runs before super.onPause; the WebView pause and cookie stop follow,
		// using the CookieSyncManager instance made in onCreate.
		ActivityHelper.beforePause();

    	ActivityHelper.onPause(this);

		super.onPause();
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
	}

	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}


	
	protected void onResume() {
		
		// Order is the reverse of onPause: base class, WebView, cookie sync, and ActivityHelper
		// last.
		super.onResume();
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();

		ActivityHelper.onResume(this);
		
	}

    /**
     * Save any view state
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // History lands in the bundle that onCreate later gives to restoreState.
        webView.saveState(outState);
    }

    // Called by WebViewClientHandler when a page starts and finishes loading.
    @Override
    public void setLoading(boolean loading) {
        // Recorded before the icon changes, so a menu built later matches the current state.
        showProgressOnMenu = loading;
        if (loading) {
            showProgress();
        } else {
            hideProgress();
        }
    }

	@Override
	protected void onStart() {
		super.onStart();

		ActivityHelper.onStart();

		ActionBarHelper.applyTheme(getSupportActionBar(), actionBarTheme);
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		
    	ActivityHelper.onStop();
    	
	}
}
