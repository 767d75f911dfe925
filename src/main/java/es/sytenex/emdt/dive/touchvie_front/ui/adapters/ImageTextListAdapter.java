/*
 * Binds SquareImageRowData rows into a RecyclerView, one image_text_list_row item per element,
 * with no header. Each bind loads the row's thumbnail through Picasso with a
 * CropSquareTransformation2 built from the view's measured size and the row's anchor values. When
 * there is no thumbnail, it loads a placeholder icon at a fixed, smaller size instead. Tapping
 * anywhere on the item posts an OpenCard event with the row's card id and type to
 * FrontEventBusManager.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenCard;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.SquareImageRowData;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.CropSquareTransformation2;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

import java.util.ArrayList;

public class ImageTextListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<SquareImageRowData> rows;
    private Context context;
    private Picasso mPicasso;
    private Typeface latoRegular;
    private Typeface latoSemibold;

    /**
     * Stores the caller's list itself; getItemCount and onBindViewHolder read it directly. Fonts
     * and Picasso are set up once and shared by every bind.
     */
    public ImageTextListAdapter(Context ctx, ArrayList<SquareImageRowData> rws) {
        this.rows = rws;
        context = ctx;

        mPicasso = Picasso.with(context);

        latoRegular = Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR);
        latoSemibold = Utils.getFont(context, Utils.TypeFaces.LATO_SEMIBOLD);
    }

    /**
     * Finds the views once per inflated item. imageWidth and imageHeight keep the layout size, so
     * a bind with a thumbnail can restore it after a placeholder bind shrank the same view.
     */
    public static class ImageTextItemHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title;
        TextView subtitle;
        int imageWidth;
        int imageHeight;

        public ImageTextItemHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.imgv_imagetextlist_image);
            imageWidth = image.getLayoutParams().width;
            imageHeight = image.getLayoutParams().height;
            title = (TextView) itemView.findViewById(R.id.txtv_imagetextlist_title);
            subtitle = (TextView) itemView.findViewById(R.id.txtv_imagetextlist_subtitle);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the item layout params suited to the
        // RecyclerView without attaching it; RecyclerView attaches the item itself.
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_text_list_row, parent, false);

        ImageTextItemHolder rowHolder = new ImageTextItemHolder(itemLayoutView);
        return rowHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // Positions index rows directly, with no header offset as in the ListView adapters.
        final SquareImageRowData row = rows.get(position);

        // A missing image object, a null thumb and an empty thumb string all take the placeholder
        // path.
        if (row.getImage() == null || row.getImage().getThumb() == null || row.getImage().getThumb().isEmpty()) {
            ((ImageTextItemHolder) holder).image.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.simageitems_image_nophoto);
            ((ImageTextItemHolder) holder).image.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.simageitems_image_nophoto);
            ((ImageTextItemHolder) holder).image.post(new Runnable() {
                @Override
                public void run() {
                    mPicasso.load(R.drawable.ico_nophoto_medium)
                            .into(((ImageTextItemHolder) holder).image);
                }

            });
        } else {
            ((ImageTextItemHolder) holder).image.getLayoutParams().height = ((ImageTextItemHolder) holder).imageHeight;
            ((ImageTextItemHolder) holder).image.getLayoutParams().width = ((ImageTextItemHolder) holder).imageWidth;
            ((ImageTextItemHolder) holder).image.post(new Runnable() {
                @Override
                public void run() {
                    // The measured width and height are read when the posted Runnable runs, not at
                    // bind time, and are passed with the anchor values to the transformation.
                    mPicasso.load(row.getImage().getThumb())

                            .transform(new CropSquareTransformation2(

                                    ((ImageTextItemHolder) holder).image.getMeasuredWidth(),
                                    ((ImageTextItemHolder) holder).image.getMeasuredHeight(),
                                    row.getImage().getAnchorX(),
                                    row.getImage().getAnchorY()))

                            .into(((ImageTextItemHolder) holder).image);
                }
            });
        }

        ((ImageTextItemHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {

            // No content check here: every item posts the card id and type its row returns,
            // whatever their values.
            @Override
            public void onClick(View v) {

                OpenCard openCard = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), row.getCardId(), row.getCardType());
                FrontEventBusManager.getInstance().post(openCard);

            }
        });
        // A null title clears the recycled view's old text; the same applies to the subtitle.
        if (row.getTitle() != null) {

            ((ImageTextItemHolder) holder).title.setText(row.getTitle());
            ((ImageTextItemHolder) holder).title.setTypeface(latoSemibold);

        } else {
            ((ImageTextItemHolder) holder).title.setText(null);
        }

        if (row.getSubtitle() != null) {

            ((ImageTextItemHolder) holder).subtitle.setText(row.getSubtitle());
            ((ImageTextItemHolder) holder).subtitle.setTypeface(latoRegular);

        } else {
            ((ImageTextItemHolder) holder).subtitle.setText(null);
        }
    }

    @Override
    public int getItemCount() {
        // Counts rows directly, so an empty list shows no items at all.
        return this.rows.size();
    }
}
