/*
 * Shows the cards a song is part of as a horizontal list, built from the song's "is_part_of"
 * relation when it holds more than one minicard. The single-card case is handled by
 * SongBelongToSingleHolder, which checks for a length of exactly one. configure turns each
 * minicard into an ImageTextsRowData row and hands the rows to SongBelongToAdapter. At ten or more
 * rows it wires the see-all button to open a detail fragment fed the same rows through a Bundle.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.backend.carddetail.relations.SingleRel;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.fragments.AppearsInList;
import es.sytenex.emdt.dive.touchvie_front.ui.fragments.ImageTextList;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.adapters.SongBelongToAdapter;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.ImageTextsRowData;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontAnalyticsUtils;

import java.util.ArrayList;

/**
 * ViewHolder to show the module with the cards a song belongs to.
 *
 */
public class SongBelongToHolder extends HorizontalListHolder {

    /**
     * Keeps the module name so configure can derive the analytics content type for the adapter.
     */
    public SongBelongToHolder(View view, String moduleName) {
        super(view);
        this.moduleName = moduleName;
    }

	@Override
	public void configure(final CardDetail cardData, final Picasso picasso, final Context context,
			final CardDetailListener cardDetailListener, final SectionListener sectionListener) {
        super.configure(cardData, picasso, context, cardDetailListener, sectionListener);
        // Set the title and button for see all.
        mTitle.setText(context.getResources().getString(R.string.CARD_MODULE_BELONG_TO));
        mSeeAll.setText(context.getResources().getString(R.string.SEE_ALL_PLAYED_BY));
        final ArrayList<ImageTextsRowData> array = new ArrayList<>();
        // Get the relation.
        final Relation r = cardData.getRelation("is_part_of");
        // The relation is cast to SingleRel and needs at least two minicards; with one or none,
        // only the title and button text are set and the list is left untouched.
        if (r != null && ((SingleRel)r).getData().length > 1) {
            // Format the array for the module.
            for (MiniCard miniCard : ((SingleRel)r).getData()) {
                ImageTextsRowData row = new ImageTextsRowData();
                // Minicards without an image give a row with a null image; otherwise the thumbnail
                // is used.
                if (miniCard.getImage() != null) {
                    row.setImage(miniCard.getImage().getThumb());
                } else {
                    row.setImage(null);
                }
                row.setTitle(miniCard.getTitle());
                row.setSubtitle(miniCard.getSubtitle());
                row.setCardId(miniCard.getCardId());
                row.setCardType(miniCard.getType());
                row.setHasContent(miniCard.isHas_content());
                array.add(row);
            }
            // If we have less than 10 items to show. We could hide the see all button.
            if (array.size() < 10) {
                // Three rows hide the button; ten or more keep it visible and attach a click
                // listener.
                mSeeAll.setVisibility(View.GONE);
            } else {
                mSeeAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener captures array, so each click builds an ImageTextList from
                        // the rows gathered in this configure call, tagged
                        // FROM_MODULE_SONG_BELONGS_TO.
                        final ImageTextList detail = new ImageTextList();
                        final Bundle bundle = new Bundle();
                        bundle.putBoolean("IS_CAROUSEL", sectionListener.isCarousel());
                        bundle.putString("FROM_MODULE", "FROM_MODULE_SONG_BELONGS_TO");
                        bundle.putSerializable("ROW_DATA", array);
                        detail.setArguments(bundle);
                        // Animate to the detail fragment.
                        cardDetailListener.loadUpperFragment(detail);
                    }
                });
            }
            // Set the list to the screen.
            final SongBelongToAdapter adapter = new SongBelongToAdapter(context, array, cardData.getCardId(),
                    FrontAnalyticsUtils.getContentType(moduleName));
            // The adapter gets the rows, the song's card id and the content type derived from
            // moduleName.
            mList.setAdapter(adapter);
            // If we have less than 10 items to show. We could hide the see all button.
            if (array.size() < 10) {
                mSeeAll.setVisibility(View.GONE);
            } else {
                mSeeAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds an AppearsInList fragment from the same rows and carousel flag,
                        // without a FROM_MODULE tag.
                        AppearsInList detail = new AppearsInList();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("IS_CAROUSEL", sectionListener.isCarousel());
                        bundle.putSerializable("ROW_DATA", array);
                        detail.setArguments(bundle);
                        // Animate to the detail fragment.
                        cardDetailListener.loadUpperFragment(detail);
                    }
                });
            }
        }
	}

}
