/*
 * Shows the privacy screen with a banner ad, a back button and a menu button. onCreate loads the
 * ad into adView and then wires both buttons. The back button hands this activity to goback's
 * onlyback, and the menu button is passed, with this activity, to popupmenu's menu.
 */
package com.draledor.csstutorial;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

public class privacy extends AppCompatActivity {

    ImageButton imgbtn_goBack,imgbtn_popmenu;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        mAdView = findViewById(R.id.adView);
        new ads().intializeads(mAdView, getApplicationContext());
        goBack();
        popupmenu();
    }

    public void goBack()
    {
        imgbtn_goBack= findViewById(R.id.imgbck);
        imgbtn_goBack.setOnClickListener((v) -> {
            new goback().onlyback(privacy.this);
        });
    }

    public void popupmenu()
    {
        popupmenu p = new popupmenu();
        imgbtn_popmenu = findViewById(R.id.vdts);
        p.menu(imgbtn_popmenu,this);
    }
}
