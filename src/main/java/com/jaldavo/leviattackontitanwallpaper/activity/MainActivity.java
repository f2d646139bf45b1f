/*
 * Shows the main layout and keeps one fragment in its container, swapping it as bottom-navigation
 * items are chosen. The favourites item shows FragmentWallpaperFavourite, and any other item shows
 * FragmentRecentWallpaper.
 */
package com.jaldavo.leviattackontitanwallpaper.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.jaldavo.leviattackontitanwallpaper.R;
import com.jaldavo.leviattackontitanwallpaper.fragment.FragmentRecentWallpaper;
import com.jaldavo.leviattackontitanwallpaper.fragment.FragmentWallpaperFavourite;

/**
 * The launcher: the home grid, and the favourites one tab away.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Every selection builds a new fragment, and replace drops the old one, so a tab's
                // state is not kept across switches.
                showFragment(item.getItemId() == R.id.nav_favourite ? new FragmentWallpaperFavourite() : new FragmentRecentWallpaper());
                // Returning true lets the bar mark the item as selected.
                return true;
            }
        });
        // Only on a first start: after recreation the fragment manager restores the shown fragment
        // itself, and another one added here would replace it.
        if (savedInstanceState == null) {
            showFragment(new FragmentRecentWallpaper());
        }
    }

    private void showFragment(Fragment fragment) {
        // commit does not swap at once; the change runs on a later main-looper turn, which is why
        // callers wait for the new views.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
