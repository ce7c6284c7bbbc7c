/*
 * Shows one web page in a WebView under a themed action bar. It loads a bundled asset page named
 * by an Intent extra, or else saved WebView state, or else a default address from string
 * resources. onCreate configures the action bar and the WebView settings before anything is
 * loaded. setLoading records page-load progress in loadingRequested and turns the refresh menu
 * item into a spinner; onCreateOptionsMenu replays that flag because the menu can be built after
 * loading starts. Lifecycle callbacks forward to ActivityHelper and pause or resume the WebView
 * and cookie syncing.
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
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Website125067 extends SherlockActivity implements LoadingIndicator {
    private static ButtonIconProvider iconLoader = new ButtonIconProvider();
    
    // Calls a no-argument WebView method by reflection, ignoring it if unavailable.
    private void invokeWebViewMethod(String methodName) {
        // Exceptions thrown inside the invoked method are swallowed too, so they never stop the
        // lifecycle callback that called this.
        if (webView != null) {
            try {
                Method method = WebView.class.getMethod(methodName);
                method.invoke(webView);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ex) {
            }
        }
    }
	/**
	 * Set in onCreate; onKeyDown and onSaveInstanceState use it unchecked, so they rely on
	 * onCreate having run.
	 */
	WebView webView;
	/**
	 * -1 means not yet looked up; onCreate fills it once and onStart reapplies it.
	 */
	int actionBarStyle = -1;
    
    private MenuItem refreshItem;
    boolean loadingRequested = false;
    boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;
    
    protected final void showLoading() {
        if (refreshItem != null) {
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
        // Record first: setLoading(true) before the menu exists finds refreshItem null and shows
        // nothing, but the stored true lets onCreateOptionsMenu show the spinner later.
        loadingRequested = loading;
        if (loading) {
            showLoading();
        } else {
            hideLoading();
        }
    }
    
    @Override
    public void onBackPressed() {
        // Runs before super, whose default handling finishes the activity; while the WebView has
        // history, onKeyDown consumes the back key instead.
        ActivityHelper.onBackPressed(this);
        super.onBackPressed();
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.website125067);
        
        if (actionBarStyle == -1) {
            actionBarStyle = ActionBarHelper.getActionBarTheme(this);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            ActionBarHelper.setupHomeButton(actionBar, false,
               iconLoader.getIcon(this, "button_grid"));
            ActionBarHelper.applyTheme(actionBar, actionBarStyle);
        }
        	        
        // The sync manager must exist before onResume and onPause call getInstance.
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
        webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }  
        
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        
        webView.setDownloadListener(new DownloadHandler(this));
        
        // getStringExtra returns null when the extra is absent, hence the null and empty test
        // below.
        String navigationPage = "";
        Intent intent = getIntent();
        if (intent != null) {
            navigationPage = intent.getStringExtra("com.mivorio.dev15409.app14670.NAVIGATION_PAGE");
        }
        
        if ((navigationPage != null) && (!navigationPage.equals(""))) {
          	webView.loadUrl("file:///android_asset/Website125067" + navigationPage);
        } else if (savedInstanceState != null) {
        	webView.restoreState(savedInstanceState);
        } else {
        	webView.loadUrl(getString(R.string.Website125067_webview_content));
        }
        ActivityHelper.setupContentLayout(this, (LinearLayout) findViewById(R.id.contentLayout), LayoutMode.NONE);
        AnalyticsTracker.start(this);
    }
	
    
    @Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 0:
			return DialogFactory.createDialog(this);
		}
		return super.onCreateDialog(id);
	}
	
   
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps one page back in the WebView and consumes the key; without history, or for
        // other keys, default handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    
	@Override
	protected void onPause() {
		// Helper calls come before super.onPause, then the WebView and cookie syncing pause,
		// reversing the order used in onResume.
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
		super.onResume();
		invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        ActivityHelper.onResume(this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The WebView history joins the same Bundle; onCreate restores it only when no navigation
		// extra was given.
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
	 
    
    @Override
    protected void onDestroy() {
        ActivityHelper.onDestroy(this);
        super.onDestroy();
    }
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        // Both menus fill the same Menu; if neither has the refresh id, refreshItem stays null and
        // the spinner never shows.
        inflater.inflate(R.menu.webview_options_menu, menu);
        inflater.inflate(R.menu.default_options_menu, menu);
        refreshItem = menu.findItem(R.id.refresh);
        if (loadingRequested) {
            showLoading();
        }
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh counts as handled even when webView is null and nothing reloads.
        boolean result = true;        

        switch (item.getItemId()) {
            case R.id.refresh:
                if (webView != null) {
                    webView.reload();
                }
                break;
            default:
                // ActionBarHelper gets other items first, then super; the result is false only
                // when neither handles the item.
                if (!ActionBarHelper.handleMenuItem(this, item)) {
                    if (!super.onOptionsItemSelected(item)) {
                        result = false;
                    }
                }
        }
        return result;
    }
}
