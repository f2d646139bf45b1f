/*
 * Binds favourite wallpapers to a grid of lsv_item_wallpaper cells, loading each image from the
 * bundled MainWallpaper assets by its stored file name. A tap waits 500 ms, then opens
 * ActivityWallpaperDetail with that file name as FOLDER_NAME. One AbenkAdmob per adapter starts
 * loading an interstitial on construction and shows it after every fourth opened wallpaper.
 */
package com.jaldavo.leviattackontitanwallpaper.adapter;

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
import com.jaldavo.leviattackontitanwallpaper.fragment.FragmentWallpaperFavourite;
import com.jaldavo.leviattackontitanwallpaper.model.ItemWallpaperFavourite;
import com.jaldavo.leviattackontitanwallpaper.utils.Constant;

import java.util.List;

import uc.benkkstudio.abenkgdprlibrary.AbenkAdmob;

public class AdapterWallpaperFavourite extends RecyclerView.Adapter<AdapterWallpaperFavourite.ViewHolder> {

    private Context context;
    private InterstitialAd interstitialAd;
    private AbenkAdmob abenkAdmob;
    private FragmentWallpaperFavourite fragment;
    private List<ItemWallpaperFavourite> arrayPojo;
    /**
     * Openings across all rows since the last interstitial; it returns to 0 when the fourth one
     * shows an ad.
     */
    private int count = 0;

    public AdapterWallpaperFavourite(Context context, List<ItemWallpaperFavourite> arrayPojo, FragmentWallpaperFavourite fragment) {
        this.context = context;
        this.arrayPojo = arrayPojo;
        this.fragment = fragment;
        // The interstitial starts loading as soon as the adapter is built, ahead of the first
        // click.
        abenkAdmob = new AbenkAdmob(context, interstitialAd);
        abenkAdmob.loadInterstitialAd(Constant.admob_interstitial);
    }


    /**
     * Caches the cell views so each bind skips the findViewById lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private MaterialRippleLayout ripple;
        private ImageView imageView;
        private TextView tv_ad;

        private ViewHolder(View view) {
            super(view);
            ripple = view.findViewById(R.id.ripple);
            imageView = view.findViewById(R.id.item);
            tv_ad = view.findViewById(R.id.tv_ad);
        }

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_wallpaper, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position indexes arrayPojo directly, so the list must not change size without the
        // adapter being notified.
        final ItemWallpaperFavourite itemWallpaperFavourite = arrayPojo.get(position);

        GlideApp.with(context)
                .load("file:///android_asset/MainWallpaper/" + itemWallpaperFavourite.getImageUrl())
                .error(R.drawable.ic_placeholder_wallpaper)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_placeholder_wallpaper)
                .into(holder.imageView);

        // item click
        holder.ripple.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The Runnable is posted with a 500 ms delay on a Handler for the click's thread,
                // so the detail screen starts after that pause, not at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Intent i = new Intent(context, ActivityWallpaperDetail.class);
                        i.putExtra("FOLDER_NAME", itemWallpaperFavourite.getImageUrl());
                        context.startActivity(i);
                        // The count rises only after the start request, so the 4th, 8th, 12th
                        // opening and so on shows the interstitial right after starting the detail
                        // screen.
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

    @Override
    public int getItemCount() {
        return arrayPojo.size();
    }
}
