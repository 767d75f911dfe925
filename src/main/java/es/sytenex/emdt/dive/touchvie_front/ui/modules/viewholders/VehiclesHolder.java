/*
 * Fills a square-image carousel module with the vehicles related to a card. configure runs the
 * parent setup and sets the title and see-all labels. It then turns each MiniCard in the card's
 * "movie_vehicles" relation into a SquareImageRowData row and hands the rows to the parent's
 * setData. With ten or more rows, the see-all button opens an ImageTextList fragment carrying the
 * same rows through the card detail listener.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.backend.carddetail.relations.SingleRel;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.fragments.ImageTextList;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.SquareImageRowData;

import java.util.ArrayList;

public class VehiclesHolder extends SquareImageItemsHolder {

	public VehiclesHolder(View itemView, String name) {
		super(itemView);
		this.moduleName = name;
	}

	@Override
	public void configure(CardDetail detail, Picasso picasso, Context context, final CardDetailListener cardDetailListener, final SectionListener sectionListener) {
		super.configure(detail, picasso, context, cardDetailListener, sectionListener);
		mTitle.setText(context.getResources().getString(R.string.CARD_MODULE_VEHICLES_ON));
		mSeeAll.setText(context.getResources().getString(R.string.SEE_ALL_VEHICLES));
		final ArrayList<SquareImageRowData> rows = new ArrayList<SquareImageRowData>();
		Relation relation = detail.getRelation("movie_vehicles");
		if (relation != null){
			// Assumes the relation is a SingleRel; any other Relation type makes this cast throw
			// ClassCastException.
			for(MiniCard card : ((SingleRel) relation).getData()){
				SquareImageRowData data = new SquareImageRowData();
				data.setImage(card.getImage());
				data.setTitle(card.getTitle());
				data.setSubtitle(card.getSubtitle());
				data.setCardId(card.getCardId());
				data.setCardType(card.getType());
				data.setHasContent(card.isHas_content());
				rows.add(data);
			}
			// Ten rows is the cut-off: nine rows hide the see-all button, while ten or more keep
			// it and attach the click handler.
			if (rows.size()<10) mSeeAll.setVisibility(View.GONE);
			else mSeeAll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ImageTextList fragment;
					fragment = new ImageTextList();
					Bundle args = new Bundle();
					args.putBoolean("IS_CAROUSEL", sectionListener.isCarousel());
					args.putString("FROM_MODULE",  "FROM_MODULE_VEHICLE");
					// The final rows list captured here is the same list later given to setData,
					// stored in the bundle as a Serializable.
					args.putSerializable("ROW_DATA", rows);
					fragment.setArguments(args);
					cardDetailListener.loadUpperFragment(fragment);
				}
			});
			super.setData(rows, "Vehicles");
		}

	}
}
