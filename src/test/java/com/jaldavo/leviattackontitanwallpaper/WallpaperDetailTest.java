/*
 * Robolectric tests of the bundled-wallpaper detail screen. They cover paging with Prev and Next,
 * the message for a missing asset folder, the favourite toggle, sharing and setting the shown
 * image. Most tests build ActivityWallpaperDetail directly with a FOLDER_NAME extra through
 * detail; one test reaches it by tapping the home grid. The images come from the app's assets, and
 * the only network load, the launcher's own, gets an unreachable address.
 */
package com.jaldavo.leviattackontitanwallpaper;

import static com.jaldavo.leviattackontitanwallpaper.TestSupport.clickAndGetStarted;
import static com.jaldavo.leviattackontitanwallpaper.TestSupport.launch;
import static com.jaldavo.leviattackontitanwallpaper.TestSupport.setWallpaper;
import static com.jaldavo.leviattackontitanwallpaper.TestSupport.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jaldavo.leviattackontitanwallpaper.activity.ActivityWallpaperDetail;
import com.jaldavo.leviattackontitanwallpaper.database.WallpaperDatabaseHelper;
import com.jaldavo.leviattackontitanwallpaper.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class WallpaperDetailTest {

    /**
     * Builds the detail with only a home entry's file name, as a grid tap would; the activity
     * drops the .png to find its asset folder, as the message for black.png shows.
     */
    static ActivityWallpaperDetail detail(String folderName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityWallpaperDetail.class);
        return Robolectric.buildActivity(ActivityWallpaperDetail.class, intent.putExtra("FOLDER_NAME", folderName)).setup().get();
    }

    /**
     * Returns the drawable resource the icon was created from, so tests can tell the empty heart
     * from the filled one without comparing pixels.
     */
    static int iconOf(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tappingABundledWallpaperOpensItsPagerCountingWithinBounds() throws Exception {
        Constant.wallpaper_json_url = TestSupport.NO_SERVER;
        RecyclerView grid = launch().get().findViewById(R.id.recycler_view);
        // Position 0 is the first bundled entry, blue.
        Intent opened = tapItem(grid, 0);
        assertEquals("blue.png", opened.getStringExtra("FOLDER_NAME"));

        ActivityWallpaperDetail detail = Robolectric.buildActivity(ActivityWallpaperDetail.class, opened).setup().get();
        TextView count = detail.findViewById(R.id.textCount);
        assertEquals("1/3", count.getText().toString());
        detail.findViewById(R.id.menuPrev).performClick();
        // Prev on the first page changes nothing, so the counter stays at 1/3.
        assertEquals("1/3", count.getText().toString());
        for (String expected : new String[]{"2/3", "3/3", "3/3"}) {
            detail.findViewById(R.id.menuNext).performClick();
            assertEquals(expected, count.getText().toString());
        }
        // The page index is 0-based and the counter 1-based, so index 2 shows 3/3.
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.image_slider)).getCurrentItem());
        detail.findViewById(R.id.menuPrev).performClick();
        assertEquals("2/3", count.getText().toString());
    }

    @Test
    public void missingFolderToastsWithoutCrashing() {
        // black.png has no asset folder; building the activity must still succeed and only show a
        // toast.
        detail("black.png");
        assertEquals("Folder black tidak ada di assets.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteButtonAddsThenRemovesTheRow() {
        WallpaperDatabaseHelper database = new WallpaperDatabaseHelper(RuntimeEnvironment.getApplication());
        ActivityWallpaperDetail first = detail("red.png");
        // The icon shows the stored state when the screen opens: an empty heart while no row
        // exists.
        assertEquals(R.drawable.ic_favorite, iconOf(first, R.id.menuHome));
        first.findViewById(R.id.menuHome).performClick();
        assertEquals("Added to Favorite", ShadowToast.getTextOfLatestToast());
        // getFavRow looks rows up by file name, and one click gives exactly one row.
        assertEquals(1, database.getFavRow("red.png").size());
        assertEquals(R.drawable.ic_favorite_fill, iconOf(first, R.id.menuHome));

        // A new detail for the same file must read the row back and start with the filled heart,
        // so the state comes from the database, not from the first activity.
        ActivityWallpaperDetail again = detail("red.png");
        assertEquals(R.drawable.ic_favorite_fill, iconOf(again, R.id.menuHome));
        again.findViewById(R.id.menuHome).performClick();
        assertEquals("Removed from Favorite", ShadowToast.getTextOfLatestToast());
        assertEquals(0, database.getFavRow("red.png").size());
        assertEquals(R.drawable.ic_favorite, iconOf(again, R.id.menuHome));
    }

    @Test
    public void shareSendsTheShownImageThroughTheProvider() {
        // Share writes the shown image to images/image.png under external storage and sends a
        // content URI from the app's provider authority.
        ActivityWallpaperDetail detail = detail("green.png");
        detail.findViewById(R.id.menuShare).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.jaldavo.leviattackontitanwallpaper.provider", stream.getAuthority());
        // A non-empty file shows the bitmap was written before the intent went out.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "images/image.png").length() > 0);
    }

    @Test
    public void setWallpaperSetsTheShownImageOrToldItFailed() throws Exception {
        ActivityWallpaperDetail detail = detail("green.png");
        // Next moves to the second image, so the set intent must carry green2.png, the name inside
        // the folder.
        detail.findViewById(R.id.menuNext).performClick();
        Intent set = clickAndGetStarted(detail.findViewById(R.id.menuSet));
        // Only the file name travels; ActivitySetWallpaper builds the asset path because TYPE is
        // not 1.
        assertEquals("green2.png", set.getStringExtra("IMAGE_URL"));
        Bitmap wallpaper = setWallpaper(set);
        assertEquals(90, wallpaper.getWidth());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());

        // A missing file fails to load, so the activity shows a toast and finishes without calling
        // setBitmap, and the shadow still holds the very same bitmap object.
        assertSame(wallpaper, setWallpaper(set.putExtra("IMAGE_URL", "missing.png")));
        assertEquals("Could not load the wallpaper", ShadowToast.getTextOfLatestToast());
    }
}
