package com.eltavik.photo_scanning.recycleView;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the cells of a grid with spanCount columns evenly: space (in dp) between the columns and
 * rows and at the outer edges.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacePx;
    private final int spanCount;

    public GridItemDecoration(Context context, int space, int spanCount) {
        this.spacePx = (int) (space * context.getResources().getDisplayMetrics().density + 0.5f);
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        outRect.left = spacePx - column * spacePx / spanCount;
        outRect.right = (column + 1) * spacePx / spanCount;
        outRect.top = position < spanCount ? spacePx : 0;
        outRect.bottom = spacePx;
    }
}
