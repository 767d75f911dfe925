/*
 * Abstract base for modules showing one related card. The constructor finds the module title, the
 * container and the image, title and subtitle views once. configure only applies fonts: regular
 * for the module title and subtitle, and semibold for the card title. Nothing here fills the
 * texts, loads the image or wires the container's tap; those protected views are left for
 * subclasses to use.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

/**
 * Base for modules showing one related card: a module title, then the card's image, title and
 * subtitle in a tappable container.
 */
public abstract class SingleModuleHolder extends ModuleHolder {

    protected TextView mContainerTitle;
    protected View mContainer;
    protected ImageView mImage;
    protected TextView mTitle;
    protected TextView mSubtitle;

    public SingleModuleHolder(View itemView) {
        super(itemView);
        // These ids must exist in the inflated layout. findViewById returns null otherwise, and
        // the setTypeface calls in configure would then fail.
        mContainerTitle = (TextView) itemView.findViewById(R.id.txtv_single_module_title);
        mContainer = itemView.findViewById(R.id.llay_single_container);
        mImage = (ImageView) itemView.findViewById(R.id.imgv_single_image);
        mTitle = (TextView) itemView.findViewById(R.id.txtv_single_title);
        mSubtitle = (TextView) itemView.findViewById(R.id.txtv_single_subtitle);
    }

    @Override
    public void configure(CardDetail cardDetail, Picasso picasso, Context context, CardDetailListener cardDetailListener, SectionListener sectionListener) {
        // No data is read and the base configure is not called; this override only sets fonts.
        mContainerTitle.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR));
        mTitle.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_SEMIBOLD));
        mSubtitle.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR));
    }
}
