package com.jaldavo.leviattackontitanwallpaper;

import static com.jaldavo.leviattackontitanwallpaper.TestSupport.titles;
import static com.jaldavo.leviattackontitanwallpaper.TestSupport.waitUntil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldavo.leviattackontitanwallpaper.activity.MainActivity;
import com.jaldavo.leviattackontitanwallpaper.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/**
 * The app's start in its host, Robolectric (see README): launches MainActivity against the
 * wallpaper host on 127.0.0.1:8000, prints the home grid's titles and saves target/start.png.
 * Its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Constant.wallpaper_json_url = "http://127.0.0.1:8000/wallpaper.json";
        MainActivity activity = TestSupport.launch().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        waitUntil(() -> grid.getAdapter().getItemCount() > 3 || ShadowToast.getLatestToast() != null);
        // A few more looper turns, so that Glide draws the images before the screenshot.
        int[] frames = {0};
        waitUntil(() -> ++frames[0] > 30);
        System.out.println("Home grid: " + titles(grid));
        View window = activity.getWindow().getDecorView();
        Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screenshot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }
}
