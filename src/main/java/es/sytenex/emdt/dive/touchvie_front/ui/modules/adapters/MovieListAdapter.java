package es.sytenex.emdt.dive.touchvie_front.ui.modules.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of the MovieList module, which has no relation data of its own: the list stays empty.
 */
public class MovieListAdapter extends BaseAdapter {

    @Override
    public int getCount() {
        // With a count of zero the list never asks for items or views, so getItem and getView are
        // never reached.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
