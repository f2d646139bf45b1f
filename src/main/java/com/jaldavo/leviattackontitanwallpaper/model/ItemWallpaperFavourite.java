package com.jaldavo.leviattackontitanwallpaper.model;

/**
 * One row of the favourites store: its id and the bundled wallpaper's file name.
 */
public class ItemWallpaperFavourite {

    private int id;
    private String imageUrl;

    public ItemWallpaperFavourite() {
    }

    public ItemWallpaperFavourite(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
