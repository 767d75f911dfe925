/*
 * Builds the season screen from the fragment's arguments. The season name becomes the title in
 * Lato semibold, and the serialized row list becomes a vertical RecyclerView through
 * SeasonsAdapter.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.adapters.SeasonsAdapter;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.TextRowData;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

import java.util.ArrayList;

/**
 * Episodes of one season ("ROW_DATA": TextRowData list, "SEASON": its title); a tap opens the
 * episode's card.
 */
public class SeasonList extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.season_list, container, false);
        // Arguments are read without a null check, so they must be set before the view is created.
        // An absent SEASON key gives an empty title, and an absent ROW_DATA reaches the adapter as
        // null.
        final Bundle args = getArguments();

        final TextView title = (TextView) view.findViewById(R.id.season_list_title);
        title.setTypeface(Utils.getFont(getContext(), Utils.TypeFaces.LATO_SEMIBOLD));
        title.setText(args.getString("SEASON"));

        final RecyclerView list = (RecyclerView) view.findViewById(R.id.season_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The cast to ArrayList<TextRowData> is not checked at runtime, so the caller must store
        // exactly that list type under ROW_DATA.
        list.setAdapter(new SeasonsAdapter(getActivity(), (ArrayList<TextRowData>) args.getSerializable("ROW_DATA")));
        return view;
    }
}
