/*
 * Opens or shares this app's Play Store page, with the link built from the running package name.
 */
package com.jaldavo.leviattackontitanwallpaper.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * The Rate and Share actions of the options menu.
 */
public class BenkkStudio {

    private static String storeLink(Activity activity) {
        return "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
    }

    public static void rate(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink(activity))));
    }

    public static void share(Activity activity) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The shared text is the fixed words followed by the same link that rate opens.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Get this app on " + storeLink(activity));
        activity.startActivity(shareIntent);
    }
}
