/*
 * Fills a two-column wallpaper grid from two sources: image files in the app's MainWallpaper
 * assets folder, read synchronously, and a remote JSON list fetched through BSJson. Asset entries
 * get type 0 and no child list. Remote entries get type 1 plus the URLs of their child wallpapers.
 * Both sources feed the one listItemRecent list that the adapter holds. The options menu offers
 * rate and share actions.
 */
package com.jaldavo.leviattackontitanwallpaper.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.benkkstudio.bsjson.BSJson;
import com.benkkstudio.bsjson.Interface.BSJsonV2Listener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.jaldavo.leviattackontitanwallpaper.R;
import com.jaldavo.leviattackontitanwallpaper.adapter.AdapterWallpaperRecent;
import com.jaldavo.leviattackontitanwallpaper.model.ModelHome;
import com.jaldavo.leviattackontitanwallpaper.utils.BenkkStudio;
import com.jaldavo.leviattackontitanwallpaper.utils.Constant;
import com.jaldavo.leviattackontitanwallpaper.utils.RecyclerViewDecoration;

import java.io.IOException;
import java.util.ArrayList;

public class FragmentRecentWallpaper extends Fragment {

    /**
     * Shared by the asset loop, the network callback and the adapter. Replacing it after
     * setAdapterToListView would leave later remote entries out of the grid.
     */
    ArrayList<ModelHome> listItemRecent;

    String jsondat;

    private ProgressBar progressBar;
    RecyclerView recyclerView;
    AdapterWallpaperRecent adapterWallpaperRecent;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recent_wallpaper, container, false);
        setHasOptionsMenu(true);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        RecyclerViewDecoration itemDecoration = new RecyclerViewDecoration(getActivity(), R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);


        listItemRecent = new ArrayList<ModelHome>();

            String[] files = null;
            try {
                // list returns entry names inside the folder, not full paths, and each name
                // doubles as the URL stored in ModelHome. An IOException keeps only the entries
                // added before it.
                files = requireActivity().getAssets().list("MainWallpaper");
                for (String file : files) {
                    String wallpaperTitle = removeExtension(file);
                    String wallpaperUrl = file ;
                    listItemRecent.add(new ModelHome(wallpaperTitle, wallpaperUrl, 0 ,null));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // onLoaded adds to the same listItemRecent instance that setAdapterToListView hands to
            // the adapter, then tells the adapter, so remote entries land after the asset ones.
            new BSJson.Builder(getContext())
                    .setServer(Constant.wallpaper_json_url)
                    .setMethod(0)
                    .setListener(new BSJsonV2Listener() {
                        @Override
                        public void onLoaded(String result) {
                            try {
                                // Parse JSON response
                                JsonObject jsonObject = JsonParser.parseString(result).getAsJsonObject();
                                JsonArray wallpaperArray = jsonObject.getAsJsonArray("BENKKSTUDIO");

                                for (int i = 0; i < wallpaperArray.size(); i++) {
                                    JsonObject wallpaperObject = wallpaperArray.get(i).getAsJsonObject();
                                    // A fresh child list per parent keeps each entry's children
                                    // apart. For example, a parent with three child objects ends
                                    // with a list of exactly those three URLs.
                                    ArrayList<String> Childlist = new ArrayList<>();
                                    JsonArray childWallpapers = wallpaperObject.getAsJsonArray("child_wallpaper");
                                    Log.d("DEVLOG : ",""+childWallpapers.size());

                                    for (int x = 0; x < childWallpapers.size(); x++) {
                                        JsonObject childObject = childWallpapers.get(x).getAsJsonObject();
                                        String childUrl = childObject.get("wallpaper_url").getAsString();
                                        Childlist.add(childUrl);
                                    }

                                    String wallpaperTitle = wallpaperObject.get("wallpaper_title").getAsString();
                                    String wallpaperUrl = wallpaperObject.get("wallpaper_url").getAsString();
                                    listItemRecent.add(new ModelHome(wallpaperTitle, wallpaperUrl, 1 , Childlist));

                                }
                                // One full refresh after the loop, rather than one per item,
                                // redraws the grid once with every remote entry.
                                recyclerView.getAdapter().notifyDataSetChanged();

                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(String errorMessage) {
                            // A failed request leaves the asset entries in place and only shows a
                            // short toast.
                            Toast.makeText(getActivity(), "error", Toast.LENGTH_SHORT).show();
                            Log.d("devlog : " ,errorMessage);
                        }
                    })
                    .load();
        setAdapterToListView();


        return rootView;
    }

    /**
     * Drops the last four characters, which assumes a dot plus a three-letter extension.
     * "wall01.jpg" becomes "wall01", but "a.webp" becomes "a.", and a name shorter than four
     * characters throws StringIndexOutOfBoundsException.
     */
    private String removeExtension(String file) {
        return file.substring(0, file.length() - 4);
    }



    public void setAdapterToListView() {
        recyclerView.setAdapter(new AdapterWallpaperRecent(getActivity(), listItemRecent));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.search, menu);
    }

    /**
     * Handles the rate and share items inflated from the search menu. Any other id falls through
     * to the default handling.
     */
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


}
