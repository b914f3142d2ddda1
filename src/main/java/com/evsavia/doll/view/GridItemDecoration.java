/*
 * Gives every item the same padding on all four sides, so neighbouring items sit 2 × padding apart
 * and items at the edge sit padding away from the list border.
 */
package com.evsavia.doll.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Leaves padding at 0, so no offset is added until setPadding is called.
     */
    public GridItemDecoration() {
    }

    private int padding;

    public GridItemDecoration(int padding) {
        this.padding = padding;
    }

    /**
     * Takes effect the next time RecyclerView lays out and asks for item offsets.
     */
    public void setPadding(int padding) {
        this.padding = padding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
            outRect.left = padding;
            outRect.right = padding;
            outRect.top = padding;
            outRect.bottom = padding;
    }
}
