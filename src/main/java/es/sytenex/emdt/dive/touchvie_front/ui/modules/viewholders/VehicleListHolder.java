/*
 * Builds a list module for a card detail by running the inherited NoPaddingListHolder setup and
 * then supplying an empty data list. The constructor stores the given name in the inherited
 * moduleName field.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.view.View;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;

import java.util.ArrayList;

public class VehicleListHolder extends NoPaddingListHolder {

	public VehicleListHolder(View itemView, String name) {
		super(itemView);
		this.moduleName = name;
	}

	@Override
	public void configure(CardDetail detail, Picasso picasso, Context context, final CardDetailListener cardDetailListener, final SectionListener sectionListener) {
		super.configure(detail, picasso, context, cardDetailListener, sectionListener);
		// Runs after the parent configure and passes an empty list, so nothing from detail becomes
		// a row.
		super.setData(new ArrayList<>(), true, null, context);
	}
}
