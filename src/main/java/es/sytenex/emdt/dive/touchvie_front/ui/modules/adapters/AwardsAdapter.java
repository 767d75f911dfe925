/*
 * ListView adapter for a card's awards. Each row shows the award title and a count line built from
 * the sizes of its winner and nominee lists. A tap wraps that award in an AwardView fragment and
 * hands it to the card detail listener. The collapsed flag, fixed at construction, limits how many
 * leading rows are shown.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import es.sytenex.emdt.dive.backend.carddetail.containers.AwardsData;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.fragments.AwardView;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

import java.util.ArrayList;

/**
 * Awards of the card, one row per award with its wins and nominations; a tap opens the award's
 * full list. Collapsed, at most the first five awards are shown.
 */
public class AwardsAdapter extends BaseAdapter {

    /**
     * The row cap when collapsed. For example, 8 awards collapsed give 5 rows, while 3 awards give
     * 3.
     */
    private static final int COLLAPSED_ROWS = 5;

    private Context context;
    private ArrayList<AwardsData> rows;
    private boolean collapsed;
    private boolean isCarousel;
    private CardDetailListener cardDetailListener;

    public AwardsAdapter(Context context, ArrayList<AwardsData> rows, boolean collapsed, boolean isCarousel, CardDetailListener cardDetailListener) {
        this.context = context;
        this.rows = rows;
        this.collapsed = collapsed;
        this.isCarousel = isCarousel;
        this.cardDetailListener = cardDetailListener;
    }

    @Override
    public int getCount() {
        // rows must be non-null. Only the count changes with collapsed, and positions map straight
        // into rows.
        return collapsed ? Math.min(rows.size(), COLLAPSED_ROWS) : rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused when offered. Both texts, both fonts and the click listener are
        // set again below, so a recycled row keeps nothing from its previous award.
        View v = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.two_cols_row, null);
        final AwardsData row = rows.get(position);
        TextView title = (TextView) v.findViewById(R.id.twocols_text1);
        TextView count = (TextView) v.findViewById(R.id.twocols_text2);
        title.setText(row.getTitle());
        title.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_SEMIBOLD));
        // A null winner or nominee list counts as zero. For example, 2 winners and no nominee list
        // pass 2 and 0 to the AWARDS_COUNT format.
        int wins = row.getWinner() != null ? row.getWinner().size() : 0;
        int nominations = row.getNominee() != null ? row.getNominee().size() : 0;
        count.setText(context.getResources().getString(R.string.AWARDS_COUNT, wins, nominations));
        count.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR));
        // Each call sets a new listener that captures this position's row and replaces any
        // listener left on a recycled view.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AwardView f = new AwardView();
                Bundle b = new Bundle();
                // putSerializable carries the award row itself together with the carousel flag for
                // the fragment.
                b.putSerializable("ROW_DATA", row);
                b.putBoolean("IS_CAROUSEL", isCarousel);
                f.setArguments(b);
                // The listener decides where the fragment goes. With CardDetailManager as the
                // listener, it is stacked in the upper container and closed with Back.
                cardDetailListener.loadUpperFragment(f);
            }
        });
        return v;
    }
}
