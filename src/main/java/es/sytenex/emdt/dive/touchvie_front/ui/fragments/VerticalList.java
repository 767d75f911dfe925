package es.sytenex.emdt.dive.touchvie_front.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.touchvie_front.R;

/**
 * Base of the full-screen vertical lists opened from a card detail module: a container with one
 * list; subclasses build their adapter from the arguments after calling onCreateView.
 */
public abstract class VerticalList extends Fragment {

    /**
     * Exposed for subclasses. Like mList, it is only set once onCreateView has run.
     */
    protected ViewGroup mContainer;
    protected RecyclerView mList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.vertical_list, container, false);
        mContainer = (ViewGroup) view.findViewById(R.id.vertical_list_container);
        mList = (RecyclerView) view.findViewById(R.id.vertical_list);
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }

    /**
     * Must be called after onCreateView; before that mList is null and this throws.
     */
    protected void setAdapter(RecyclerView.Adapter adapter) {
        mList.setAdapter(adapter);
    }
}
