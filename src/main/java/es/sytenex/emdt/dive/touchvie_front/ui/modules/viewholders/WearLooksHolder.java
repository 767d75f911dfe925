/*
 * Fills a square-image carousel module with the wear-look items related to a card. configure runs
 * the parent setup and sets the title and see-all label. It then turns each MiniCard of the card's
 * "wears" relation into a SquareImageRowData row and passes the rows to setData under the label
 * WearLooks. With at least ten rows, the see-all button loads an ImageTextList fragment with those
 * rows.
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

public class WearLooksHolder extends SquareImageItemsHolder {

	public WearLooksHolder(View itemView, String name) {
		super(itemView);
		this.moduleName = name;
	}

	@Override
	public void configure(CardDetail detail, Picasso picasso, Context context, final CardDetailListener cardDetailListener, final SectionListener sectionListener) {
		super.configure(detail, picasso, context, cardDetailListener, sectionListener);
		mTitle.setText(context.getResources().getString(R.string.CAROUSEL_WEARING));
		mSeeAll.setText(context.getResources().getString(R.string.SEE_ALL_WEAR_LOOKS));
		final ArrayList<SquareImageRowData> rows = new ArrayList<SquareImageRowData>();
		Relation relation = detail.getRelation("wears");
		// When the card has no wears relation, only the title and button text are set and setData
		// is not called.
		if(relation!=null){
			// The cast requires the wears relation to be a SingleRel; other Relation subtypes
			// throw ClassCastException here.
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
			// For example, eight items hide the see-all button, while exactly ten keep it and wire
			// the click handler below.
			if (rows.size()<10) mSeeAll.setVisibility(View.GONE);
			else mSeeAll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ImageTextList fragment;
					fragment = new ImageTextList();
					Bundle args = new Bundle();
					args.putBoolean("IS_CAROUSEL", sectionListener.isCarousel());
					args.putSerializable("ROW_DATA", rows);
					args.putString("FROM_MODULE", "FROM_MODULE_WEARS_LOOK");
					fragment.setArguments(args);
					cardDetailListener.loadUpperFragment(fragment);
				}
			});
			super.setData(rows, "WearLooks");
		}

	}
}
