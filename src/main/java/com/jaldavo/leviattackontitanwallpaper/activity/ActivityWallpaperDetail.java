/*
 * Shows a full-screen pager of wallpaper images bundled in the app's assets under
 * SubWallpaper/<name>. The name comes from the launching intent with its last four characters cut
 * off. onCreate reads that name, and getImage lists the asset folder, attaches the pager adapter
 * and wires the buttons. checkFav then syncs the favourite icon with the database row keyed by the
 * uncut name. Next and previous buttons move the pager and a 1-based counter, the set button
 * passes the current file to ActivitySetWallpaper, and share sends a PNG snapshot of the visible
 * page.
 */
package com.jaldavo.leviattackontitanwallpaper.activity;

import android.content.Context;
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
import com.jaldavo.leviattackontitanwallpaper.model.ItemWallpaperFavourite;
import com.jaldavo.leviattackontitanwallpaper.utils.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import uc.benkkstudio.abenkgdprlibrary.AbenkAdmob;
import uc.benkkstudio.abenkgdprlibrary.AbenkGDPR;

public class ActivityWallpaperDetail extends AppCompatActivity {

    /**
     * Process-wide database singleton, initialised in onCreate with the application context so it
     * does not hold on to this activity.
     */
    private WallpaperDatabaseHelper.DatabaseManager databaseManager;
    ViewPager viewPager;
    public WallpaperDatabaseHelper wallpaperDatabaseHelper;
    FloatingActionButton menuNext,menuPrev,menuShare,menuSet,menuHome;
    int next;
    /**
     * Holds the intent extra exactly as received, extension included; it is the key for favourite
     * rows, while FOLDER_NAME holds the cut name used for asset paths.
     */
    String folder;
    SensorManager sensorManager;
    String[] str_image;
    String FOLDER_NAME;
    TextView textCount;
    Handler handler;
    /**
     * position is still 0 when getImage uses it, so the pager opens on the first image; COUNT
     * counts next and previous taps together toward the next interstitial.
     */
    int position;int COUNT = 0;
    /**
     * 1-based page number shown in textCount, kept separately from the pager's own index.
     */
    int pos;
    Boolean isDownloadAvailable = false;
    AbenkAdmob abenkAdmob;
    InterstitialAd interstitialAd;
    /**
     * Counts back presses toward the next interstitial; it is reset each time the ad is shown.
     */
    int BACK_COUNT = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_detail);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The interstitial is loaded up front so the button and back handlers can show it later
        // without waiting.
        abenkAdmob = new AbenkAdmob(ActivityWallpaperDetail.this,interstitialAd);
        abenkAdmob.loadInterstitialAd(Constant.admob_interstitial);

        menuNext = findViewById(R.id.menuNext);
        menuPrev = findViewById(R.id.menuPrev);
        menuShare = findViewById(R.id.menuShare);
        menuSet = findViewById(R.id.menuSet);
        textCount = findViewById(R.id.textCount);
        menuHome = findViewById(R.id.menuHome);

        FOLDER_NAME = getIntent().getStringExtra("FOLDER_NAME");
        folder = FOLDER_NAME;
        // Cuts a four-character extension, for example "levi.jpg" becomes "levi"; a missing extra
        // or a name shorter than four characters throws here.
        FOLDER_NAME = removeExtension(FOLDER_NAME);

        viewPager = findViewById(R.id.image_slider);
        // While a fake drag is active, ViewPager eats real touch events without scrolling, so
        // pages change only through the next and previous buttons.
        viewPager.beginFakeDrag();

        handler = new Handler();

        getImage(); //metode mendapatkan folder image dri asset

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        wallpaperDatabaseHelper = new WallpaperDatabaseHelper(this);

        databaseManager = WallpaperDatabaseHelper.DatabaseManager.INSTANCE;
        databaseManager.init(getApplicationContext());

        // Read after getImage has set the pager, so it holds the pager's current item.
        position = viewPager.getCurrentItem();

        // Must run after wallpaperDatabaseHelper is created above, since checkFav queries it.
        checkFav();
    }


    private static String removeExtension(String str) {
        // Assumes the name ends in a dot and three letters; a longer extension would leave part of
        // it in the result.
        return str.substring(0, str.length() - 4);
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner; for example, 1080 px at
     * density 3.0 gives a 360 dp wide ad.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void getImage() {
        try {
            // Compares the cut name with the entries directly under SubWallpaper. If it is absent,
            // only the toast is shown and str_image stays null, so the buttons are never wired.
            if (Arrays.asList(getAssets().list("SubWallpaper")).contains(FOLDER_NAME)) {
                Log.d("ABENK","EXIST");
                String[] files = getAssets().list("SubWallpaper/" + FOLDER_NAME);
                // The asset file names become the pager's data, in the order the asset list
                // returns them.
                str_image = files;
                ImagePagerAdapter adapter = new ImagePagerAdapter();
                viewPager.setAdapter(adapter);
                viewPager.setCurrentItem(position);
                initButton();

                // The banner is built in code and added to ll_ads only when this constant enables
                // it.
                if (Constant.SHOW_BANNER_DETAIL) {
                    LinearLayout adContainer = findViewById(R.id.ll_ads);
                    AdView bannerAd = new AdView(this);
                    bannerAd.setAdUnitId(Constant.admob_banner);
                    bannerAd.setAdSize(getAdSize());
                    bannerAd.loadAd(AbenkGDPR.getAdRequest(this));
                    adContainer.addView(bannerAd);
                }

            } else {
                Toast.makeText(this, "Folder " + FOLDER_NAME + " tidak ada di assets.", Toast.LENGTH_LONG).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty result sets the outline icon. Otherwise the filled icon is set only if the first
     * row's image URL equals folder; in any other case the icon is left unchanged.
     */
    public void checkFav(){
        List<ItemWallpaperFavourite> wallpaperFavouriteList = wallpaperDatabaseHelper.getFavRow(folder);
        if(wallpaperFavouriteList.size() == 0){
            menuHome.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite));
        }else {
            if (wallpaperFavouriteList.get(0).getImageUrl().equals(folder)) {
                menuHome.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_fill));
            }
        }
    }

    /**
     * The total is captured once, and the counter starts at position + 1, so it shows "1/N" on the
     * first page.
     */
    private void initButton(){
        int lenght = str_image.length;
        pos = position+1;
        textCount.setText(pos + "/" + lenght);
        menuNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The counter stops at the last page; for example, with 10 images, a tap on 10/10
                // leaves it at 10 while the pager stays on its last item.
                if (pos == str_image.length) {
                    //do nth
                } else {
                    pos = pos + 1;
                }
                viewPager.setCurrentItem(getItemofviewpager(1), true);
                textCount.setText(pos + "/" + lenght);
                COUNT++;
                // Every 25th navigation tap, counting next and previous together, shows the
                // interstitial and restarts the count.
                if (COUNT == 25) {
                    COUNT = 0;
                    abenkAdmob.showInterstitialAd();
                }
            }
        });

        menuPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The counter stops at 1, matching the pager's clamp at index 0.
                if (pos == 1) {
                    //do nth
                } else {
                    pos--;
                }
                viewPager.setCurrentItem(getItemofviewpager(-1), true);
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
                // Toggles the favourite: with no row, it adds one; with a row whose image URL
                // matches folder, it removes it.
                List<ItemWallpaperFavourite> wallpaperFavouriteList = wallpaperDatabaseHelper.getFavRow(folder);
                if(wallpaperFavouriteList.size() == 0){
                    addtoFav();
                }else{
                    if(wallpaperFavouriteList.get(0).getImageUrl().equals(folder)) {
                        RemoveFav();
                    }
                }
            }
        });

        menuSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The file is chosen from the pager's own index rather than pos, so the set screen
                // always gets the page on display.
                Log.d("ABENK",str_image[viewPager.getCurrentItem()]);
                Intent i = new Intent(ActivityWallpaperDetail.this, ActivitySetWallpaper.class);
                i.putExtra("IMAGE_URL", str_image[viewPager.getCurrentItem()]);
                i.putExtra("IMAGE_PATH", FOLDER_NAME);
                startActivity(i);
            }
        });

    }

    public void addtoFav(){
        wallpaperDatabaseHelper.AddtoFavorite(new ItemWallpaperFavourite(folder));
        Toast.makeText(getApplicationContext(),"Added to Favorite",Toast.LENGTH_SHORT).show();
        menuHome.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_fill));
    }

    public void RemoveFav(){
        wallpaperDatabaseHelper.RemoveFav(new ItemWallpaperFavourite(folder));
        Toast.makeText(getApplicationContext(),"Removed from Favorite",Toast.LENGTH_SHORT).show();
        menuHome.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite));
    }

    /**
     * Returns the current index plus an offset; ViewPager.setCurrentItem clamps values past either
     * end to 0 or count - 1.
     */
    private int getItemofviewpager(int i){
        return viewPager.getCurrentItem() + i;
    }

    /**
     * Reads str_image and FOLDER_NAME from the activity, so both must be set before the adapter is
     * attached.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        ImagePagerAdapter() {
            inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            return str_image.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated page view itself, so a page matches its key by
            // identity.
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View imageLayout = inflater.inflate(R.layout.view_pager_wallpaper, container, false);
            ImageView imageView = imageLayout.findViewById(R.id.image);
            final ProgressBar spinner = imageLayout.findViewById(R.id.loading);
            // Glide loads straight from the asset folder through the android_asset file URI, using
            // the same drawable as placeholder and error image, and center-crops the result.
            GlideApp.with(ActivityWallpaperDetail.this).load(("file:///android_asset/SubWallpaper/"+ FOLDER_NAME+"/" + str_image[position])).error(R.drawable.ic_placeholder_wallpaper).centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_placeholder_wallpaper).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    spinner.setVisibility(View.GONE);
                    // Returning false in both callbacks lets Glide still put the image or error
                    // drawable into the target; the listener only hides the spinner.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    spinner.setVisibility(View.GONE);
                    return false;
                }
            }).into(imageView);
            // The page is inserted at child index 0, and destroyItem later removes it by
            // reference.
            container.addView(imageLayout, 0);

            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public void onBackPressed() {
        // The counter is incremented before the test. On the 25th press the ad is shown and the
        // count reset instead of calling super; every other press gets the default back handling.
        if (++BACK_COUNT == 25) {
            abenkAdmob.showInterstitialAd();
            BACK_COUNT = 0;
        } else super.onBackPressed();
    }

    public void SharingToSocialMedia(){
        try {
            viewPager.setDrawingCacheEnabled(true);
            // Copies the pager's drawing cache, so the bitmap is a snapshot of the visible,
            // center-cropped page rather than the original asset file.
            Bitmap bitmap = Bitmap.createBitmap(viewPager.getDrawingCache());

            File file = new File(Environment.getExternalStorageDirectory(), "images");
            file.mkdirs();
            // Each share writes to the same images/image.png on external storage, replacing the
            // previous snapshot.
            FileOutputStream stream = new FileOutputStream(file + "/image.png");
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();

            // The file is wrapped in a content URI through FileProvider, so the receiving app can
            // read it through this app's provider.
            Uri bmpUri = FileProvider.getUriForFile(ActivityWallpaperDetail.this, "com.jaldavo.leviattackontitanwallpaper.provider", new File(file + "/image.png"));

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Get this app on https://play.google.com/store/apps/details?id=" + getPackageName());
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            // Sends the snapshot together with a text link to the app's store page, built from the
            // package name.
            startActivity(shareIntent);

        }catch(IOException e){
            Log.d("ABENK : ",e.getMessage());
            e.printStackTrace();
            // Any I/O failure while writing the file ends here with a toast, and no share intent
            // is sent.
            Toast.makeText(getApplicationContext(), "Could not share the wallpaper", Toast.LENGTH_SHORT).show();
        }

    }

}
