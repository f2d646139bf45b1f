/*
 * Binds home-screen wallpaper entries to grid cells with a title, and uses each ModelHome.type to
 * choose between a remote URL and a file in the bundled MainWallpaper assets. A tap waits 500 ms,
 * then opens ActivityWallpaperDetail for type 0. For any other type it stores the item as the only
 * element of Constant.arrayListDetail and opens ActivityWallpaperDetailOnline, which reads that
 * list. Every fourth opening shows an interstitial loaded when the adapter was created.
 * coolNumberFormat is a static helper that shortens counts with a K, M, B, T, P or E suffix.
 */
package com.jaldavo.leviattackontitanwallpaper.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.InterstitialAd;
import com.jaldavo.leviattackontitanwallpaper.GlideApp;
import com.jaldavo.leviattackontitanwallpaper.R;
import com.jaldavo.leviattackontitanwallpaper.activity.ActivityWallpaperDetail;
import com.jaldavo.leviattackontitanwallpaper.activity.ActivityWallpaperDetailOnline;
import com.jaldavo.leviattackontitanwallpaper.model.ModelHome;
import com.jaldavo.leviattackontitanwallpaper.utils.Constant;

import java.text.DecimalFormat;
import java.util.ArrayList;

import uc.benkkstudio.abenkgdprlibrary.AbenkAdmob;

public class AdapterWallpaperRecent extends RecyclerView.Adapter<AdapterWallpaperRecent.ViewHolder> {

    private Context context;
    private ArrayList<ModelHome> arrayList;
    private String[] list;
    private InterstitialAd interstitialAd;
    AbenkAdmob abenkAdmob;
    /**
     * Openings since the last interstitial, shared by all rows of this adapter.
     */
    int count = 0;
    public AdapterWallpaperRecent(Activity context, ArrayList<ModelHome> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        abenkAdmob = new AbenkAdmob(context, null);
        abenkAdmob.loadInterstitialAd(Constant.admob_interstitial);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private MaterialRippleLayout ripple;
        public ImageView imageView;
        public TextView txt_cat, tv_ad;

        public ViewHolder(View view) {
            super(view);
            ripple = view.findViewById(R.id.ripple);
            imageView = view.findViewById(R.id.item);
            tv_ad = view.findViewById(R.id.tv_ad);
            txt_cat = view.findViewById(R.id.txt_cat);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_wallpaper, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ModelHome modelHome = arrayList.get(position);

        String url = modelHome.type == 1 ? modelHome.home_url : "file:///android_asset/MainWallpaper/" + modelHome.home_url ;

        GlideApp.with(context)
                .load(url)
                .error(R.drawable.ic_placeholder_wallpaper)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_placeholder_wallpaper)
                .into(holder.imageView);

        // The title comes from the model as-is; an empty title leaves the label blank.
        holder.txt_cat.setText(modelHome.home_title);

        // item click
        holder.ripple.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Only type 0 goes to the asset detail screen, with the folder name and
                        // this row's position as captured when the row was bound.
                        if (modelHome.type == 0){

                            Intent i = new Intent(context, ActivityWallpaperDetail.class);
                            i.putExtra("FOLDER_NAME", modelHome.home_url);
                            i.putExtra("POSITION", position);
                            context.startActivity(i);

                        } else {
                            // A fresh one-element list is assigned before the online screen
                            // starts, because that activity reads Constant.arrayListDetail.get(0)
                            // while it is created; any earlier list is dropped.
                            Constant.arrayListDetail = new ArrayList<>();
                            Constant.arrayListDetail.add(modelHome);
                            Intent intent = new Intent(context, ActivityWallpaperDetailOnline.class);
                            context.startActivity(intent);

                        }
                        // Both branches count, so every fourth opening of either kind shows the
                        // interstitial and resets the count.
                        count++;
                        if (count == 4) {
                            count = 0;
                            abenkAdmob.showInterstitialAd();
                        }
                    }
                }, 500);
            }
        });
    }

    /**
     * Drops the last four characters, e.g. "wall.jpg" becomes "wall". Strings shorter than four
     * characters make substring throw StringIndexOutOfBoundsException.
     */
    private static String removeExtension(String str) {
        return str.substring(0, str.length() - 4);
    }

    /**
     * Values below 1000, negatives included, come back as plain digits.
     */
    public static String coolNumberFormat(long number) {
        if (number < 1000) {
            return "" + number;
        } else {
            double d = number;
            // exp is the base-1000 order of magnitude, e.g. 1500 gives log(1500)/log(1000) ≈ 1.06,
            // so exp is 1. Then 1500/1000 formats as "1.5" and suffix index 0 is 'K', giving
            // "1.5K", while 2,500,000 gives exp 2 and "2.5M". DecimalFormat "0.#" keeps at most
            // one decimal, and Long.MAX_VALUE reaches exp 6, the last suffix 'E'.
            int exp = (int) (Math.log(d) / Math.log(1000.0d));
            return String.format("%s%c", new DecimalFormat("0.#").format(d / Math.pow(1000.0d, exp)), "KMBTPE".charAt(exp - 1));
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed in, so it changes only when that same list does.
        return arrayList.size();
    }

}
