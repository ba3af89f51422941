/*
 * Shows a web page, whose URL arrives in the launching intent's "frm_url" extra, inside a WebView
 * that stays hidden behind a loading panel until each page finishes. Each load first checks for a
 * network. onCreate loads the page, then wires the menu button and the back button. The nested
 * WebViewClient keeps link taps inside the view and toggles the panel. Both the system back key
 * and the back image button go through startGoBack, which reads a shared preference flag; when the
 * flag is "ntfy", it rewrites the flag to "ttrl" and opens brwsr_ttrl before finishing.
 */
package com.draledor.csstutorial;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

public class open_notification extends AppCompatActivity {

    ImageButton imgbtn_popmenu, imgbtn_goBack;
    private AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_notification);

        Bundle b = getIntent().getExtras();
        // With no extras, loadPage never runs, so no ad is loaded and the layout stays as
        // inflated.
        if (b != null) {
            // getString returns null when the key is absent, and that null is passed on to
            // loadPage unchanged.
            String web_url = b.getString("frm_url");
            loadPage(web_url);
        }

        popupmenu();
        goBack();
    }

    public void popupmenu()
    {
        popupmenu p = new popupmenu();
        imgbtn_popmenu = findViewById(R.id.vdts);
        p.menu(imgbtn_popmenu,this);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void loadPage(String FrmUrl) {

        // Ads and the WebView are set up only when a network is present; offline, an alert and a
        // text message take the spinner's place instead.
        if(isDeviceConnected())
        {

            mAdView = findViewById(R.id.adView);
            new ads().intializeads(mAdView, getApplicationContext());

            WebView htm_WebView = findViewById(R.id.wbvw);
            RelativeLayout loadingPanel = findViewById(R.id.loadingpanel);
            ProgressBar pbr = findViewById(R.id.pbr);
            pbr.setVisibility(View.VISIBLE);
            // The WebView stays hidden with the panel in front until
            // CustomWebViewClient.onPageFinished swaps them back.
            htm_WebView.setVisibility(View.GONE);
            loadingPanel.setVisibility(View.VISIBLE);
            htm_WebView.setWebViewClient(new CustomWebViewClient());
            WebSettings webSettings = htm_WebView.getSettings();
            webSettings.setJavaScriptEnabled(true); //Enabling Javascript.
            webSettings.setDisplayZoomControls(true);
            htm_WebView.loadUrl(FrmUrl);
        }
        else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("No Internet Connection")
                    .setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        // The empty handler only lets the button dismiss the dialog, and
                        // setCancelable(false) makes that button the only way to close it.
                        public void onClick(final DialogInterface dialog, final int id) {

                        }
                    });
            builder.create().show();
            ProgressBar pbr = findViewById(R.id.pbr);
            pbr.setVisibility(View.GONE);
            TextView ldng_txt =  findViewById(R.id.ldng_txt);
            ldng_txt.setText("No Internet Connection");

        }
    }

    private class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Because this method returns true, the WebView never loads the link by itself. It
            // loads here only when online; offline, a toast appears and the current page stays.
            if(isDeviceConnected()) {
                view.loadUrl(url);
                WebView htm_WebView = findViewById(R.id.wbvw);
                RelativeLayout loadingPanel = findViewById(R.id.loadingpanel);
                loadingPanel.setVisibility(View.VISIBLE);
                htm_WebView.setVisibility(View.GONE);
            }
            else
            {
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }

            return true;
        }

        /**
         * Runs after every finished load, including links loaded from shouldOverrideUrlLoading, so
         * the panel shown there is hidden again here.
         */
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            WebView htm_WebView = findViewById(R.id.wbvw);
            RelativeLayout loadingPanel = findViewById(R.id.loadingpanel);
            loadingPanel.setVisibility(View.GONE);
            htm_WebView.setVisibility(View.VISIBLE);
        }
    }

    private Boolean isDeviceConnected() {
        final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as connected; a null active network means
        // offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        startGoBack();
    }

    public  void goBack()
    {
        imgbtn_goBack= findViewById(R.id.imgbck);
        imgbtn_goBack.setOnClickListener((v) ->{
            startGoBack();
        });
    }

    public void startGoBack()
    {
        SharedPreferences sharedPref = getSharedPreferences("myPrefs",Context.MODE_PRIVATE);
        // The default "0" applies when the key was never written, so only an explicit "ntfy"
        // triggers the redirect.
        String is_notification = sharedPref.getString("is_ttrl_or_exmpl","0");
        if (is_notification.equals("ntfy")) {
            Intent intent = new Intent(open_notification.this, brwsr_ttrl.class);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("is_ttrl_or_exmpl","ttrl");
            // commit writes synchronously, so the new value is stored before brwsr_ttrl is
            // started.
            editor.commit();// Applying the changes
            startActivity(intent);

        }
        // Runs on both paths, so this activity closes whether or not brwsr_ttrl was opened.
        finish();
    }
}
