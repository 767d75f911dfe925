package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.view.View;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.adapters.CastLocationAdapter;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.CastLocationRowData;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontAnalyticsUtils;

import java.util.ArrayList;

/**
 * Base for horizontal lists pairing real items with fictional ones (cast, places); subclasses build
 * the rows and hand them to setData after configure.
 */
public abstract class CastLocationsHolder extends HorizontalListHolder {

    protected Context context;
    protected CardDetailListener cardDetailListener;
    protected String cardId;

    public CastLocationsHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void configure(CardDetail cardDetail, Picasso picasso, Context context, CardDetailListener cardDetailListener, SectionListener sectionListener) {
        super.configure(cardDetail, picasso, context, cardDetailListener, sectionListener);
        // Kept for setData. Subclasses must call setData only after configure, or the adapter gets
        // a null context and listener.
        this.context = context;
        this.cardDetailListener = cardDetailListener;
        this.cardId = cardDetail.getCardId();
    }

    /**
     * Binds the rows; sectionName is the module whose content type tags the opened cards.
     */
    protected void setData(ArrayList<CastLocationRowData> rows, String sectionName) {
        // The section name becomes the analytics content type through FrontAnalyticsUtils, so it
        // must be a name that method knows.
        setAdapter(new CastLocationAdapter(context, rows, cardDetailListener, cardId, FrontAnalyticsUtils.getContentType(sectionName)));
    }
}
