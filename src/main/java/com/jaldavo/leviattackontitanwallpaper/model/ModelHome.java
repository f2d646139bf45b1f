package com.jaldavo.leviattackontitanwallpaper.model;

import java.util.ArrayList;

/**
 * One entry of the home grid. Type 0 is a bundled wallpaper whose url is its file name under
 * MainWallpaper; type 1 is a remote one with an http url and the urls of its child wallpapers.
 */
public class ModelHome {

    public String home_title;
    public String home_url;
    public int type;
    public ArrayList<String> child_wallpaper;

    public ModelHome(String home_title, String home_url, int type, ArrayList<String> child_wallpaper) {
        this.home_title = home_title;
        this.home_url = home_url;
        this.type = type;
        this.child_wallpaper = child_wallpaper;
    }
}
