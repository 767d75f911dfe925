/*
 * Shows up to 15 text curiosities, each in a curiosity_row view of a RecyclerView. Binding a row
 * sets its text in semibold Lato and sends a card_impression analytics event for the row's card,
 * with the parent card as referrer. It also puts a click listener on the whole row container.
 * Clicking a row that has content posts an OpenCard event on the front event bus and sends
 * card_clicked with the same properties as the impression.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenCard;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.TextRowData;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontBlackboard;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class CuriositiesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row data read by position; the constructor keeps the caller's list reference rather than a
     * copy.
     */
    private ArrayList<TextRowData> rows;

    private Typeface latoSemibold;

    /**
     * Id and type of the hosting card, sent as referrer fields in every impression and click
     * event.
     */
    private String parentId;
    private String parentType;


    /**
     * The container, not just the text view, receives the click listener, so the whole row is the
     * tap target.
     */
    public static class CuriositiesItemHolder extends RecyclerView.ViewHolder {

        private TextView text;

        private FrameLayout container;

        public CuriositiesItemHolder(View view) {
            super(view);

            text = (TextView)view.findViewById(R.id.curiosity_text);

            container = (FrameLayout) view.findViewById(R.id.simageitems_container);
        }
    }

    public CuriositiesAdapter(Context pContext, ArrayList<TextRowData> pRows, String pParentId, String pParentType){

        this.rows = pRows;
        this.parentId = pParentId;
        this.parentType = pParentType;

        latoSemibold = Utils.getFont(pContext, Utils.TypeFaces.LATO_SEMIBOLD);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.curiosity_row, parent, false);

        return new CuriositiesItemHolder(view);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Captured by the click listener, so a click opens the card of the row bound at that time.
        final TextRowData row = rows.get(position);

        // **********************************************
        // PREPARACIÓN DEL LAYOUT
        // **********************************************

        // curiosity_text
        ((CuriositiesItemHolder)holder).text.setText(row.getText());
        ((CuriositiesItemHolder)holder).text.setTypeface(latoSemibold);

        // tracking da card_impression del curiosity
        final HashMap properties = new HashMap<>();

        // The map is built on every bind and shared with the click listener. card_clicked
        // therefore carries the same values as the impression, including IS_CLICKABLE from
        // isHasContent.
        properties.put(AnalyticsKeys.CARD_ID, row.getCardId());
        properties.put(AnalyticsKeys.CARD_TYPE, row.getCardType());
        properties.put(AnalyticsKeys.FROM, FrontBlackboard.getInstance().getAnalyticsInterface().getCurrentScreenName());
        properties.put(AnalyticsKeys.REFERRER_CARD_ID, parentId);
        properties.put(AnalyticsKeys.REFERRER_CONTENT_TYPE, parentType);
        properties.put(AnalyticsKeys.REFERRER_MOVIE_TIME, AnalyticsKeys.NULL_FIELD);
        properties.put(AnalyticsKeys.MOVIE_ID, FrontBlackboard.getInstance().getMovieId());
        properties.put(AnalyticsKeys.IS_CLICKABLE, row.isHasContent());
        properties.put(AnalyticsKeys.HAS_IMAGE, true);

        // Sent on each bind, so a row that is recycled and bound again reports a new impression.
        FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_IMPRESSION, properties);

        // Listeners en Layout

        ((CuriositiesItemHolder)holder).container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Rows without content keep a listener that does nothing. Because every bind
                // replaces the listener, a recycled holder never opens an earlier row's card.
                if(row.isHasContent()) { // If there is Content
                    OpenCard openCardEvent = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), row.getCardId(), row.getCardType());
                    FrontEventBusManager.getInstance().post(openCardEvent);

                    FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_CLICKED, properties);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        // At most 15 rows. With 15 rows the count is 15, with 40 it is still 15, and with 3 it is
        // 3.
        return rows.size() <= 15 ? rows.size() : 15;
    }


}
