package es.sytenex.emdt.dive.touchvie_front.ui.modules.adapters;

import android.content.Context;

import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.ImageTextsRowData;

import java.util.ArrayList;

/**
 * Rows of the "appears in" list: the same image/title/subtitle rows as SongBelongToAdapter.
 */
public class AppearsInAdapter extends SongBelongToAdapter {

    /**
     * Adds no behaviour; rows render exactly as in SongBelongToAdapter.
     */
    public AppearsInAdapter(Context context, ArrayList<ImageTextsRowData> rows, String parentId, String parentType) {
        super(context, rows, parentId, parentType);
    }
}
