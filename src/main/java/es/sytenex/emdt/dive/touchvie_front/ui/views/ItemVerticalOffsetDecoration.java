package es.sytenex.emdt.dive.touchvie_front.ui.views;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adds the given offset below every item of a vertical list except the last one.
 */
public class ItemVerticalOffsetDecoration extends RecyclerView.ItemDecoration {
    private final int offset;

    public ItemVerticalOffsetDecoration(int offset) {
        this.offset = offset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION comes for views without an adapter position. The last item gets no offset,
        // so with 5 items only positions 0 to 3 get it.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.bottom = offset;
        }
    }
}
