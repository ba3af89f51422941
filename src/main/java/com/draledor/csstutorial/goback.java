/*
 * Each method takes the calling screen's WebView and Activity and keeps no state, so one instance
 * can serve any screen.
 */
package com.draledor.csstutorial;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Back handling shared by the screens' back keys and their on-screen back buttons.
 */
public class goback {

    /**
     * One page back in the WebView; on its first page the app goes to the background, keeping
     * the tutorial browser.
     */
    public void back(WebView view, Activity activity){
        if (view.canGoBack()) {
            view.goBack();
        } else {
            // Passing true moves the task back even when this activity is not the task's root; the
            // activity stays alive.
            activity.moveTaskToBack(true);
        }
    }

    /**
     * One page back in the WebView; on its first page the screen closes.
     */
    public void backandfinish(WebView view, Activity activity){
        if (view.canGoBack()) {
            view.goBack();
        } else {
            activity.finish();
        }
    }

    /**
     * Closes the screen in every case, with no WebView history check.
     */
    public void onlyback(Activity activity){
        activity.finish();
    }
}
