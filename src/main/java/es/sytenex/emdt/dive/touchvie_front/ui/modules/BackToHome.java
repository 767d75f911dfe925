package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.BackToHomeHolder;

/**
 * One button that goes back to the home screen (GoToHome).
 */
public class BackToHome extends es.sytenex.emdt.dive.touchvie_front.ui.views.Module {

    public BackToHome() {
        // Set in the constructor so that getViewHolder always has a layout to inflate.
        this.setLayout(R.layout.module_back_to_home);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup v = (ViewGroup) inflater.inflate(layout, parent, false);

        return new BackToHomeHolder(v, getClass().getSimpleName());
    }

    /**
     * This is the parameter other modules call offline. Here the module shows only when it is
     * false.
     */
    @Override
    public boolean validate(CardDetail cardDetail, boolean compactHeader) {
        // Cards opened from the carousel (compact header) have their own button back to the movie.
        return !compactHeader;
    }
}
