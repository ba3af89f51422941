/*
 * Attaches a click listener to the given button. Each click builds a new PopupMenu from
 * R.menu.menu_main, anchored at that button. Choosing an item starts about or privacy from the
 * given activity. Nothing is kept between clicks, so the menu is rebuilt every time.
 */
package com.draledor.csstutorial;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupMenu;

/**
 * The menu behind each screen's vdts button: About and Privacy Policy.
 */
public class popupmenu {

    public void menu(final ImageButton imgbtn_popmenu, final Activity activity){
        imgbtn_popmenu.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(activity, imgbtn_popmenu);
                popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Any item id other than R.id.about opens privacy, so a new entry in the
                        // menu resource would land there unless this choice changes.
                        Class<?> screen = item.getItemId() == R.id.about ? about.class : privacy.class;
                        activity.startActivity(new Intent(activity, screen));
                        return true;
                    }
                });
                popup.show();
            }
        });
    }
}
