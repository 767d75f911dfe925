/*
 * Gives each RecyclerView item a pixel offset above and below only, leaving left and right at
 * zero, so stacked neighbours end up two spacings apart.
 */
package es.sytenex.emdt.dive.ui.utils.views;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class StrokeItemDecoration extends RecyclerView.ItemDecoration {
    private final int verticalSpacing;

    public StrokeItemDecoration(final int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    @Override public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        outRect.top = verticalSpacing;
        outRect.bottom = verticalSpacing;
    }
}
