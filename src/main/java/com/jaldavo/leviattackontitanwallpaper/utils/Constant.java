package com.jaldavo.leviattackontitanwallpaper.utils;

import com.jaldavo.leviattackontitanwallpaper.model.ModelHome;

import java.util.ArrayList;

public class Constant {

    // Google's published test ad units.
    public static String admob_interstitial = "ca-app-pub-3940256099942544/1033173712";
    public static String admob_banner = "ca-app-pub-3940256099942544/6300978111";
    public static boolean SHOW_BANNER_DETAIL = true;

    // The remote entry that the online detail shows, put here by the home grid's adapter.
    public static ArrayList<ModelHome> arrayListDetail = new ArrayList<>();

    // Where the home grid loads the remote wallpaper list from.
    public static String wallpaper_json_url = "https://wallpaper-host.example/leviattackontitanwallpaper/wallpaper.json";
}
