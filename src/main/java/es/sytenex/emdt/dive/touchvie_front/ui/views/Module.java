package es.sytenex.emdt.dive.touchvie_front.ui.views;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;

/**
 * Base of every card-detail module: it holds the layout the module inflates, builds the module's
 * view holder and decides from the card's data whether the module is shown.
 * Modules are created by their simple class name, so each needs a public no-arg constructor.
 */
public abstract class Module {

    /** Layout resource inflated by getViewHolder. */
    protected int layout;

    /**
     * Set this before getViewHolder runs; otherwise the field keeps Java's default of 0.
     */
    public void setLayout(int layout) {
        this.layout = layout;
    }

    public abstract RecyclerView.ViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent);

    /**
     * @return true when the card holds the data this module shows.
     */
    public abstract boolean validate(CardDetail cardDetail, boolean offline);
}
