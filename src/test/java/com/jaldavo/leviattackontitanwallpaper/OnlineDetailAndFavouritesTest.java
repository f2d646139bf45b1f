/*
 * Robolectric tests that follow a remote wallpaper from the home grid, through its online detail
 * pager, onto the device wallpaper. They also drive the favourites tab through the database
 * helper. The remote test serves the local wallpaper host, waits for five grid items and taps the
 * last one. The favourites test uses an unreachable address, switches tabs through the bottom bar
 * and uses pause and resume to make the list reload.
 */
package com.jaldavo.leviattackontitanwallpaper;

import static com.jaldavo.leviattackontitanwallpaper.TestSupport.clickAndGetStarted;
import static com.jaldavo.leviattackontitanwallpaper.TestSupport.launch;
import static com.jaldavo.leviattackontitanwallpaper.TestSupport.serveWallpaperHost;
import static com.jaldavo.leviattackontitanwallpaper.TestSupport.setWallpaper;
import static com.jaldavo.leviattackontitanwallpaper.TestSupport.tapItem;
import static com.jaldavo.leviattackontitanwallpaper.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jaldavo.leviattackontitanwallpaper.activity.ActivityWallpaperDetailOnline;
import com.jaldavo.leviattackontitanwallpaper.activity.MainActivity;
import com.jaldavo.leviattackontitanwallpaper.database.WallpaperDatabaseHelper;
import com.jaldavo.leviattackontitanwallpaper.model.ItemWallpaperFavourite;
import com.jaldavo.leviattackontitanwallpaper.utils.Constant;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class OnlineDetailAndFavouritesTest {

    @Test
    public void tappingARemoteWallpaperOpensItsPagerAndSetsItsImage() throws Exception {
        HttpServer server = serveWallpaperHost(null, null);
        RecyclerView grid = launch().get().findViewById(R.id.recycler_view);
        // Five items: the three bundled ones plus the two from the served JSON.
        waitUntil(() -> grid.getChildCount() == 5);
        Intent opened = tapItem(grid, 4);
        // Position 4 is the last remote entry; the tap leaves it in the static
        // Constant.arrayListDetail, and this line reads it back from there.
        assertEquals("orange", Constant.arrayListDetail.get(0).home_title);

        ActivityWallpaperDetailOnline detail = Robolectric.buildActivity(ActivityWallpaperDetailOnline.class, opened).setup().get();
        TextView count = detail.findViewById(R.id.textCount);
        // The counter is 1-based over the entry's three child wallpapers.
        assertEquals("1/3", count.getText().toString());
        // A third Next stays at 3/3, so the pager does not run past its last page.
        for (String expected : new String[]{"2/3", "3/3", "3/3"}) {
            detail.findViewById(R.id.menuNext).performClick();
            assertEquals(expected, count.getText().toString());
        }
        detail.findViewById(R.id.menuPrev).performClick();
        assertEquals("2/3", count.getText().toString());

        // clickAndGetStarted keeps the looper running until the set button's activity start shows
        // up.
        Intent set = clickAndGetStarted(detail.findViewById(R.id.menuSet));
        // TYPE 1 makes ActivitySetWallpaper use IMAGE_URL as a full address; the server rewrote
        // its host part to this test's port.
        assertEquals(1, set.getIntExtra("TYPE", 0));
        assertTrue(set.getStringExtra("IMAGE_URL").endsWith("/images/orange2.png"));
        // The width must match the served image's 90 px, which shows the loaded pixels reached
        // WallpaperManager.
        assertEquals(90, setWallpaper(set).getWidth());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        server.stop(0);
    }

    @Test
    public void favouritesTabShowsEmptyStateThenFavouritesAndReloadsOnResume() throws Exception {
        // An unreachable address keeps the home grid's load from adding remote items.
        Constant.wallpaper_json_url = TestSupport.NO_SERVER;
        ActivityController<MainActivity> main = launch();
        ((BottomNavigationView) main.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_favourite);
        // The tab swap is committed later, so the wait ends only once the favourites fragment's
        // empty-state view exists.
        waitUntil(() -> main.get().findViewById(R.id.lyt_no_favorite) != null);
        RecyclerView grid = main.get().findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.lyt_no_favorite).getVisibility());
        assertEquals(View.GONE, grid.getVisibility());

        // The row is written directly through the database helper, not through the UI.
        WallpaperDatabaseHelper database = new WallpaperDatabaseHelper(main.get());
        database.AddtoFavorite(new ItemWallpaperFavourite("green.png"));
        // The favourites fragment reloads on resume, so pausing and resuming makes it pick up the
        // new row.
        main.pause().resume();
        waitUntil(() -> grid.getChildCount() == 1);
        assertEquals(View.GONE, main.get().findViewById(R.id.lyt_no_favorite).getVisibility());
        // A favourite opens the bundled detail, with its stored file name as FOLDER_NAME.
        assertEquals("green.png", tapItem(grid, 0).getStringExtra("FOLDER_NAME"));

        database.RemoveFav(new ItemWallpaperFavourite("green.png"));
        main.pause().resume();
        // This is checked without waiting, so the reload on resume must empty the adapter straight
        // away.
        assertEquals(0, grid.getAdapter().getItemCount());
    }
}
