/*
 * Shows a full-screen pager of remote wallpapers from the child_wallpaper list of the first entry
 * in Constant.arrayListDetail, which AdapterWallpaperRecent fills with the tapped item just before
 * starting this screen. onCreate builds the pager and buttons through getImage and initButton. The
 * Next and Prev buttons then move the pager one page at a time and keep a 1-based counter label in
 * step. Share renders the visible pager to a PNG and hands it to other apps through a
 * FileProvider, and Set passes the current image URL on to ActivitySetWallpaper. An interstitial
 * is shown after every 25 taps of Next and Prev together, and on every 25th back press.
 */
package com.jaldavo.leviattackontitanwallpaper.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jaldavo.leviattackontitanwallpaper.GlideApp;
import com.jaldavo.leviattackontitanwallpaper.R;
import com.jaldavo.leviattackontitanwallpaper.database.WallpaperDatabaseHelper;
import com.jaldavo.leviattackontitanwallpaper.utils.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import uc.benkkstudio.abenkgdprlibrary.AbenkAdmob;
import uc.benkkstudio.abenkgdprlibrary.AbenkGDPR;

public class ActivityWallpaperDetailOnline extends AppCompatActivity {

    ViewPager viewPager;
    InterstitialAd interstitialAd;
    AbenkAdmob abenkAdmob;
    Handler handler;
    TextView textCount;
    SensorManager sensorManager;
    /**
     * COUNT counts Next and Prev taps together toward the next interstitial. pos is the 1-based
     * page number shown in textCount, and position is read once to seed pos.
     */
    int COUNT = 0, next, position, pos;
    FloatingActionButton menuShare, menuNext, menuPrev, menuSet, menuHome;
    Boolean isDownloadAvailable = false;
    public WallpaperDatabaseHelper wallpaperDatabaseHelper;
    private WallpaperDatabaseHelper.DatabaseManager databaseManager;
    /**
     * Back presses since the last interstitial; it resets when the 25th press shows an ad.
     */
    int BACK_COUNT = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_detail_online);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The interstitial starts loading here so it can be ready when the tap or back-press
        // counters reach 25.
        abenkAdmob = new AbenkAdmob(this, interstitialAd);
        abenkAdmob.loadInterstitialAd(Constant.admob_interstitial);

        menuNext = findViewById(R.id.menuNext);
        menuPrev = findViewById(R.id.menuPrev);
        menuShare = findViewById(R.id.menuShare);
        menuSet = findViewById(R.id.menuSet);
        textCount = findViewById(R.id.textCount);
        menuHome = findViewById(R.id.menuHome);
        viewPager = findViewById(R.id.image_slider);
        // While a fake drag is in progress, ViewPager consumes real touch events without acting on
        // them, so pages change only through the Next and Prev buttons.
        viewPager.beginFakeDrag();

        handler = new Handler();
        // getImage must run after the views are looked up, because initButton, called from it,
        // writes textCount and sets the button listeners.
        getImage();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        wallpaperDatabaseHelper = new WallpaperDatabaseHelper(this);
        databaseManager = WallpaperDatabaseHelper.DatabaseManager.INSTANCE;
        databaseManager.init(getApplicationContext());
        // The adapter was just set to item 0, so position is 0 here.
        position = viewPager.getCurrentItem();
        checkFav();
    }


    /**
     * Drops the last four characters, e.g. "wall.jpg" becomes "wall". A string shorter than four
     * characters makes substring throw StringIndexOutOfBoundsException.
     */
    private static String removeExtension(String str) {
        return str.substring(0, str.length() - 4);
    }


    private void getImage() {
        // The adapter reads Constant.arrayListDetail on each call, so that list must already hold
        // at least one entry or get(0) throws.
        ImagePagerAdapter adapter = new ImagePagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        initButton();

        // The banner is built in code and added to the ll_ads container only when the
        // detail-banner flag is on.
        if (Constant.SHOW_BANNER_DETAIL) {
            LinearLayout layout = findViewById(R.id.ll_ads);
            AdView mAdView = new AdView(this);
            mAdView.setAdUnitId(Constant.admob_banner);
            mAdView.setAdSize(getAdSize());
            mAdView.loadAd(AbenkGDPR.getAdRequest(this));
            layout.addView(mAdView);
        }
    }

    /**
     * Converts the screen width from pixels to dp, as the adaptive banner API expects. For
     * example, 1080 px at density 2.625 gives 411 dp after the int cast truncates.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (adWidthPixels / density));
    }


    private void initButton() {

        // The total after the slash is fixed when the listeners are built, since they capture
        // lenght.
        int lenght = Constant.arrayListDetail.get(0).child_wallpaper.size();
        // pos turns the 0-based pager index into the number in the label, e.g. index 0 with 12
        // images shows "1/12".
        pos = position + 1;
        textCount.setText(pos + "/" + lenght);



        menuNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // next can reach one past the last index, and ViewPager.setCurrentItem clamps it.
                // With 12 images at index 11, it asks for 12 and stays on 11.
                int next = getItemofviewpager(1);

                // pos stops at the list size, so with 12 images the label never goes past "12/12".
                if (pos != Constant.arrayListDetail.get(0).child_wallpaper.size()){
                    pos++;
                }

                viewPager.setCurrentItem(next,true);
                textCount.setText(pos + "/" + lenght);

                // COUNT is shared with Prev, so every 25th tap of either button shows the
                // interstitial and restarts the count at zero.
                COUNT++;
                if (COUNT == 25) {
                    COUNT = 0;
                    abenkAdmob.showInterstitialAd();
                }
            }
        });

        menuPrev.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // On the first page prev is -1, which setCurrentItem clamps back to 0.
                int prev = getItemofviewpager(-1);

                // pos stops at 1, mirroring the upper bound Next keeps.
                if (pos != 1){
                    pos--;
                }
                viewPager.setCurrentItem(prev, true);
                textCount.setText(pos + "/" + lenght);

                COUNT++;
                if (COUNT == 25) {
                    COUNT = 0;
                    abenkAdmob.showInterstitialAd();
                }
            }
        });

        menuShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                SharingToSocialMedia();
            }
        });

        menuHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            }
        });

        menuSet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The URL of the page currently shown goes to ActivitySetWallpaper. IMAGE_PATH
                // carries the literal text "FOLDER_NAME", and TYPE 1 is the value
                // AdapterWallpaperRecent uses for items whose URL is loaded as-is.
                Intent i = new Intent(ActivityWallpaperDetailOnline.this, ActivitySetWallpaper.class);
                i.putExtra("IMAGE_URL", Constant.arrayListDetail.get(0).child_wallpaper.get(viewPager.getCurrentItem()));
                i.putExtra("IMAGE_PATH", "FOLDER_NAME");
                i.putExtra("TYPE", 1);
                startActivity(i);
            }
        });
    }

    /**
     * Returns the current index shifted by i without range checks; callers rely on setCurrentItem
     * to clamp it.
     */
    private int getItemofviewpager(int i) {
        return viewPager.getCurrentItem() + i;
    }

    @Override
    public void onBackPressed() {
        // Every back press counts. On the 25th the interstitial is shown and the screen stays
        // open; any other press leaves the screen normally.
        BACK_COUNT = BACK_COUNT + 1;
        if (BACK_COUNT == 25) {
            abenkAdmob.showInterstitialAd();

            BACK_COUNT = 0;
        } else {
            super.onBackPressed();
        }
    }

    public void SharingToSocialMedia() {
        try {
            Bitmap icon;
            File file;
            // Captures what the pager shows right now, placeholder included if the image has not
            // loaded, by copying its drawing cache into a new bitmap.
            viewPager.setDrawingCacheEnabled(true);
            icon = Bitmap.createBitmap(viewPager.getDrawingCache());
            // Each share writes to the same images/image.png under external storage, replacing the
            // previous file.
            file = new File(Environment.getExternalStorageDirectory(), "images");
            file.mkdirs();
            FileOutputStream ostream = new FileOutputStream(file + "/image.png");
            icon.compress(Bitmap.CompressFormat.PNG, 100, ostream);
            ostream.close();

            // The authority must match a FileProvider declared in the manifest, and the file must
            // lie under a path that provider exposes, or getUriForFile throws
            // IllegalArgumentException.
            final Uri uri = FileProvider.getUriForFile(
                    this, "com.jaldavo.leviattackontitanwallpaper.provider", new File(file + "/image.png"));

            final Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setType("image/*");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "Get this app on https://play.google.com/store/apps/details?id=" + getPackageName());
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(sharingIntent);

        } catch (IOException e) {
            // I/O failures while creating or writing the PNG end up here, and the user sees a
            // short toast instead of the share sheet.
            Log.d("ABENK : ", e.getMessage());
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Could not share the wallpaper", Toast.LENGTH_SHORT).show();
        }
    }

    public void checkFav(){
    }


    /**
     * Each page is an inflated view_pager_wallpaper layout whose image is loaded with Glide from
     * the matching child_wallpaper entry.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        public ImagePagerAdapter() {
            inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            return Constant.arrayListDetail.get(0).child_wallpaper.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity with the view
            // decides which page a view belongs to.
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            View imageLayout = inflater.inflate(R.layout.view_pager_wallpaper, view, false);
            final ImageView imageView = imageLayout.findViewById(R.id.image);
            final ProgressBar spinner = imageLayout.findViewById(R.id.loading);

            // Glide shows the placeholder while loading and the same drawable on failure, and
            // caches both source and transformed images on disk.
            GlideApp.with(ActivityWallpaperDetailOnline.this)
                    .load(Constant.arrayListDetail.get(0).child_wallpaper.get(position))
                    .error(R.drawable.ic_placeholder_wallpaper)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_placeholder_wallpaper)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // The spinner hides on failure as well as on success. Returning false
                            // in both callbacks lets Glide still put the error or loaded drawable
                            // into the ImageView.
                            spinner.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            spinner.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(imageView);

            // The page is added to the container and returned as its own key, matching
            // isViewFromObject and destroyItem.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            // The key is the page view, so removing it from the container releases the page.
            container.removeView((View) object);
        }
    }


}
