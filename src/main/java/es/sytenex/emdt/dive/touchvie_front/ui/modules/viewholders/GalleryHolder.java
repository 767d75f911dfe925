/*
 * Grid module for the card's gallery container. The constructor looks up the title and grid views
 * once. configure sets the title font and, when the gallery container is an ImageContainer with
 * data, gives the grid a GalleryAdapter over that image list and the card detail listener. For any
 * other container type, or when there is no data, the grid's adapter is left as it was.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.carddetail.Image;
import es.sytenex.emdt.dive.backend.TypeOfContainer;
import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.Container;
import es.sytenex.emdt.dive.backend.carddetail.containers.ImageContainer;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.adapters.GalleryAdapter;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

import java.util.ArrayList;

/**
 * Grid of the card's gallery images; a tap opens the swipe gallery.
 */
public class GalleryHolder extends ModuleHolder {

    protected TextView mTitle;
    protected GridView mGrid;

    public GalleryHolder(View itemView, String moduleName) {
        super(itemView);
        this.moduleName = moduleName;
        mTitle = (TextView) itemView.findViewById(R.id.txtv_gallery_title);
        mGrid = (GridView) itemView.findViewById(R.id.gview_gallery);
    }

    @Override
    public void configure(CardDetail cardDetail, Picasso picasso, Context context, CardDetailListener cardDetailListener, SectionListener sectionListener) {
        mTitle.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR));
        Container c = cardDetail.getContainer(TypeOfContainer.GALLERY.getName());
        // The instanceof test is also false for null, so a missing container needs no separate
        // check.
        if (c instanceof ImageContainer && ((ImageContainer) c).getData() != null) {
            // The images are copied into a new ArrayList, so the adapter holds its own list and
            // not the container's.
            ArrayList<Image> images = new ArrayList<>(((ImageContainer) c).getData());
            mGrid.setAdapter(new GalleryAdapter(context, images, cardDetailListener));
        }
    }
}
