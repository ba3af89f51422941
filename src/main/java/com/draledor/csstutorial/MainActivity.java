/*
 * Shows a full-screen splash layout, waits a fixed delay, then opens the next screen and finishes
 * itself. If the launching intent carries a "click_action" extra, its value goes to
 * open_notification as "frm_url"; otherwise brwsr_ttrl opens. Before either screen starts, the
 * "is_ttrl_or_exmpl" entry in the "myPrefs" preferences is set to "ntfy" or "ttrl" to record which
 * route was taken.
 */
package com.draledor.csstutorial;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds before the next screen opens.
     */
    private static int SPLASH_SCREEN_TIME_OUT = 1200;
    /**
     * Kept as a field so onDestroy can remove the pending routing callback.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run() {
                if (getIntent().hasExtra("click_action")){
                    // Every extra is read as a string, but only the "click_action" key starts a
                    // screen.
                    for (String key : getIntent().getExtras().keySet()) {
                        String frm_url = getIntent().getExtras().getString(key);
                        if(key.equals("click_action")){
                            SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("myPrefs",MODE_PRIVATE).edit();
                            editor.putString("is_ttrl_or_exmpl","ntfy");
                            // commit writes synchronously, so the route marker is stored before
                            // the next screen starts.
                            editor.commit();
                            Intent i = new Intent(getApplicationContext(),open_notification.class);
                            i.putExtra("frm_url",frm_url);
                            startActivity(i);
                        }
                    }
                } else{
                    Intent i = new Intent(MainActivity.this, brwsr_ttrl.class);
                    SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("myPrefs",MODE_PRIVATE).edit();
                    editor.putString("is_ttrl_or_exmpl","ttrl");
                    editor.commit();
                    startActivity(i);
                }
                // Finishing removes the splash from the back stack, so Back from the next screen
                // does not return here.
                finish();
            }
        }, SPLASH_SCREEN_TIME_OUT);
    }

    @Override
    protected void onDestroy() {
        // A splash closed before its delay opens no next screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
