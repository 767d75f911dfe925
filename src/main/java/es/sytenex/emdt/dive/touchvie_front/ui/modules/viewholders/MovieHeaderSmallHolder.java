/*
 * Compact header that shows the card's thumbnail, title and subtitle along with a menu control.
 * The constructor finds the four views. configure wires the menu to post an OpenChapterMenu event
 * with the card id on the front event bus. It loads the thumbnail through Picasso only when there
 * is a non-empty thumb URL, and hides the poster or the subtitle view when its data is missing.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenChapterMenu;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

/**
 * Compact header: the card's thumbnail, title and subtitle in one row.
 */
public class MovieHeaderSmallHolder extends ModuleHolder {

    protected ImageView mPoster;
    protected TextView mTitle;
    protected TextView mSubtitle;
    protected TextView mMenu;

    public MovieHeaderSmallHolder(View itemView, String moduleName) {
        super(itemView);
        this.moduleName = moduleName;
        mPoster = (ImageView) itemView.findViewById(R.id.imgv_mheader_small_poster);
        mTitle = (TextView) itemView.findViewById(R.id.txtv_mheader_small_title);
        mSubtitle = (TextView) itemView.findViewById(R.id.txtv_mheader_small_subtitle);
        mMenu = (TextView) itemView.findViewById(R.id.txtv_mheader_small_menu);
    }

    @Override
    public void configure(final CardDetail cardDetail, Picasso picasso, Context context, CardDetailListener cardDetailListener, SectionListener sectionListener) {
        // The title's menu of categories (CardDetailMenuFragment), opened by the host card detail.
        mMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card id is read when the menu is tapped; cardDetail is final so the listener
                // can capture it.
                FrontEventBusManager.getInstance().post(new OpenChapterMenu(FrontEventBusIds.OPEN_CHAPTER_MENU.getName(), cardDetail.getCardId()));
            }
        });
        // The poster shows only if the image, its thumb and a non-empty thumb string are all
        // present; a thumb of "" hides it.
        if (cardDetail.getImage() != null && cardDetail.getImage().getThumb() != null && !cardDetail.getImage().getThumb().isEmpty()) {
            picasso.load(cardDetail.getImage().getThumb()).into(mPoster);
            // Visibility is set in both branches, so each configure call leaves the poster
            // matching the current card.
            mPoster.setVisibility(View.VISIBLE);
        } else {
            mPoster.setVisibility(View.GONE);
        }
        // The title is set without a null check, unlike the subtitle.
        mTitle.setText(cardDetail.getTitle());
        mTitle.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_BOLD));
        // Only a null subtitle hides the view; an empty string still leaves it visible with no
        // text.
        if (cardDetail.getSubtitle() != null) {
            mSubtitle.setText(cardDetail.getSubtitle());
            mSubtitle.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR));
            mSubtitle.setVisibility(View.VISIBLE);
        } else {
            mSubtitle.setVisibility(View.GONE);
        }
    }
}
