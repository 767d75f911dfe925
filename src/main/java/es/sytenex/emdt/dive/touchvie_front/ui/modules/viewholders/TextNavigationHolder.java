/*
 * Adjusts the shared text layout for navigation-style text modules. It hides the expand icon and
 * shows the link view in the regular font. It then flattens the card by removing the container's
 * top padding and turning off compat padding and, from API 21, elevation.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.os.Build;
import android.view.View;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

public abstract class TextNavigationHolder extends TextHolder {

    public TextNavigationHolder(final View itemView) {
        super(itemView);
    }

    @Override
    public void configure(CardDetail data, Picasso pic, Context context, CardDetailListener cardDetailListener, SectionListener sectionListener) {
        more.setVisibility(View.GONE);
        link.setVisibility(View.VISIBLE);
        link.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR));
        // Only the top padding is set to zero; left, right and bottom keep their current values.
        container.setPadding(container.getPaddingLeft(),0,container.getPaddingRight(),container.getPaddingBottom());
        container2.setUseCompatPadding(false);
        // View.setElevation exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21)
            container2.setElevation(0);
    }
}
