/*
 * Hosts a single WebView screen. It loads a page from the app's assets when the launching intent
 * names one; otherwise it restores saved browsing state or loads a default address from a string
 * resource. setLoading receives page-load callbacks and swaps the action bar refresh item for a
 * spinner, with showRefreshProgress remembering the state for a menu created later. Lifecycle
 * callbacks forward to ActivityHelper, pause and resume the web view by reflection, and start or
 * stop cookie syncing. The back key pops web history before leaving.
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

/* To show a page, pass this activity a string in its intent with the name "com.mivorio.dev15409.app14670.NAVIGATION_PAGE".
 * Include the slash in the string when you pass it. Example: /Page1.html
 * The page is loaded from the assets/Website175323 folder.
 */

public class Website175323 extends SherlockActivity implements LoadingIndicator {

    /**
     * Static, so a single provider is shared by every instance.
     */
    private static ButtonIconProvider iconProvider = new ButtonIconProvider();
    /**
     * Null until onCreateOptionsMenu runs; showProgress and hideProgress are no-ops before then.
     */
    private MenuItem refreshItem;

    /**
     * -1 means no theme chosen yet; onCreate resolves it and onStart reapplies it on each start.
     */
    int actionBarTheme = -1;
    WebView webView;
    /**
     * Updated by setLoading even when no menu exists yet, so onCreateOptionsMenu can restore the
     * spinner.
     */
    boolean showRefreshProgress = false;			// Use to conditionally show or hide a refresh progress indicator in the action bar
    boolean geolocationEnabled = false;				// Used when you want the web view to use the device's GPS
    private boolean zoomEnabled = true;             // Used when you want the web view to allow zooming

    // Calls a no-argument WebView method by name, ignoring any failure
    private void invokeWebViewMethod(String methodName)
    {
        if (webView != null)
        {
            try
            {
                // getMethod finds only public methods, so a missing method leaves the call a
                // silent no-op, and an exception raised inside the method comes wrapped in
                // InvocationTargetException and is dropped.
                Method method = WebView.class.getMethod(methodName);
                method.invoke(webView);
            }
            catch (NoSuchMethodException ignored)
            {
            }
            catch (IllegalAccessException ignored)
            {
            }
            catch (InvocationTargetException ignored)
            {
            }
        }
    }




    protected final void showProgress() {
        if (refreshItem != null) {
            // Swaps the refresh icon for the indeterminate progress layout; hideProgress passes
            // null to restore the icon.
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
        // Saved before the null-guarded show or hide, so a load that begins before the menu exists
        // still shows once onCreateOptionsMenu runs.
        showRefreshProgress = loading;
        if (loading) {
            showProgress();
        } else {
            hideProgress();
        }
    }




    @Override
    public void onBackPressed() {
        ActivityHelper.onBackPressed(this);
        super.onBackPressed();
    }



    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);       
        setContentView( R.layout.website175323 );
        
        // Only resolved while still -1, so a value already placed in this package-private field
        // survives.
        if (actionBarTheme == -1) {
            actionBarTheme = ActionBarHelper.getActionBarTheme(this);
        }

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            ActionBarHelper.setupHomeButton(actionBar, false, iconProvider.getIcon(this, "button_grid"));
            ActionBarHelper.applyTheme(actionBar, actionBarTheme);
        }

        // Needed before onPause and onResume call CookieSyncManager.getInstance(), which throws
        // IllegalStateException if no instance exists.
        CookieSyncManager.createInstance(this);
        // The layout must provide webView1; the remaining setup and most lifecycle methods depend
        // on this reference.
        webView = (WebView)findViewById( R.id.webView1 );

        webView.setWebChromeClient( new WebChromeHandler() );

        // Optionally, get the device's GPS to be used for geolocation (such as Google Maps, etc.)
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }

        webView.setWebViewClient(new WebViewClientHandler(this) );
        webView.getSettings().setJavaScriptEnabled( true );
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled( true );
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() +
                "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

        // Enable Flash for 2.2+
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            // ECLAIR_MR1 is API level 7, so this runs on API level 8 and above and is skipped on
            // API 7.
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // This allows zooming
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // The four zoom and viewport settings all follow zoomEnabled, so clearing that one field
        // disables zoom, overview scaling and the wide viewport together.
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Used to be able to download files
        webView.setDownloadListener(new DownloadHandler(this) );

        // If using navigation, try to load the html bookmark passed in through the intent
        String page = "";
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives null, which the check below handles like an empty string.
            page = intent.getStringExtra("com.mivorio.dev15409.app14670.NAVIGATION_PAGE");
        }

        // The extra wins over saved state, and a recreated activity keeps its launching intent, so
        // a screen opened with a page reloads it rather than restoring history.
        if ((page != null)&&(!page.equals(""))) {
            String path = "file:///android_asset/Website175323" + page;
            webView.loadUrl( path );
        } else if (savedInstanceState != null) {
            // Restores the back and forward list stored by onSaveInstanceState.
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl( getString(R.string.Website175323_webview_content) );
        }
        
        final LinearLayout contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
    	ActivityHelper.setupContentLayout(this, contentLayout, LayoutMode.NONE);
        AnalyticsTracker.start(this);
    }

    
    
    
    
    @Override
    protected Dialog onCreateDialog( int id ) {        
        Dialog dialog = null;
        
        switch( id ) {
        case 0:
        	// Only id 0 is created here; every other id goes to the default handler.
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
        MenuInflater inflater = getSupportMenuInflater();
        
        inflater.inflate( R.menu.webview_options_menu, menu );
        inflater.inflate( R.menu.default_options_menu, menu );
        // Found after both inflations, so the refresh entry is located whichever menu file defines
        // it.
        refreshItem = menu.findItem(R.id.refresh);

        // Restores the spinner if loading started before the menu existed, when setLoading found
        // refreshItem null.
        if (showRefreshProgress) {
            showProgress();
        }
        
        return(super.onCreateOptionsMenu( menu ));
    }
    
    
    
    
    @Override
    protected void onDestroy() {
    	ActivityHelper.onDestroy(this);
        super.onDestroy();
    }
    
    
    
    
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        // Back walks the web view's history first and consumes the key; default handling, which
        // leaves the screen, runs only when no history remains.
        if( keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack() ){
            webView.goBack();
            return( true );
        } else {
            return(super.onKeyDown( keyCode, event ));
        }
    }

    
    
    
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success = true;

        switch (item.getItemId()) {
            // Refresh reloads the current page and keeps success true.
            case R.id.refresh:
                if( webView != null ) {
                 webView.reload();   
                }
                break;
            default:
                // Other items try ActionBarHelper, then the superclass; false is returned only
                // when neither handles the item.
                if (!ActionBarHelper.handleMenuItem(this, item)) {
                    if (!super.onOptionsItemSelected(item))
                        success = false;
                }
                break;
        }
        return success;
    }

    
    
    
    
    @Override
    protected void onPause() {
    	// Helper calls come before super.onPause; the web view pause and cookie sync stop follow
    	// it.
    	ActivityHelper.beforePause();
        ActivityHelper.onPause(this);
        super.onPause();
        
        // Called by reflection, so it works where WebView has no public onPause; there nothing
        // happens.
        invokeWebViewMethod("onPause");

        // Pairs with startSync in onResume, limiting syncing to the span between resume and pause.
        CookieSyncManager.getInstance().stopSync();
    }

    
    
    
    
    @Override
    protected void onPrepareDialog( int id, Dialog dialog ) {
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
        // Stores the web history in the bundle that onCreate hands to restoreState when no page
        // extra is present.
        webView.saveState(outState);
    }

    
    
    
    
    @Override
    protected void onStart() {
    	super.onStart();  
    	ActivityHelper.onStart();  	
        // Reapplies the theme picked in onCreate each time the activity becomes visible.
        ActionBarHelper.applyTheme(getSupportActionBar(), actionBarTheme);
    }


    
    
    
    @Override
    protected void onStop() {
    	super.onStop();    	
    	ActivityHelper.onStop();
    }
}
