/*
 * Fills soundtrack_row views from a list of SongData: the title and author, each in its own font.
 * A tap on a row with a card id posts OpenCard on FrontEventBusManager with the song's card id and
 * type, whether or not the song has content. The rows list is held by reference and positions
 * double as item ids.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenCard;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.SongData;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

import java.util.ArrayList;

/**
 * Track list of a soundtrack: title and author per row; a tap opens the song's card.
 */
public class SoundtrackAdapter extends BaseAdapter {

    private Context context;
    /**
     * Same list the caller passed in; getCount reads its size on every call.
     */
    private ArrayList<SongData> rows;

    public SoundtrackAdapter(Context context, ArrayList<SongData> rows, CardDetailListener cardDetailListener) {
        this.context = context;
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so ids are not stable if rows move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused; otherwise the row is inflated from the adapter's own context,
        // so the parent is not needed.
        View v = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.soundtrack_row, null);
        final SongData row = rows.get(position);
        TextView title = (TextView) v.findViewById(R.id.soundtrack_title);
        TextView author = (TextView) v.findViewById(R.id.soundtrack_author);
        title.setText(row.getTitle());
        // Fonts are set on every call, also for recycled views.
        title.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_SEMIBOLD));
        author.setText(row.getSubtitle());
        author.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR));
        // A new listener on each call so a recycled view acts on its current row.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a null card id blocks the tap; no content flag is checked here.
                if (row.getCardId() != null) {
                    FrontEventBusManager.getInstance().post(new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), row.getCardId(), row.getType()));
                }
            }
        });
        return v;
    }
}
