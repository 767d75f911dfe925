/*
 * Binds SeasonRowData to square_image_item_row cells showing an image or placeholder, the season
 * label and the year, each text in its own font. A tap on a row that has chapters hands that list
 * and the season number to the SeasonsListener given at construction, which decides what to open.
 * The rows list is held by reference, so changes need a notify call.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.SeasonRowData;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

import java.util.ArrayList;

/**
 * Strip of a series' seasons: image, season label and year; a tap hands the season's episodes to
 * the listener.
 */
public class SeasonsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the row's chapter list as is and its season number string.
     */
    public interface SeasonsListener {
        void openChapters(ArrayList<MiniCard> episodes, String seasonNumber);
    }

    private Context context;
    private ArrayList<SeasonRowData> rows;
    /**
     * Called without a null check, so it must be non-null whenever a row with chapters can be
     * tapped.
     */
    private SeasonsListener listener;
    private Picasso mPicasso;

    public SeasonsAdapter(Context context, ArrayList<SeasonRowData> rows, SeasonsListener listener) {
        this.context = context;
        this.rows = rows;
        this.listener = listener;
        mPicasso = Picasso.with(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SeasonItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.square_image_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final SeasonRowData row = rows.get(position);
        SeasonItemHolder holder = (SeasonItemHolder) viewHolder;
        // A null or empty URL falls back to the placeholder, which also replaces a recycled
        // holder's image.
        if (row.getImage() != null && !row.getImage().isEmpty()) {
            mPicasso.load(row.getImage()).into(holder.image);
        } else {
            mPicasso.load(R.drawable.ico_nophoto_medium).into(holder.image);
        }
        // The title shows the season label, while a tap passes the separate season number.
        holder.title.setText(row.getSeason());
        // Fonts are set on every bind through Utils.getFont with the stored context.
        holder.title.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_SEMIBOLD));
        holder.subtitle.setText(row.getYear());
        holder.subtitle.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR));
        // Replaced on each bind so a recycled holder acts on its current row.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows with a null chapter list ignore taps; an empty list is still passed on.
                if (row.getChapters() != null) {
                    listener.openChapters(row.getChapters(), row.getSeasonNr());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * Finds the four row views once per inflated layout.
     */
    private static class SeasonItemHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView subtitle;
        LinearLayout container;

        SeasonItemHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.simageitems_image);
            title = (TextView) itemView.findViewById(R.id.simageitems_title);
            subtitle = (TextView) itemView.findViewById(R.id.simageitems_subtitle);
            container = (LinearLayout) itemView.findViewById(R.id.simageitems_container);
        }
    }
}
