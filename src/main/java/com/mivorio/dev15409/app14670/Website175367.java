/*
 * Shows one web page screen inside an action bar activity, using a WebView set up for scripts,
 * storage, zoom and downloads. onCreate chooses what to load: an asset page named by an intent
 * extra, else the WebView state saved by onSaveInstanceState, else a URL from a string resource.
 * Load progress arrives through setLoading, is kept in showRefreshProgress, and appears as a
 * spinner on the refresh menu item, whether that item is built before or after loading starts. The
 * back key walks page history before leaving the screen, and lifecycle callbacks pause and resume
 * the WebView and cookie syncing alongside shared helper hooks.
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

public class Website175367 extends SherlockActivity implements LoadingIndicator {

	/** Calls a no-argument WebView method by name, ignoring it when it is not available. */
	private void invokeWebViewMethod(final String name) {
        if(this.webView != null) {
            try {
                // getMethod finds only public methods, inherited ones included; if this platform's
                // WebView lacks the method, the lookup throws and the call quietly does nothing,
                // and an exception raised inside the invoked method is dropped the same way.
                WebView.class.getMethod(name).invoke(this.webView);
            } catch(NoSuchMethodException | IllegalAccessException | InvocationTargetException ex) {}
        }
    }

    /** The refresh item. Holding a reference is necessary to update the indeterminate progress indicator. */
    private MenuItem refreshItem;
    
    protected final void showProgress() {
        if (this.refreshItem != null) {
            // The spinner layout replaces the item's icon as its action view; hideProgress sets it
            // back to null so the normal icon shows again.
            this.refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
        }
    }

    protected final void hideProgress() {
        if (this.refreshItem != null) {
            this.refreshItem.setActionView(null);
        }
    }

    // Called by WebViewClientHandler when a page starts and finishes loading.
    @Override
    public void setLoading(boolean loading) {
        // The flag is stored even when no menu exists yet, so onCreateOptionsMenu can still show
        // the spinner for a load that began earlier.
        this.showRefreshProgress = loading;
        if (loading) {
            showProgress();
        } else {
            hideProgress();
        }
    }

    @Override
    public void onBackPressed() {
        // The helper runs before the framework's default back handling, which finishes the
        // activity.
        ActivityHelper.onBackPressed(this);
        super.onBackPressed();
    }

    WebView webView;
    	
	
	/**
	 * -1 marks the theme as not yet resolved; onCreate resolves it once and onStart re-applies
	 * that value each time the activity starts.
	 */
	int actionBarTheme = -1;
	/**
	 * Static, so one provider is shared by every instance of this activity.
	 */
	private static ButtonIconProvider iconFactory = new ButtonIconProvider();

	boolean showRefreshProgress = false;
	
	
	boolean geolocationEnabled = false;
    
    /**
     * One flag drives zoom controls, zoom support, overview mode and wide viewport together.
     */
    private boolean zoomEnabled = true;
    	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.website175367);
        
        if(actionBarTheme == -1) actionBarTheme = ActionBarHelper.getActionBarTheme(this);
        
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            ActionBarHelper.setupHomeButton(actionBar, false, Website175367.iconFactory.getIcon(this, "button_grid"));
            ActionBarHelper.applyTheme(actionBar, actionBarTheme);
        }
                        
        // getInstance in onResume and onPause needs this instance to exist first; onCreate always
        // runs before both.
        CookieSyncManager.createInstance(this);
        
        this.webView = (WebView)findViewById(R.id.webView1);
        this.webView.setWebChromeClient(new WebChromeHandler());
        
        if(this.geolocationEnabled) this.webView.getSettings().setGeolocationEnabled(true);
        
        this.webView.setWebViewClient(new WebViewClientHandler(this));
        
        this.webView.getSettings().setJavaScriptEnabled(true); 
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); 
        this.webView.getSettings().setLightTouchEnabled(true);
        
        this.webView.getSettings().setDatabaseEnabled(true);
        this.webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        
        this.webView.getSettings().setDomStorageEnabled(true);

        // setPluginState exists only from API level 8, the first above ECLAIR_MR1, so older
        // devices skip it.
        if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ECLAIR_MR1) {
            this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
        this.webView.getSettings().setSupportZoom(zoomEnabled);
        
        this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
        this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);
        
        this.webView.setDownloadListener(new DownloadHandler(this));
        
        // getStringExtra returns null when the extra is absent, which is why the test below checks
        // for both null and empty.
        String navigationPage = "";
        final Intent intent = getIntent();        
        if(intent != null) navigationPage = intent.getStringExtra("com.mivorio.dev15409.app14670.NAVIGATION_PAGE");    
        if(navigationPage != null && !navigationPage.equals("")) {
            this.webView.loadUrl("file:///android_asset/Website175367" + navigationPage);
        } else if(savedInstanceState != null) {
            this.webView.restoreState(savedInstanceState);
        } else {
            this.webView.loadUrl(getString(R.string.Website175367_webview_content));
        }  

        ActivityHelper.setupContentLayout(this, (LinearLayout) findViewById(R.id.contentLayout), LayoutMode.NONE);
        AnalyticsTracker.start(this);
        	
    }
		
    @Override
    protected Dialog onCreateDialog(int id) {
    	Dialog dialog;
        // Id 0 is built by DialogFactory; any other id goes to the framework default.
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

    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.webview_options_menu,menu);
        inflater.inflate(R.menu.default_options_menu,menu);

        // The item is looked up again each time the menu is built, and the stored loading flag is
        // replayed onto it.
        this.refreshItem = menu.findItem(R.id.refresh);
        if (showRefreshProgress) {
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
		boolean retval = false;
	    // Back first steps through WebView history; only when there is no earlier page does the
	    // key reach the default handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()){
	    	this.webView.goBack();
	    	retval = true;
	    } else {
	    	retval = super.onKeyDown(keyCode,event);
	    }
	    	    
	    return retval;
	}
			
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean retval = false;
        switch(item.getItemId()) {
            case R.id.refresh:
                // Refresh counts as handled even when there is no WebView to reload.
                retval = true;
                if (this.webView != null) {
                    this.webView.reload();
                }
                break;
            default:
                if(ActionBarHelper.handleMenuItem(this, item)) {
                    retval = true;
                } else {
                    retval = super.onOptionsItemSelected(item);
                }
        }
        
        return retval;
    }

    @Override
    protected void onPause() {
        // Helper hooks run before super.onPause; the WebView and cookie syncing pause after it.
        ActivityHelper.beforePause();
        ActivityHelper.onPause(this);
        super.onPause();
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
    }
    
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id,dialog);        
    }
    
    @Override
    protected void onResume() {
        // Resume mirrors pause in reverse: super first, then the WebView and cookies, and the
        // helper last.
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        ActivityHelper.onResume(this);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // WebView history goes into the bundle that onCreate later passes to restoreState, used
        // only when no navigation page extra is given.
        this.webView.saveState(outState);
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
