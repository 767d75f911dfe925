/*
 * Gives each RecyclerView item a pixel offset on its left and right only, leaving top and bottom
 * at zero, so horizontal neighbours sit two spacings apart.
 */
package es.sytenex.emdt.dive.ui.utils.views;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration2 extends RecyclerView.ItemDecoration {
    private final int horizontalSpacing;

    public SpacingItemDecoration2(final int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    @Override public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        outRect.left = horizontalSpacing;
        outRect.right = horizontalSpacing;
    }
}
