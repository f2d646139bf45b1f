/*
 * Robolectric tests of the launcher's home grid and its options menu, on a 360 by 800 dp screen.
 * Each test first points Constant.wallpaper_json_url at either a port with no listener or a local
 * server from TestSupport. It then launches MainActivity and lets the main looper run until the
 * grid or a toast shows the outcome. The bundled entries blue, green and red always come first,
 * and any entries from the server follow them.
 */
package com.jaldavo.leviattackontitanwallpaper;

import static com.jaldavo.leviattackontitanwallpaper.TestSupport.launch;
import static com.jaldavo.leviattackontitanwallpaper.TestSupport.serveWallpaperHost;
import static com.jaldavo.leviattackontitanwallpaper.TestSupport.titles;
import static com.jaldavo.leviattackontitanwallpaper.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldavo.leviattackontitanwallpaper.activity.MainActivity;
import com.jaldavo.leviattackontitanwallpaper.utils.Constant;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class HomeGridTest {

    private static final String STORE_LINK =
            "https://play.google.com/store/apps/details?id=com.jaldavo.leviattackontitanwallpaper";

    @Test
    public void launcherShowsBundledWallpapersAndToastsWhenServerIsUnreachable() throws Exception {
        // Port 1 has no listener, so the load fails and the app shows the toast error that the
        // next line waits for.
        Constant.wallpaper_json_url = TestSupport.NO_SERVER;
        MainActivity activity = launch().get();
        waitUntil(() -> "error".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // After a failed load, only the three bundled entries remain.
        assertEquals(Arrays.asList("blue", "green", "red"), titles(grid));
    }

    @Test
    public void remoteWallpapersAreAppendedAfterBundledOnes() throws Exception {
        // The latch holds the JSON response back, so the grid is first built with bundled items
        // alone. This lets the observer be registered before the remote items arrive.
        CountDownLatch release = new CountDownLatch(1);
        HttpServer server = serveWallpaperHost(null, release);
        RecyclerView grid = launch().get().findViewById(R.id.recycler_view);
        boolean[] told = {false};
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        release.countDown();
        // Both conditions are needed: the adapter must have reported a change, and five child
        // views must be laid out (3 bundled plus 2 remote), because titles reads only attached
        // children.
        waitUntil(() -> told[0] && grid.getChildCount() == 5);
        assertEquals(Arrays.asList("blue", "green", "red", "purple", "orange"), titles(grid));
        server.stop(0);
    }

    @Test
    public void malformedJsonAddsNothing() throws Exception {
        // Truncated JSON, sent in place of the served wallpaper.json.
        HttpServer server = serveWallpaperHost("{\"BENKKSTUDIO\": [", null);
        ByteArrayOutputStream stderr = new ByteArrayOutputStream();
        PrintStream original = System.err;
        // Redirected so the printed exception can be waited for; restored in finally so later
        // tests print normally.
        System.setErr(new PrintStream(stderr, true));
        try {
            MainActivity activity = launch().get();
            // The fragment's catch only prints the exception.
            waitUntil(() -> stderr.toString().contains("JsonSyntaxException"));
            RecyclerView grid = activity.findViewById(R.id.recycler_view);
            // No remote item was added and no toast was shown, unlike the unreachable-server case,
            // which shows one.
            assertEquals(3, grid.getAdapter().getItemCount());
            assertNull(ShadowToast.getTextOfLatestToast());
        } finally {
            System.setErr(original);
            server.stop(0);
        }
    }

    @Test
    public void rateAndShareStartTheirIntentsWithTheAppsLink() throws Exception {
        Constant.wallpaper_json_url = TestSupport.NO_SERVER;
        MainActivity activity = launch().get();
        // clickMenuItem runs the options-menu handler directly, and each started intent is then
        // taken from the activity's shadow in order.
        shadowOf(activity).clickMenuItem(R.id.rate);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The link ends in the application's package name, so the expected value must change with
        // it.
        assertEquals(STORE_LINK, rate.getDataString());
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Get this app on " + STORE_LINK, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
