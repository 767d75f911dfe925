/*
 * Shows TwoTextRowData rows in a RecyclerView as song_list_row items, one per list element, each
 * with a title and a subtitle. Tapping an item's inner container posts an OpenCard event with the
 * row's card id and type to FrontEventBusManager. Fonts are chosen once in the constructor and
 * applied only to text that is present.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenCard;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.TwoTextRowData;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

import java.util.ArrayList;

public class MovieSoundtrackViewListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<TwoTextRowData> rows;
    private Context context;
    private Picasso mPicasso;

    private Typeface latoRegular;
    private Typeface latoSemibold;

    /**
     * Stores the caller's list itself and reads it on every bind and count.
     */
    public MovieSoundtrackViewListAdapter(Context ctx, ArrayList<TwoTextRowData> rws) {
        this.rows = rws;
        context = ctx;

        mPicasso = Picasso.with(context);

        latoRegular = Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR);
        latoSemibold = Utils.getFont(context, Utils.TypeFaces.LATO_SEMIBOLD);
    }

    /**
     * Keeps the two text views and the tappable container, found once per inflated item.
     */
    public static class SongListItemHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView subtitle;
        private LinearLayout container;

        public SongListItemHolder(View itemView) {
            super(itemView);
            title = (TextView)itemView.findViewById(R.id.txtv_song_title);
            subtitle = (TextView)itemView.findViewById(R.id.txtv_song_subtitle);
            container = (LinearLayout)itemView.findViewById(R.id.llay_container);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView can add the view itself, while the parent still
        // supplies the layout params.
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.song_list_row, parent, false);

        SongListItemHolder rowHolder = new SongListItemHolder(itemLayoutView);
        return rowHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Positions map straight onto rows, with no header offset.
        final TwoTextRowData row = rows.get(position);

        ((SongListItemHolder) holder).container.setOnClickListener(new View.OnClickListener() {

            // Replaced on each bind so that it posts the card of the row now shown, not one from
            // an earlier bind of this holder.
            @Override
            public void onClick(View v) {

                OpenCard openCard = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), row.getCardId(), row.getCardType());
                FrontEventBusManager.getInstance().post(openCard);

            }
        });

        // Null text is cleared, so a recycled holder does not keep the previous row's title or
        // subtitle.
        if (row.getText() != null) {
            ((SongListItemHolder) holder).title.setText(row.getText());
            ((SongListItemHolder) holder).title.setTypeface(latoSemibold);
        } else {
            ((SongListItemHolder) holder).title.setText("");
        }

        if (row.getSubtitle() != null) {
            ((SongListItemHolder) holder).subtitle.setText(row.getSubtitle());
            ((SongListItemHolder) holder).subtitle.setTypeface(latoRegular);
        } else {
            ((SongListItemHolder) holder).subtitle.setText("");
        }

    }

    @Override
    public int getItemCount() {
        // Item count equals row count, so an empty list shows nothing.
        return this.rows.size();
    }
}
