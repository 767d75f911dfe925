/*
 * Builds a horizontal-list row rendered by RecommendedHolder and shows it when the card's
 * "recommended" relation is non-empty and the card is not the one excluded id.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.backend.carddetail.relations.SingleRel;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.RecommendedHolder;

public class Recommended extends HorizontalListModule {
    @Override
    public RecyclerView.ViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup v = (ViewGroup) inflater.inflate(layout, parent, false);

        return new RecommendedHolder(v, getClass().getSimpleName());
    }

    //Nunca se muestra en la card con este id
    @Override
    public boolean validate(CardDetail cardDetail, boolean offline) {
        // A relation that is not a SingleRel makes the cast throw ClassCastException.
        Relation rel = cardDetail.getRelation("recommended");
        // The literal is the receiver of equals, so a null card id gives equals false and passes
        // the id test instead of throwing. Example: a relation with two items on any other card
        // gives true; zero items gives false whatever the id.
        return (rel != null &&
                ((SingleRel) rel).getData() != null &&
                ((SingleRel) rel).getData().length >= 1 &&
                !"0ce73f6d-6616-38e3-ba22-21009c91ba81".equals(cardDetail.getCardId()));
    }
}
