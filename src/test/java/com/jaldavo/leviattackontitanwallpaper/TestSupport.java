package com.jaldavo.leviattackontitanwallpaper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldavo.leviattackontitanwallpaper.activity.ActivitySetWallpaper;
import com.jaldavo.leviattackontitanwallpaper.activity.MainActivity;
import com.jaldavo.leviattackontitanwallpaper.utils.Constant;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as the launcher does, serves the wallpaper host from stubs/ on this machine and
 * lets the main looper run until a condition holds.
 */
public class TestSupport {

    /**
     * Serves stubs/wallpaper-host on a free local port, with json in place of wallpaper.json when
     * it is not null, and points the app's setting at it. The JSON is held back until release, if
     * given, opens.
     */
    public static HttpServer serveWallpaperHost(String json, CountDownLatch release) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = Files.readAllBytes(Paths.get("stubs/wallpaper-host" + path));
            if (path.endsWith(".json")) {
                try {
                    if (release != null) {
                        release.await();
                    }
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                String text = json != null ? json : new String(body, StandardCharsets.UTF_8);
                body = text.replace("http://127.0.0.1:8000", base).getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Constant.wallpaper_json_url = base + "/wallpaper.json";
        return server;
    }

    /** A local address where no server listens. */
    public static final String NO_SERVER = "http://127.0.0.1:1/wallpaper.json";

    public static ActivityController<MainActivity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Clicks the view, lets the app's delayed handlers run and returns the activity it started. */
    public static Intent clickAndGetStarted(View view) throws InterruptedException {
        view.performClick();
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        waitUntil(() -> application.peekNextStartedActivity() != null);
        return application.getNextStartedActivity();
    }

    /** Taps a grid item: MaterialRippleLayout hands its click listener to its content. */
    public static Intent tapItem(RecyclerView grid, int position) throws InterruptedException {
        return clickAndGetStarted(((ViewGroup) grid.getChildAt(position)).getChildAt(0));
    }

    /** Starts ActivitySetWallpaper with the intent and waits until it finishes. */
    public static Bitmap setWallpaper(Intent intent) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(ActivitySetWallpaper.class, intent).setup().get();
        waitUntil(activity::isFinishing);
        return shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    public static List<String> titles(RecyclerView grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.txt_cat)).getText().toString());
        }
        return titles;
    }
}
