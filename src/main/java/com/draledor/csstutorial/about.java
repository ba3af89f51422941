/*
 * Static screen that loads a banner ad, sends its back button through goback.onlyback, and
 * attaches the shared popup menu to its menu button. All of this runs in onCreate after
 * setContentView, because each step looks up its view by id.
 */
package com.draledor.csstutorial;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

public class about extends AppCompatActivity {

    ImageButton imgbtn_goBack, imgbtn_popmenu;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        mAdView = findViewById(R.id.adView);
        // The banner setup needs the AdView found above, so it must run after setContentView.
        new ads().intializeads(mAdView,getApplicationContext());

        goBack();
        popupmenu();
    }

    public void goBack(){

        // The button is looked up when this method is called, so goBack only works after the
        // layout is set.
        imgbtn_goBack = findViewById(R.id.imgbck);
        imgbtn_goBack.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                new goback().onlyback(about.this);
            }
        });
    }


    public void popupmenu(){
        popupmenu popupmenu = new popupmenu();
        imgbtn_popmenu = findViewById(R.id.vdts);
        popupmenu.menu(imgbtn_popmenu,this);
    }


}
