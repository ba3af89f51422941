/*
 * Tutorial browser screen that loads a start URL into a WebView and hides the page behind a
 * loading panel until it finishes. With no active network it shows "No Internet Connection"
 * instead. A custom WebViewClient keeps every link tap inside the WebView and counts finished
 * loads whose URL equals the start URL. On the 3rd, 9th, 17th, 23rd and 33rd such load, it shows a
 * two-second wait dialog and then an interstitial ad. The example button opens brwsr_ttrl_exmpl on
 * top of this screen, and back navigation goes through goback.back.
 */
package com.draledor.csstutorial;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class brwsr_ttrl extends AppCompatActivity {

    ImageButton imgbtn_goBack,imgbtn_popmenu;
    Button imgbtn_example,imgbtn_ttrl;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    /**
     * Count of finished loads of lnkURL, checked before it is incremented: the value 2 is seen on
     * the third load.
     */
    private int linkCount = 0;
    /**
     * Start URL, set from a string resource in onCreate; it is reloaded by the tutorial button and
     * compared exactly in onPageFinished.
     */
    private String lnkURL = "";
    /**
     * Set in showInterstitialAds just before timer is created, so whenever timer is non-null this
     * is too, which onDestroy relies on.
     */
    ProgressDialog dialog = null;
    /**
     * Stays null until the first ad wait starts; onDestroy only cancels when it is set.
     */
    CountDownTimer timer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brwsr_ttrl);

        mAdView = findViewById(R.id.adView);
        new ads().intializeads(mAdView,getApplicationContext());

        // Both buttons are bound here because each click handler also recolors the other button's
        // field, so both fields must be set before any click.
        ttrlexmplbtn();
        ttrlbtn();

        lnkURL = getString(R.string.jnj_ttrl_url);
        loadPage(lnkURL);

        // Marks the tutorial tab as selected using the accent color.
        imgbtn_ttrl = findViewById(R.id.btnttrl);
        imgbtn_ttrl.setTextColor(getResources().getColor(R.color.colorAccent1));

        popupmenu();

        goBack();

        // A first interstitial is requested at creation so one may be loaded by the time the third
        // start-page load finishes.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        adIntrstlEventLstnr();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing before inflating keeps repeated calls from adding the menu items twice.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    public void popupmenu(){
        popupmenu popupmenu = new popupmenu();
        imgbtn_popmenu = findViewById(R.id.vdts);
        popupmenu.menu(imgbtn_popmenu,this);
    }

    /**
     * When online, hides the WebView, shows the loading panel and spinner, installs the client
     * that reverses this on finish, then loads the URL. When offline, shows a modal alert, hides
     * the spinner and replaces the loading text.
     */
    public void loadPage(String url){

        if (isDeviceConnected()) {
            WebView view = this.findViewById(R.id.wbvw);
            RelativeLayout layout = this.findViewById(R.id.loadingpanel);
            ProgressBar pbar = this.findViewById(R.id.pbr);
            pbar.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
            // The onPageFinished handler of this client is what makes the WebView visible again.
            view.setWebViewClient(new CustomWebViewClient());
            WebSettings webSettings = view.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDisplayZoomControls(true);
            view.loadUrl(url);
        } else {
            AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(this);
            // Not cancelable, so the alert only closes through its Ok button, which does nothing
            // else.
            dialogbuilder
                    .setMessage("No Internet Connection")
                    .setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            dialogbuilder.create().show();
            ProgressBar pbar = this.findViewById(R.id.pbr);
            pbar.setVisibility(View.GONE);
            TextView ldng_txt = this.findViewById(R.id.ldng_txt);
            ldng_txt.setText("No Internet Connection");
        }
    }


    private class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isDeviceConnected()) {
                view.loadUrl(url);
                WebView view2 = findViewById(R.id.wbvw);
                RelativeLayout layout = findViewById(R.id.loadingpanel);
                layout.setVisibility(View.VISIBLE);
                view2.setVisibility(View.GONE);
            }else{
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only loads of the start URL count toward ads; any other finished page just swaps the
            // panel back.
            if(lnkURL.equals(url)){
                if(linkCount == 2) {
                    showInterstitialAds();
                }else if(linkCount == 8) {
                    showInterstitialAds();
                }else if(linkCount == 16) {
                    showInterstitialAds();
                }else if(linkCount == 22) {
                    showInterstitialAds();
                }else if(linkCount == 32) {
                    showInterstitialAds();
                }
                linkCount = linkCount + 1;
            }
            // Runs for every finished page, including those not counted, so the loading panel
            // always gives way to the page.
            WebView view2 = findViewById(R.id.wbvw);
            RelativeLayout layout = findViewById(R.id.loadingpanel);
            layout.setVisibility(View.GONE);
            view2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The device counts as online when an active network exists and is connected or connecting; no
     * active network means offline.
     */
    private Boolean isDeviceConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }


    @Override
    public void onBackPressed() {
        // The hardware Back key takes the same path as the on-screen back button.
        new goback().back(findViewById(R.id.wbvw),brwsr_ttrl.this);
    }


    public void goBack(){
        imgbtn_goBack = findViewById(R.id.imgbck);
        imgbtn_goBack.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                new goback().back(findViewById(R.id.wbvw),brwsr_ttrl.this);
            }
        });
    }

    public void ttrlbtn(){
        imgbtn_ttrl = findViewById(R.id.btnttrl);
        imgbtn_ttrl.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                TextView ldng_txt = findViewById(R.id.ldng_txt);
                // Restores the loading text, which loadPage replaces with "No Internet Connection"
                // when offline.
                ldng_txt.setText("Loading...");

                imgbtn_ttrl.setTextColor(getResources().getColor(R.color.colorAccent1));
                imgbtn_example.setTextColor(Color.BLACK);
                loadPage(lnkURL);
            }
        });
    }

    public void ttrlexmplbtn(){
        imgbtn_example = findViewById(R.id.btnexmpl);
        imgbtn_example.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                launchTtrlExmpl();
            }
        });
    }


    /**
     * The tutorial tab keeps its selected colors because this screen is not finished and is shown
     * again when the user returns from the example screen.
     */
    public void launchTtrlExmpl(){
        imgbtn_ttrl.setTextColor(getResources().getColor(R.color.colorAccent1));
        imgbtn_example.setTextColor(Color.BLACK);
        Intent i = new Intent(this,brwsr_ttrl_exmpl.class);
        startActivity(i);
    }

    /**
     * Acts only if an ad is already loaded. Otherwise nothing is shown and, since onPageFinished
     * still increments linkCount, that threshold is passed without an ad.
     */
    public void showInterstitialAds(){
        if(mInterstitialAd.isLoaded()) {
            dialog = new ProgressDialog(this);
            dialog.setMessage("Please wait, Loading Ads...");
            dialog.setCancelable(false);
            dialog.setInverseBackgroundForced(false);
            dialog.show();
            dismissProgressbar();
        }
    }

    /**
     * Load results are ignored. Closing an ad requests a fresh one so that a later threshold has
     * an ad ready.
     */
    public void adIntrstlEventLstnr(){
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    public void dismissProgressbar() {
        // Runs 2000 ms in total with ticks every 1000 ms; the ticks do nothing and only onFinish
        // acts.
        timer = new CountDownTimer(2000, 1000) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                dialog.dismiss();
                // Checked again because ad state may change during the wait; if the ad is no
                // longer loaded, the dialog simply closes.
                if(mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    adIntrstlEventLstnr();
                }
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        // Ends a running ad wait with the screen, so no ad shows after the screen is gone.
        if (timer != null) {
            timer.cancel();
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
