package es.sytenex.emdt.dive.touchvie_front.ui.modules.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.TwoTextRowData;

import java.util.ArrayList;

/**
 * Song rows with the song title and its author; the list is held by reference.
 */
public class SongsAdapter extends BaseAdapter {

    /**
     * Changes made through the caller's list show only after notifyDataSetChanged.
     */
    private ArrayList<TwoTextRowData> rows;

    public SongsAdapter(ArrayList<TwoTextRowData> rows) {
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift whenever rows are added or removed.
        return position;
    }

    /**
     * Needs a parent or a convert view, since the adapter holds no context of its own.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.soundtrack_row, parent, false);
        TwoTextRowData row = rows.get(position);
        ((TextView) v.findViewById(R.id.soundtrack_title)).setText(row.getText());
        ((TextView) v.findViewById(R.id.soundtrack_author)).setText(row.getSubtitle());
        return v;
    }
}
