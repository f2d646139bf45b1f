/*
 * Shows the saved favourite wallpapers in a two-column grid, or an empty-state layout when there
 * are none. The list is read from the database when the view is created. It is read again, with a
 * fresh adapter, on every resume, so changes made while away show up on return. The shared
 * DatabaseManager connection is opened in onCreateView and onResume and closed in onPause and
 * onDestroyView. A separate helper instance runs the queries.
 */
package com.jaldavo.leviattackontitanwallpaper.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jaldavo.leviattackontitanwallpaper.R;
import com.jaldavo.leviattackontitanwallpaper.adapter.AdapterWallpaperFavourite;
import com.jaldavo.leviattackontitanwallpaper.database.WallpaperDatabaseHelper;
import com.jaldavo.leviattackontitanwallpaper.model.ItemWallpaperFavourite;
import com.jaldavo.leviattackontitanwallpaper.utils.BenkkStudio;
import com.jaldavo.leviattackontitanwallpaper.utils.Constant;
import com.jaldavo.leviattackontitanwallpaper.utils.RecyclerViewDecoration;

import java.util.ArrayList;
import java.util.List;

import uc.benkkstudio.abenkgdprlibrary.AbenkGDPR;

public class FragmentWallpaperFavourite extends Fragment {

    RecyclerView recyclerView;
    AdapterWallpaperFavourite adapterWallpaperFavourite;
    List<ItemWallpaperFavourite> listItem;
    private WallpaperDatabaseHelper.DatabaseManager databaseManager;
    WallpaperDatabaseHelper databaseHandlerFavorite;
    LinearLayout linearLayout;
    ArrayList<String> list_image;
    String[] str_list_image;
    int count = 0;
    InterstitialAd interstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wallpaper_favourite, container, false);
        setHasOptionsMenu(true);
        loadInterstitialAd();
        recyclerView = rootView.findViewById(R.id.recycler_view);
        databaseHandlerFavorite = new WallpaperDatabaseHelper(getActivity());
        // The enum instance is shared process-wide, so this init reuses an already open connection
        // if another screen opened it.
        databaseManager = WallpaperDatabaseHelper.DatabaseManager.INSTANCE;
        databaseManager.init(getActivity());
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        RecyclerViewDecoration decoration = new RecyclerViewDecoration(getActivity(), R.dimen.item_offset);
        recyclerView.addItemDecoration(decoration);
        listItem = databaseHandlerFavorite.getAllData();
        // The adapter receives this fragment along with the list.
        adapterWallpaperFavourite = new AdapterWallpaperFavourite(getActivity(), listItem, FragmentWallpaperFavourite.this);
        recyclerView.setAdapter(adapterWallpaperFavourite);
        linearLayout = rootView.findViewById(R.id.lyt_no_favorite);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (!databaseManager.isDatabaseClosed()) {
            databaseManager.closeDatabase();
        }
        // The query helper is closed separately, because the manager closes only its own helper
        // and connection.
        databaseHandlerFavorite.close();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        listItem = databaseHandlerFavorite.getAllData();
        // The list is shown when favourites exist, and the empty-state view otherwise.
        if (listItem.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
        }
        // A new adapter over the freshly read list replaces the one from onCreateView instead of
        // updating it in place.
        adapterWallpaperFavourite = new AdapterWallpaperFavourite(getActivity(), listItem, FragmentWallpaperFavourite.this);
        recyclerView.setAdapter(adapterWallpaperFavourite);
        // Rebuilds the favourites' image URLs as a list and then an array in the same order. With
        // three favourites, the array ends holding those three URLs. Starting from a zero-length
        // array makes toArray allocate a right-sized one on each pass.
        list_image = new ArrayList<>();
        str_list_image = new String[list_image.size()];
        for (int i = 0; i < listItem.size(); i++) {
            ItemWallpaperFavourite favourite = listItem.get(i);
            list_image.add(favourite.getImageUrl());
            str_list_image = list_image.toArray(str_list_image);
        }
        // Reopens the shared connection that onPause closed, so each resume pairs with the close
        // in the following pause.
        if (databaseManager == null) {
            databaseManager = WallpaperDatabaseHelper.DatabaseManager.INSTANCE;
            databaseManager.init(getActivity());
        } else if (databaseManager.isDatabaseClosed()) {
            databaseManager.init(getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the shared connection while the fragment is out of the foreground; onResume opens
        // it again.
        if (!databaseManager.isDatabaseClosed()) {
            databaseManager.closeDatabase();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.search, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.rate:
                BenkkStudio.rate(getActivity());
                return true;
            case R.id.share:
                BenkkStudio.share(getActivity());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Loads an interstitial using the request from AbenkGDPR. After each close it loads another
     * with a plain AdRequest, so one is ready for the next show.
     */
    private void loadInterstitialAd() {

        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(Constant.admob_interstitial);
        interstitialAd.loadAd(AbenkGDPR.getAdRequest(getActivity()));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * Shows the ad only once it has finished loading, and otherwise does nothing.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

}
