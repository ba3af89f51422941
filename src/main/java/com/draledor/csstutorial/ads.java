/*
 * Starts the Mobile Ads SDK with an empty completion callback and then requests a banner into the
 * given AdView straight away, without waiting for initialization to finish. Each screen passes in
 * the banner from its own layout.
 */
package com.draledor.csstutorial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class ads {

    public void intializeads(AdView mAdView,Context ctx){

        MobileAds.initialize(ctx, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
}
