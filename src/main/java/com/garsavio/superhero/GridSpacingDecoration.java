/*
 * Gives every grid cell the same inset on all four sides, so two neighbouring cells end up two
 * insets apart.
 */
package com.garsavio.superhero;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Leaves a thin gap around each cell of the photo grid. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public GridSpacingDecoration(Context context) {
        // The inset is one density-independent pixel rounded to whole pixels. For example, density
        // 2.75 gives 3 px.
        spacing = Math.round(context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
