/*
 * Reads a wallpaper address from the launching intent and loads it as a bitmap through the
 * generated GlideApp. It passes that bitmap to WallpaperManager, shows a toast for the outcome and
 * finishes after a load either succeeds or fails. A missing TYPE counts as 0, so only an explicit
 * 1 keeps IMAGE_URL as a full address. Any other TYPE treats IMAGE_URL as a file name inside an
 * asset folder.
 */
package com.jaldavo.leviattackontitanwallpaper.activity;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jaldavo.leviattackontitanwallpaper.GlideApp;

import java.io.IOException;

/**
 * Loads the chosen wallpaper, a bundled one (IMAGE_PATH folder, IMAGE_URL file) or, with TYPE 1,
 * the IMAGE_URL address, sets it as the device wallpaper and finishes.
 */
public class ActivitySetWallpaper extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("IMAGE_URL");
        if (getIntent().getIntExtra("TYPE", 0) != 1) {
            url = "file:///android_asset/SubWallpaper/" + getIntent().getStringExtra("IMAGE_PATH") + "/" + url;
        }
        GlideApp.with(this).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                try {
                    // setBitmap may throw IOException; the catch turns that into a failure toast
                    // instead of a crash, and the finish below still runs.
                    WallpaperManager.getInstance(ActivitySetWallpaper.this).setBitmap(resource);
                    Toast.makeText(getApplicationContext(), "Wallpaper set", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Toast.makeText(getApplicationContext(), "Could not set the wallpaper", Toast.LENGTH_SHORT).show();
                }
                // Finishing is the only sign a caller gets that the work is done; the test helper
                // setWallpaper polls isFinishing for it.
                finish();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                Toast.makeText(getApplicationContext(), "Could not load the wallpaper", Toast.LENGTH_SHORT).show();
                finish();
            }

            // Nothing to release, because the bitmap is not kept after onResourceReady.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
