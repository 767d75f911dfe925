/*
 * Builds the detail cell for a fashion card: a header with the card's thumbnail, the first titled
 * actor who plays it and the character name, followed by a short list of the items it wears.
 * getView reads everything from the card inherited from CarouselCell, sends a CARD_IMPRESSION
 * analytics event for each card it shows in the header, and wires clicks on names and on the photo
 * to post OpenCard events on the front event bus. Before building the list it merges the data of
 * every later "fashion_off_movie" relation into the first one, writing the result back into the
 * card. The list shows at most three items, plus a link that posts OpenTravelShop.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.cells;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.backend.carddetail.relations.SingleRel;
import es.sytenex.emdt.dive.touchvie_client.interfaces.SdkFrontInterface;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenCard;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenTravelShop;
import es.sytenex.emdt.dive.touchvie_front.ui.adapters.CellListRowAdapter;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.CropSquareTransformation2;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontBlackboard;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;
import es.sytenex.emdt.dive.touchvie_front.ui.views.LinearListLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CardDetailFashionCell extends CarouselCell {

    /**
     * Picks the label of the "see all" link: true uses SEE_ALL_COMPLETE_THE_LOOK, false (the
     * default) CAROUSEL_SEE_ALL_LOOK. It has to be set through setMenu before getView to take
     * effect.
     */
    boolean isMenu=false;
    @Override
    public LinearLayout getView(final Context context, SdkFrontInterface restInterface) {

        Picasso picasso = Picasso.with(context);
        final MiniCard cardData = card.getMiniCard();
        Typeface lato = Utils.getFont(context,Utils.TypeFaces.LATO_REGULAR);

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View containerView = mInflater.inflate(R.layout.person_cell, null);
        LinearLayout container = (LinearLayout)containerView.findViewById(R.id.llay_container);
        FrameLayout imgContainer =(FrameLayout)containerView.findViewById(R.id.flay_header_photo_container);
        ImageView nophoto = (ImageView)containerView.findViewById(R.id.imgv_header_nophoto);
        ImageView image = (ImageView)containerView.findViewById(R.id.imgv_header_photo);
        TextView txtv_header_title = (TextView)containerView.findViewById(R.id.txtv_header_title);
        TextView txtv_header_subtitle = (TextView)containerView.findViewById(R.id.txtv_header_subtitle);
        TextView cellTitle=(TextView)containerView.findViewById(R.id.txtv_celllist_title);

        LinearLayout preferLayouts=(LinearLayout)containerView.findViewById(R.id.list_layout);
        LinearListLayout llay_prefer_list = (LinearListLayout)containerView.findViewById(R.id.lllay_list_list);
        TextView txtv_view_more_prefers=(TextView)containerView.findViewById(R.id.txtv_view_more);
        // The wear list starts hidden and is shown again near the end only when the first relation
        // has a non-null data array.
        preferLayouts.setVisibility(View.GONE);
        llay_prefer_list.setVisibility(View.GONE);

        //Image vs no photo
        if(cardData.getImage()!=null&&cardData.getImage().getThumb()!=null&&cardData.getImage().getThumb().length()>0){
            image.setVisibility(View.VISIBLE);
            nophoto.setVisibility(View.GONE);
            // The thumbnail is cropped to a square whose side is the cellheader_image_size
            // dimension, using the image's anchor point, and Picasso loads it into the view
            // asynchronously.
            picasso.load(cardData.getImage().getThumb())
                    .transform(new CropSquareTransformation2(
                            ((int) context.getResources().getDimension(R.dimen.cellheader_image_size)),
                            ((int) context.getResources().getDimension(R.dimen.cellheader_image_size)),
                            cardData.getImage().getAnchorX(),cardData.getImage().getAnchorY()))
                    .into(image);
        }else{
            image.setVisibility(View.GONE);
            nophoto.setVisibility(View.VISIBLE);
        }

        Relation rel1 = null;
        if ((this.card.getRelationsOfType("played_by") != null) && (this.card.getRelationsOfType("played_by").size() > 0))
            rel1 = this.card.getRelationsOfType("played_by").get(0);

        // The played_by relation is cast to SingleRel, so it is expected to be of that type; a
        // null data array hides the title view.
        if ((rel1 != null) && (((SingleRel) rel1).getData() != null)) {
            //Actor
            txtv_header_title.setVisibility(View.VISIBLE);
            // An impression event is sent for every actor the loop visits, including those skipped
            // for an empty title, until the first titled one ends it; for actors [A with empty
            // title, B titled, C] two impressions go out and B is shown.
            for (final MiniCard cardTitle: ((SingleRel)rel1).getData()) {
                final HashMap<String, Object> mapActor = new HashMap<>();
                mapActor.put(AnalyticsKeys.CARD_ID, cardTitle.getCardId());
                mapActor.put(AnalyticsKeys.CARD_TYPE, cardTitle.getType());
                mapActor.put(AnalyticsKeys.FROM, FrontBlackboard.getInstance().getAnalyticsInterface().getCurrentScreenName());
                mapActor.put(AnalyticsKeys.REFERRER_CARD_ID, AnalyticsKeys.NULL_FIELD);
                mapActor.put(AnalyticsKeys.REFERRER_CONTENT_TYPE, AnalyticsKeys.NULL_FIELD);
                mapActor.put(AnalyticsKeys.REFERRER_MOVIE_TIME, AnalyticsKeys.NULL_FIELD);
                mapActor.put(AnalyticsKeys.MOVIE_ID, FrontBlackboard.getInstance().getMovieId());
                mapActor.put(AnalyticsKeys.IS_CLICKABLE, cardTitle.isHas_content());
                mapActor.put(AnalyticsKeys.HAS_IMAGE, true);
                FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_IMPRESSION, mapActor);
                if ((cardTitle.getTitle() != null) && (cardTitle.getTitle().length() > 0)) {
                    SpannableString text = new SpannableString(cardTitle.getTitle());
                    if (cardTitle.isHas_content()) {
                        // Here the text is the title itself, so indexOf returns 0 and the colour
                        // and click spans cover the whole string.
                        text.setSpan(new ForegroundColorSpan(es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils.getColor(context, R.color.emdt_camel)), text.toString().indexOf(cardTitle.getTitle()), text.toString().indexOf(cardTitle.getTitle()) + cardTitle.getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        text.setSpan(new ClickableCard(cardTitle.getCardId(), cardTitle.getType(), mapActor), text.toString().indexOf(cardTitle.getTitle()), text.toString().indexOf(cardTitle.getTitle()) + cardTitle.getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The photo opens the same actor card as the name; it gets this listener
                        // only for an actor with content, and the character step below adds its
                        // own listener only if none was set here.
                        imgContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                OpenCard openCard = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), cardTitle.getCardId(), cardTitle.getType());
                                FrontEventBusManager.getInstance().post(openCard);

                                FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_CLICKED, mapActor);
                            }
                        });
                    }
                    txtv_header_title.setText(text);
                    txtv_header_title.setTypeface(lato);
                    // LinkMovementMethod is needed for the ClickableCard span to receive touches;
                    // without it the name would be coloured but would not respond.
                    txtv_header_title.setMovementMethod(LinkMovementMethod.getInstance());
                    break;     //solo se utiliza el primer actor
                }
            }
        }else{
            // Hidden only when there is no played_by relation or its data is null; if every actor
            // lacks a title the view stays visible with no text set.
            txtv_header_title.setVisibility(View.GONE);
        }

        //Character
            if(cardData.getTitle()!=null&&cardData.getTitle().length()>0){
                txtv_header_subtitle.setVisibility(View.VISIBLE);

                final HashMap<String, Object> mapCharacter = new HashMap<>();
                mapCharacter.put(AnalyticsKeys.CARD_ID, cardData.getCardId());
                mapCharacter.put(AnalyticsKeys.CARD_TYPE,cardData.getType());
                mapCharacter.put(AnalyticsKeys.FROM, FrontBlackboard.getInstance().getAnalyticsInterface().getCurrentScreenName());
                mapCharacter.put(AnalyticsKeys.REFERRER_CARD_ID, AnalyticsKeys.NULL_FIELD);
                mapCharacter.put(AnalyticsKeys.REFERRER_CONTENT_TYPE, AnalyticsKeys.NULL_FIELD);
                mapCharacter.put(AnalyticsKeys.REFERRER_MOVIE_TIME, AnalyticsKeys.NULL_FIELD);
                mapCharacter.put(AnalyticsKeys.MOVIE_ID, FrontBlackboard.getInstance().getMovieId());
                mapCharacter.put(AnalyticsKeys.IS_CLICKABLE, cardData.isHas_content());
                mapCharacter.put(AnalyticsKeys.HAS_IMAGE, false);

                FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_IMPRESSION, mapCharacter);

                // The character title is inserted into the CAROUSEL_AS_CHARACTER format string, so
                // the spans below have to locate it inside the formatted text.
                SpannableString text = new SpannableString(context.getString(R.string.CAROUSEL_AS_CHARACTER, cardData.getTitle()));
                if(cardData.isHas_content()){
                    // Offsets come from the first occurrence of the title in the formatted text;
                    // for a title of length 5 found at index 7 the span covers 7 to 12.
                    text.setSpan(new ForegroundColorSpan(es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils.getColor(context,R.color.emdt_beige)),text.toString().indexOf(cardData.getTitle()),text.toString().indexOf(cardData.getTitle())+cardData.getTitle().length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text.setSpan(new ClickableCard(cardData.getCardId(),cardData.getType(),
                            mapCharacter),text.toString().indexOf(cardData.getTitle())
                            ,text.toString().indexOf(cardData.getTitle())+cardData.getTitle().length()
                            ,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // hasOnClickListeners is true when the actor step already set a listener, so a
                    // clickable actor takes priority over the character for taps on the photo.
                    if(!imgContainer.hasOnClickListeners()){
                        imgContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                OpenCard openCard = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), cardData.getCardId(), cardData.getType());
                                FrontEventBusManager.getInstance().post(openCard);

                                FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_CLICKED, mapCharacter);
                            }
                        });
                    }
                }else{
                    // Without content the name is only tinted grey and gets no click span, and the
                    // photo keeps whatever listener the actor step left.
                    text.setSpan(new ForegroundColorSpan(es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils.getColor(context,R.color.warmGrey)),text.toString().indexOf(cardData.getTitle()),text.toString().indexOf(cardData.getTitle())+cardData.getTitle().length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                txtv_header_subtitle.setText(text);
                txtv_header_subtitle.setTypeface(lato);
                txtv_header_subtitle.setMovementMethod(LinkMovementMethod.getInstance());
            }else{
                txtv_header_subtitle.setVisibility(View.GONE);
            }

        ArrayList<Relation> rels =this.card.getRelationsOfType("fashion_off_movie");
        Relation prefersRel=null;
        if(rels!=null&&rels.size()>0){
            prefersRel=rels.get(0);
            // Example: three relations holding 2, 3 and 0 items end with the first holding 5, its
            // own two followed by the second's three, and the second set to an empty array; the
            // third adds nothing because its array is already empty.
            if(rels.size()>1){
                //Creando lista extra con relaciones de segundo nivel
                ArrayList<MiniCard> prefersToAddList = null;
                for (int i = 1; i < rels.size(); i++) {
                    // Later relations are cast to SingleRel as well; one with a null or empty
                    // array contributes nothing and is left as it is.
                    if((((SingleRel) rels.get(i)).getData() != null)&&(((SingleRel) rels.get(i)).getData().length != 0)){
                        if(prefersToAddList==null)
                            prefersToAddList = new ArrayList<>();

                        for (MiniCard cardToAdd: ((SingleRel) rels.get(i)).getData()){
                            prefersToAddList.add(cardToAdd);
                        }
                        ((SingleRel) rels.get(i)).setData(new MiniCard[0]);
                    }
                }
                //Agregar datos extra a primera relación
                if(prefersToAddList!=null){
                    // The merged items go after the first relation's own items. The merged array
                    // is written back into the card's relation and the later relations are emptied,
                    // so building this view again adds nothing a second time.
                    if((((SingleRel) prefersRel).getData() != null)&&(((SingleRel) prefersRel).getData().length>0)){
                        // Arrays.asList is wrapped in an ArrayList because the fixed-size list it
                        // returns would reject addAll.
                        List<MiniCard> dataList=new ArrayList<>(Arrays.asList(((SingleRel) prefersRel).getData()));
                        dataList.addAll(prefersToAddList);
                        ((SingleRel) prefersRel).setData(dataList.toArray(new MiniCard[dataList.size()]));
                    }else{
                        ((SingleRel) prefersRel).setData(prefersToAddList.toArray(new MiniCard[prefersToAddList.size()]));
                    }
                }
            }
        }

        //prefers
        if ((prefersRel != null) && (((SingleRel) prefersRel).getData() != null)) {

            ArrayList<MiniCard> prefersList=new ArrayList<>();

            // Collects items until three are held; meeting a fourth shows the "see all" link and
            // stops. With 5 items three rows appear plus the link; with exactly 3 the check never
            // fires and the link's visibility is left as the layout inflated it.
            for(MiniCard menu: ((SingleRel) prefersRel).getData()){
                if(prefersList.size()==3){
                    txtv_view_more_prefers.setVisibility(View.VISIBLE);

                    if(isMenu){
                        txtv_view_more_prefers.setText(context.getResources().getString(R.string.SEE_ALL_COMPLETE_THE_LOOK));

                    }else{
                        txtv_view_more_prefers.setText(context.getResources().getString(R.string.CAROUSEL_SEE_ALL_LOOK));

                    }

                    txtv_view_more_prefers.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The event carries the card itself, whose first relation now holds
                            // the merged items, rather than the trimmed list of rows.
                            OpenTravelShop event = new OpenTravelShop(FrontEventBusIds.OPEN_WEARSHOP_FRAGMENT.getName(), null, card);
                            FrontEventBusManager.getInstance().post(event);
                        }
                    });
                    break;
                }
                prefersList.add(menu);
            }

            preferLayouts.setVisibility(View.VISIBLE);
            llay_prefer_list.setVisibility(View.VISIBLE);
            // The adapter gets only the trimmed list of at most three items; an empty data array
            // still shows the list area with no rows.
            CellListRowAdapter adapter=new CellListRowAdapter(context,prefersList,card,restInterface,false);
            FrameLayout header=new FrameLayout(context);
            FrameLayout.LayoutParams headerParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,(int) context.getResources().getDimension(R.dimen.feedbackfirstcell_padding_top));
            header.setBackgroundColor(es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils.getColor(context,android.R.color.transparent));
            header.setLayoutParams(headerParams);
            llay_prefer_list.setList(adapter,false,null);
            // The section title changes to CAROUSEL_WEARING only when at least one item is listed;
            // otherwise it keeps the text from the layout.
            if(prefersList.size()>0)
                cellTitle.setText(context.getResources().getString(R.string.CAROUSEL_WEARING));
        }else{
            preferLayouts.setVisibility(View.GONE);
            txtv_view_more_prefers.setVisibility(View.GONE);
        }

        return container;
    }

    public boolean isMenu() {
        return isMenu;
    }

    public void setMenu(boolean menu) {
        isMenu = menu;
    }

    /**
     * Click span for a name in the header: it posts OpenCard for the stored id and type and sends
     * CARD_CLICKED with the same property map that was used for that card's impression.
     */
    private class ClickableCard extends ClickableSpan {
        String cardId;
        String type;
        HashMap<String, Object> properties;

        ClickableCard(String cardId, String type, HashMap<String, Object> properties) {
            this.cardId = cardId;
            this.type = type;
            this.properties = properties;
        }

        @Override
        public void onClick(View tv) {
            OpenCard openCard = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), cardId, type);
            FrontEventBusManager.getInstance().post(openCard);

            FrontBlackboard.getInstance().getAnalyticsInterface().sendFrontTrackEvent(AnalyticsKeys.CARD_CLICKED, properties);
        }

        /*
         * No presentar subrayado.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            // Because super is not called, ClickableSpan's default link colour is not applied
            // either, so the ForegroundColorSpan set on the same range stays visible.
            ds.setUnderlineText(false);
        }
    }

}
