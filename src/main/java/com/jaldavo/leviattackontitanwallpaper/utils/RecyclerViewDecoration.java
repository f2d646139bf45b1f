/*
 * Gives each RecyclerView item the same spacing on all four sides, read once as whole pixels from
 * a dimension resource.
 */
package com.jaldavo.leviattackontitanwallpaper.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces every grid item by the given dimension on each side.
 */
public class RecyclerViewDecoration extends RecyclerView.ItemDecoration {

    private int offset;

    public RecyclerViewDecoration(Context context, int dimenResId) {
        offset = context.getResources().getDimensionPixelSize(dimenResId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring items each add their own offset, so the gap between two items is twice the
        // value, while the outer edge gets it once.
        outRect.set(offset, offset, offset, offset);
    }
}
