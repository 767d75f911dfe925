/*
 * Shows a RecyclerView list of text rows, each of which opens its card through an OpenCard event
 * on the front event bus when tapped. onCreateViewHolder inflates a row, and the nested holder
 * looks up its text and container views once. onBindViewHolder then sets the text and click
 * listener for each position, because holders are reused across rows.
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
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.TextRowData;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

import java.util.ArrayList;

public class CuriosityViewListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<TextRowData> rows;
    private Context context;
    private Picasso mPicasso;
    private Typeface latoRegular;
    private Typeface latoSemibold;

    public CuriosityViewListAdapter(Context context, ArrayList<TextRowData> rows) {
        this.rows = rows;
        this.context = context;
        mPicasso = Picasso.with(context);
        latoRegular = Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR);
        latoSemibold = Utils.getFont(context, Utils.TypeFaces.LATO_SEMIBOLD);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but with attachToRoot false, so the row gets the parent's
        // layout params while RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.curiosity_list_row, parent, false);
        return new CuriositiesListItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A new listener is set on every bind, so a reused holder opens the card of its current
        // row rather than the one it showed before.
        final TextRowData row = rows.get(position);
        ((CuriositiesListItemHolder) holder).container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenCard openCard = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), row.getCardId(), row.getCardType());
                FrontEventBusManager.getInstance().post(openCard);
            }
        });
        // When the text is null, the TextView is cleared of what the recycled holder showed last.
        if (row.getText() != null) {
            ((CuriositiesListItemHolder) holder).text.setText(row.getText());
            ((CuriositiesListItemHolder) holder).text.setTypeface(latoSemibold);
        } else {
            ((CuriositiesListItemHolder) holder).text.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * Holds the two looked-up views. Its fields are private, but the outer adapter can read them
     * because Java allows that for nested classes.
     */
    public static class CuriositiesListItemHolder extends RecyclerView.ViewHolder {

        private TextView text;
        private LinearLayout container;

        public CuriositiesListItemHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.txtv_curiosity_text);
            container = (LinearLayout) view.findViewById(R.id.llay_container);
        }
    }

}
