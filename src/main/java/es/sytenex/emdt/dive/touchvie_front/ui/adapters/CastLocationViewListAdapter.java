/*
 * A RecyclerView adapter that fills each row from a CastLocationRowData: a Picasso-loaded
 * thumbnail, a title for the real item, and a prefixed subtitle whose fictional-item name can be a
 * clickable, colored span. Row views come from the holder type of ImageTextListAdapter, and every
 * bind casts to it. Each bind sends a card impression event for the real item, and one for the
 * fictional item when it is present. Clicks on the image, the title or the span post an OpenCard
 * event through FrontEventBusManager and send CARD_CLICKED with the property map built during that
 * bind. The Picasso instance and both typefaces are set up once in the constructor and shared by
 * all binds.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.backend.TypeOfCard;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenCard;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.CastLocationRowData;
import es.sytenex.emdt.dive.touchvie_front.ui.other.CustomTypefaceSpan;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.CropSquareTransformation2;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontBlackboard;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This adapter will populate a list whose rows consist of a photo, a real item (title) and
 * a fictional item (subtitle).
 *
 */
public class CastLocationViewListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is kept by reference, so getItemCount and every bind read its current contents.
     */
    private ArrayList<CastLocationRowData> rows;
    private Context context;
    private Picasso mPicasso;
    private Typeface latoRegular;
    private Typeface latoSemibold;

    public CastLocationViewListAdapter(Context context, final ArrayList<CastLocationRowData> rows) {

        super();

        this.rows = rows;

        this.context = context;

        // Obtained once and reused by every image load that a bind schedules.
        mPicasso = Picasso.with(context);

        // Both fonts are loaded once here so that binding a row never loads them again.
        latoRegular = Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR);
        latoSemibold = Utils.getFont(context, Utils.TypeFaces.LATO_SEMIBOLD);

    }

    /**
     * The view type is ignored because every row uses the same layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflate the layout of the item
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_text_list_row,
                viewGroup,
                false);
        // The holder type must stay ImageTextListAdapter.ImageTextItemHolder, since
        // onBindViewHolder casts every holder to it and uses its image, title and subtitle views.
        return new ImageTextListAdapter.ImageTextItemHolder(view);

    }

    /**
     * Every branch sets size, visibility or listeners on its view, so a recycled holder does not
     * keep the previous row's state.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The row is final because the runnables and click listeners below capture it.
        final CastLocationRowData row = rows.get(position);

        // Load the image
        if((row.getImage() != null) && (row.getImage().getThumb() != null) && (row.getImage().getThumb().length() > 0)) {

            ((ImageTextListAdapter.ImageTextItemHolder)holder).image.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.imagetextlist_image_size);
            ((ImageTextListAdapter.ImageTextItemHolder)holder).image.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.imagetextlist_image_size);
            ((ImageTextListAdapter.ImageTextItemHolder)holder).image.post(new Runnable() {
                // This runs after the view has been laid out, so the measured width and height
                // handed to the crop reflect the layout size set just above.
                @Override
                public void run() {
                    // This branch is only reached when the thumb URL is non-null and non-empty,
                    // and the row's anchor point is passed along to the square crop.
                    mPicasso.load(row.getImage().getThumb())
                            .transform(new CropSquareTransformation2(((ImageTextListAdapter.ImageTextItemHolder)holder).image.getMeasuredWidth(), ((ImageTextListAdapter.ImageTextItemHolder)holder).image.getMeasuredHeight(), row.getImage().getAnchorX(), row.getImage().getAnchorY()))
                            .into(((ImageTextListAdapter.ImageTextItemHolder)holder).image);
                }
            });

        } else {

            ((ImageTextListAdapter.ImageTextItemHolder)holder).image.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.simageitems_image_nophoto);
            ((ImageTextListAdapter.ImageTextItemHolder)holder).image.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.simageitems_image_nophoto);
            ((ImageTextListAdapter.ImageTextItemHolder)holder).image.post(new Runnable() {
                // This fallback covers a missing image as well as a null or empty thumb, and shows
                // the no-photo icon at its own smaller dimension.
                @Override
                public void run() {
                    mPicasso.load(R.drawable.ico_nophoto_medium)
                            .into(((ImageTextListAdapter.ImageTextItemHolder)holder).image);
                }
            });

        }

        // Analytics for the real item
        final HashMap<String, Object> propertiesActor = new HashMap<>();
        // One map serves the impression event and both click listeners, so a click reports the
        // screen name that was current at bind time, not at click time.
        propertiesActor.put(AnalyticsKeys.CARD_ID, row.getRealItemCardId());
        propertiesActor.put(AnalyticsKeys.CARD_TYPE, row.getRealItemType());
        propertiesActor.put(AnalyticsKeys.FROM, FrontBlackboard.getInstance().getAnalyticsInterface().getCurrentScreenName());
        propertiesActor.put(AnalyticsKeys.REFERRER_CARD_ID, AnalyticsKeys.NULL_FIELD);
        propertiesActor.put(AnalyticsKeys.REFERRER_CONTENT_TYPE, AnalyticsKeys.NULL_FIELD);
        propertiesActor.put(AnalyticsKeys.REFERRER_MOVIE_TIME, AnalyticsKeys.NULL_FIELD);
        propertiesActor.put(AnalyticsKeys.MOVIE_ID, FrontBlackboard.getInstance().getMovieId());
        propertiesActor.put(AnalyticsKeys.IS_CLICKABLE, row.isRealItemHasContent());
        // This flag is sent as true even when the fallback icon is the thing being shown.
        propertiesActor.put(AnalyticsKeys.HAS_IMAGE, true);

        // The impression is sent on every bind, so a row that scrolls back into view is reported
        // again.
        FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_IMPRESSION, propertiesActor);

        // Set click listeners
        ((ImageTextListAdapter.ImageTextItemHolder)holder).image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The listener is always replaced, so a recycled holder never runs the previous
                // row's click handling, and nothing happens when the real item has no content.
                if(row.isRealItemHasContent()) {

                    OpenCard openCard = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(),
                            row.getRealItemCardId(),
                            row.getRealItemType());

                    FrontEventBusManager.getInstance().post(openCard);

                    FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_CLICKED, propertiesActor);

                }

            }
        });

        // Set the title
        if(row.getRealItem() != null) {

            ((ImageTextListAdapter.ImageTextItemHolder)holder).title.setVisibility(View.VISIBLE);
            ((ImageTextListAdapter.ImageTextItemHolder)holder).title.setText(row.getRealItem());
            ((ImageTextListAdapter.ImageTextItemHolder)holder).title.setTypeface(latoSemibold);

            ((ImageTextListAdapter.ImageTextItemHolder)holder).title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // This matches the image click. The listener is only replaced when the title
                    // is shown, and a hidden title receives no taps.
                    if(row.isRealItemHasContent()) {

                        OpenCard openCard = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(),
                                row.getRealItemCardId(),
                                row.getRealItemType());

                        FrontEventBusManager.getInstance().post(openCard);

                        FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_CLICKED, propertiesActor);

                    }

                }
            });

        } else {

            ((ImageTextListAdapter.ImageTextItemHolder)holder).title.setVisibility(View.GONE);

        }

        // Set the subtitle
        if(row.getFictionalItem() != null) {

            final String subtitle;
            // A real item of type LOCATION gets the REPRESENTS prefix, and any other type gets
            // CARD_MODULE_PLAY, each joined to the fictional name with a single space.
            if(TypeOfCard.LOCATION.getName().equals(row.getRealItemType())) {

                subtitle = context.getString(R.string.REPRESENTS) + " " + row.getFictionalItem();

            } else {

                subtitle = context.getString(R.string.CARD_MODULE_PLAY) + " " + row.getFictionalItem();

            }

            // Analytics for fictional character
            final HashMap<String, Object> propertiesFictional = new HashMap<>();
            // This map describes the fictional card and has HAS_IMAGE set to false. It goes to
            // ClickableCharacter, which also reads CARD_TYPE from it when the span is clicked.
            propertiesFictional.put(AnalyticsKeys.CARD_ID, row.getFictionalItemCardId());
            propertiesFictional.put(AnalyticsKeys.CARD_TYPE, row.getFictionalItemType());
            propertiesFictional.put(AnalyticsKeys.FROM, FrontBlackboard.getInstance().getAnalyticsInterface().getCurrentScreenName());
            propertiesFictional.put(AnalyticsKeys.REFERRER_CARD_ID, AnalyticsKeys.NULL_FIELD);
            propertiesFictional.put(AnalyticsKeys.REFERRER_CONTENT_TYPE, AnalyticsKeys.NULL_FIELD);
            propertiesFictional.put(AnalyticsKeys.REFERRER_MOVIE_TIME, AnalyticsKeys.NULL_FIELD);
            propertiesFictional.put(AnalyticsKeys.MOVIE_ID, FrontBlackboard.getInstance().getMovieId());
            propertiesFictional.put(AnalyticsKeys.IS_CLICKABLE, row.isFictionalItemHasContent());
            propertiesFictional.put(AnalyticsKeys.HAS_IMAGE, false);

            FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_IMPRESSION, propertiesFictional);

            SpannableString subtitleText = new SpannableString(subtitle);
            // The regular font covers the whole subtitle, and the clickable part below gets a
            // color on top of it.
            subtitleText.setSpan (new CustomTypefaceSpan(latoRegular), 0, subtitleText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Span clicks only reach ClickableCharacter because the subtitle's movement method is
            // set to LinkMovementMethod below.
            if(row.isFictionalItemHasContent()) {

                // The range is the first place the name appears in the subtitle. For example, if
                // the prefix resolves to "Plays" and the name is "Ann", the text is "Plays Ann",
                // indexOf gives 6 and the span covers 6 to 9. If the prefix itself contains the
                // name, the span lands inside the prefix instead.
                subtitleText.setSpan(new ClickableCharacter(row.getFictionalItemCardId(), propertiesFictional),
                        subtitleText.toString().indexOf(row.getFictionalItem()),
                        subtitleText.toString().indexOf(row.getFictionalItem()) + row.getFictionalItem().length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The color is applied to the same range as the click span, so only the clickable
                // name shows it.
                final ForegroundColorSpan fcsMagenta = new ForegroundColorSpan(Utils.getColor(context, R.color.emdt_earth));
                subtitleText.setSpan(fcsMagenta,
                        subtitleText.toString().indexOf(row.getFictionalItem()),
                        subtitleText.toString().indexOf(row.getFictionalItem()) + row.getFictionalItem().length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

            ((ImageTextListAdapter.ImageTextItemHolder)holder).subtitle.setText(subtitleText);
            ((ImageTextListAdapter.ImageTextItemHolder)holder).subtitle.setMovementMethod(LinkMovementMethod.getInstance());
            ((ImageTextListAdapter.ImageTextItemHolder)holder).subtitle.setVisibility(View.VISIBLE);

        }
        else {

            ((ImageTextListAdapter.ImageTextItemHolder)holder).subtitle.setVisibility(View.GONE);

        }

    }

    @Override
    public int getItemCount() {

        // This is the current size of the list that was passed to the constructor.
        return rows.size();

    }

    /**
     * Inner class for clickable character spans.
     */
    private class ClickableCharacter extends ClickableSpan {

        // The card id of the clicked character
        String clicked;
        /**
         * This is the map built for this span's row during bind, and it is shared with that bind's
         * impression event.
         */
        HashMap<String, Object> propertiesCharacter;

        ClickableCharacter(String clicked, HashMap<String, Object> propertiesCharacter) {

            super();

            this.clicked = clicked;
            this.propertiesCharacter = propertiesCharacter;

        }

        /**
         * The span is only attached when the fictional item has content, so no content check is
         * needed here.
         */
        @Override
        public void onClick(View widget) {

            // The card type is the one the row reports for its fictional item, as recorded in
            // the analytics map.
            OpenCard openCard = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(),
                    clicked,
                    (String) propertiesCharacter.get(AnalyticsKeys.CARD_TYPE));
            FrontEventBusManager.getInstance().post(openCard);

            FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_CLICKED, propertiesCharacter);

        }

        /**
         * Super is not called, so ClickableSpan's default link color and underline are never
         * applied, and the ForegroundColorSpan set during bind supplies the color.
         */
        @Override
        public void updateDrawState(TextPaint ds) {

            // Remove underline
            ds.setUnderlineText(false);

        }

    }

}
