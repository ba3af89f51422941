/*
 * Example browser screen with the same WebView loading, offline handling and ad logic as the
 * tutorial screen, but it starts from the example URL and marks the example tab as selected. Its
 * tutorial button and both back routes finish this screen rather than opening another, returning
 * to the screen underneath. A WebViewClient keeps link taps inside the WebView and counts finished
 * loads of the start URL; the 3rd, 9th, 17th, 23rd and 33rd load trigger a two-second wait dialog
 * and then an interstitial.
 */
package com.draledor.csstutorial;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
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

public class brwsr_ttrl_exmpl extends AppCompatActivity {

    ImageButton imgbtn_goBack, imgbtn_popmenu;
    Button imgbtn_example, imgbtn_ttrl;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    /**
     * Count of finished loads of lnkURL; it is checked before incrementing, so the value 8 is seen
     * on the ninth load.
     */
    private int linkCount = 0;
    /**
     * Example start URL from a string resource; the example button reloads it and onPageFinished
     * compares against it exactly.
     */
    private String lnkURL = "";
    /**
     * Set just before timer in showInterstitialAds, so whenever timer is non-null this is too.
     */
    ProgressDialog dialog = null;
    CountDownTimer timer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brwsr_ttrl_exmpl);

        mAdView = findViewById(R.id.adView);
        new ads().intializeads(mAdView, getApplicationContext());

        imgbtn_example = findViewById(R.id.btnexmpl);
        imgbtn_ttrl = findViewById(R.id.btnttrl);
        // Colors are set directly here because this screen opens with the example tab selected.
        imgbtn_ttrl.setTextColor(Color.BLACK);
        imgbtn_example.setTextColor(getResources().getColor(R.color.colorAccent1));

        ttrlexmplbtn();
        ttrlbtn();

        lnkURL = getString(R.string.jnj_exmpl_url);
        loadPage(lnkURL);

        popupmenu();

        goBack();

        // Requests a first interstitial so one may be ready by the time a counted threshold is
        // reached.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        adIntrstlEventLstnr();
    }


    public void popupmenu() {
        popupmenu popupmenu = new popupmenu();
        imgbtn_popmenu = findViewById(R.id.vdts);
        popupmenu.menu(imgbtn_popmenu, this);
    }

    @Override
    public void onBackPressed() {
        // Back goes through goback.backandfinish with the WebView, the same path as the on-screen
        // back button.
        new goback().backandfinish(findViewById(R.id.wbvw), brwsr_ttrl_exmpl.this);
    }


    public void goBack() {
        imgbtn_goBack = findViewById(R.id.imgbck);
        imgbtn_goBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                new goback().backandfinish(findViewById(R.id.wbvw), brwsr_ttrl_exmpl.this);
            }
        });
    }

    /**
     * When online, hides the WebView behind the loading panel, installs the client that swaps them
     * back on finish, and loads the URL. When offline, shows a modal alert, hides the spinner and
     * replaces the loading text.
     */
    public void loadPage(String url) {

        if (isDeviceConnected()) {
            WebView view = this.findViewById(R.id.wbvw);
            RelativeLayout layout = this.findViewById(R.id.loadingpanel);
            ProgressBar pbar = this.findViewById(R.id.pbr);
            pbar.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
            view.setWebViewClient(new CustomWebViewClient());
            WebSettings webSettings = view.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDisplayZoomControls(true);
            view.loadUrl(url);
        } else {
            AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(this);
            // Not cancelable, so only the Ok button closes the alert.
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

    /**
     * The device counts as online only when an active network exists that is connected or
     * connecting.
     */
    private Boolean isDeviceConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    private class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returns true either way, so every link is loaded here while online, and while
            // offline a link tap only shows a toast.
            if (isDeviceConnected()) {
                view.loadUrl(url);
                WebView view2 = findViewById(R.id.wbvw);
                RelativeLayout layout = findViewById(R.id.loadingpanel);
                layout.setVisibility(View.VISIBLE);
                view2.setVisibility(View.GONE);
            } else {
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only exact matches of the start URL advance linkCount and can trigger an ad.
            if (lnkURL.equals(url)) {
                if (linkCount == 2) {
                    showInterstitialAds();
                } else if (linkCount == 8) {
                    showInterstitialAds();
                } else if (linkCount == 16) {
                    showInterstitialAds();
                } else if (linkCount == 22) {
                    showInterstitialAds();
                } else if (linkCount == 32) {
                    showInterstitialAds();
                }
                linkCount = linkCount + 1;
            }
            // Runs for every finished page, so the page always replaces the loading panel.
            WebView view2 = findViewById(R.id.wbvw);
            RelativeLayout layout = findViewById(R.id.loadingpanel);
            layout.setVisibility(View.GONE);
            view2.setVisibility(View.VISIBLE);
        }
    }

    public void ttrlbtn() {
        imgbtn_ttrl = findViewById(R.id.btnttrl);
        imgbtn_ttrl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                launchTtrl();
            }
        });
    }

    public void launchTtrl() {
        // Finishing returns to the screen underneath instead of opening a new tutorial screen.
        finish();
    }

    public void ttrlexmplbtn() {
        imgbtn_example = findViewById(R.id.btnexmpl);
        imgbtn_example.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                TextView ldng_txt = findViewById(R.id.ldng_txt);
                // Restores the text that loadPage replaces when offline.
                ldng_txt.setText("Loading...");
                imgbtn_ttrl.setTextColor(Color.BLACK);
                imgbtn_example.setTextColor(getResources().getColor(R.color.colorAccent1));
                loadPage(lnkURL);
            }
        });
    }

    public void showInterstitialAds(){
        // Shows nothing when no ad is loaded, yet linkCount still advances, so that threshold
        // passes without an ad.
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
     * Load results are ignored; after an ad is closed a new one is requested for the next
     * threshold.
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
        // 2000 ms wait with unused ticks every 1000 ms; only onFinish does anything.
        timer = new CountDownTimer(2000, 1000) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                dialog.dismiss();
                // Checked again because the ad may no longer be loaded after the wait, in which
                // case only the dialog closes.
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
