/*
 * Fills a card detail header with title and subtitle text, an image sized from its thumbnail, a
 * tap that opens a one-image gallery, and elevation when no biography, overview or description
 * container exists. The image loads in two steps. Picasso first delivers the thumbnail to a
 * Target, and the thumbnail's size then decides whether the thumbnail is shown as it is or the
 * full image is loaded and cropped to fit. A missing title, subtitle or thumbnail hides the
 * matching view with GONE.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import es.sytenex.emdt.dive.backend.TypeOfContainer;
import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.fragments.SwipeGallery;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.CropSquareTransformation2;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

import java.util.ArrayList;

public class HeaderHolder extends ModuleHolder {

    protected TextView title;
    protected TextView subtitle;
    protected ImageView image;
    protected LinearLayout mContainer;
    protected CardView mContainer2;
    private Target target;

    public HeaderHolder(final View itemView, final String moduleName) {
        super(itemView);
        this.moduleName = moduleName;
        title = (TextView) itemView.findViewById(R.id.txtv_header_title);
        subtitle = (TextView) itemView.findViewById(R.id.txtv_header_subtitle);
        image = (ImageView)itemView.findViewById(R.id.imgv_header_image);
        mContainer = (LinearLayout) itemView.findViewById(R.id.llay_container);
        mContainer2 = (CardView) itemView.findViewById(R.id.cview_container);
    }

    public void configure(final CardDetail cardData, final Picasso picasso, final Context context, final CardDetailListener cardDetailListener, final SectionListener sectionListener) {
        if (cardData.getTitle() != null) {
            title.setText(cardData.getTitle());
            title.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_BOLD));
        } else {
            title.setVisibility(View.GONE);
        }
        if (cardData.getSubtitle() != null) {
            subtitle.setText(cardData.getSubtitle());
            subtitle.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR));
        } else {
            subtitle.setVisibility(View.GONE);
        }

        // Kept in a field; Picasso holds Target instances weakly, so a local could be collected
        // before the bitmap arrives.
        target = new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                // Loaded bitmap is the thumbnail: its size decides how the full image is shown
                final int height = bitmap.getHeight();
                final int width = bitmap.getWidth();
                // The thumbnail height is scaled by screen density and compared with the maximum
                // header height in pixels. Example: with density 2 and a 100-pixel-high thumbnail,
                // the scaled height is 200; if the maximum resolves to 250 pixels, the thumbnail
                // itself is shown 200 pixels high.
                if (height * context.getResources().getDisplayMetrics().density <= context.getResources().getDimension(R.dimen.header_image_maxheight)) {
                    image.getLayoutParams().height = (int) (height * context.getResources().getDisplayMetrics().density);
                    image.setImageBitmap(bitmap);
                }
                else {
                    // The crop is posted to the view so it runs after layout; it needs the image
                    // view's measured width.
                    image.post(new Runnable() {
                        @Override
                        public void run() {
                            if (width > height) {
                                // The imageview height keeps the bitmap's aspect ratio at the measured width:
                                final int imagviewHeight = (int) (height * context.getResources().getDisplayMetrics().density / (width * context.getResources().getDisplayMetrics().density / image.getMeasuredWidth()));
                                image.getLayoutParams().height = imagviewHeight;
                                picasso.load(cardData.getImage().getFull()).transform(new CropSquareTransformation2(image.getMeasuredWidth(), imagviewHeight, cardData.getImage().getAnchorX(), cardData.getImage().getAnchorY())).into(image);
                            }
                            else {
                                // Portrait or square thumbnails get the full image cropped to the
                                // measured width and the fixed maximum height, around the image's
                                // anchor point. The view's layout height is left as it is.
                                picasso.load(cardData.getImage().getFull()).transform(new CropSquareTransformation2(image.getMeasuredWidth(), (int) context.getResources().getDimension(R.dimen.header_image_maxheight), cardData.getImage().getAnchorX(), cardData.getImage().getAnchorY())).into(image);
                            }
                        }
                    });
                }
            }
            @Override
            public void onBitmapFailed(Drawable errorDrawable){}
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable){}
        };

        // The image is shown only when the thumbnail URL is non-null and non-empty.
        if (cardData.getImage() != null && cardData.getImage().getThumb() != null && !cardData.getImage().getThumb().isEmpty()) {
            image.setVisibility(View.VISIBLE);
            picasso.load(cardData.getImage().getThumb()).into(target);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // preparamos un nuevo fragment (swipegallery)
                    ArrayList images = new ArrayList<>();
                    // The gallery receives a single image and opens at position 0, with the
                    // disclaimer turned off.
                    images.add(cardData.getImage());
                    SwipeGallery fragment = new SwipeGallery();
                    Bundle args = new Bundle();
                    args.putSerializable("IMAGES", images);
                    args.putInt("POSITION", 0);
                    args.putBoolean("DISCLAIMER", false);
                    fragment.setArguments(args);
                    cardDetailListener.loadUpperFragment(fragment);
                }
            });
        } else {
            image.setVisibility(View.GONE);
        }

        // We just need to set elevation if we do not have a BIOGRAPHY, OVERVIEW or DESCRIPTION container in the card detail:
        if (cardData.getContainer(TypeOfContainer.BIOGRAPHY.getName()) == null && cardData.getContainer(TypeOfContainer.OVERVIEW.getName()) == null && cardData.getContainer(TypeOfContainer.DESCRIPTION.getName()) == null) {
            // setElevation exists only from API 21. Compat padding is applied on every version so
            // the card shadow has room.
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                // View.setElevation takes pixels, so this is 6 pixels and not 6 dp.
                mContainer2.setElevation(6);
            }
            mContainer2.setUseCompatPadding(true);
        }
    }
}
