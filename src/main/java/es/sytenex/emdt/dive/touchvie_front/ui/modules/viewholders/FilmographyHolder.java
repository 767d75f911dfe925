/*
 * Builds the filmography module from the card's "filmography" relation. Each directing or acting
 * entry becomes two rows: a compact one for this module's own list and a fuller one that is
 * grouped by role for the full-list screen. The compact rows go to the parent through setData. The
 * grouped map only reaches a FilmographyList fragment through the "see all" click, which is wired
 * only when there are at least ten compact rows.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.TypeOfContainer;
import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.containers.Catalog;
import es.sytenex.emdt.dive.backend.carddetail.containers.CatalogData;
import es.sytenex.emdt.dive.backend.carddetail.relations.DupleRel;
import es.sytenex.emdt.dive.backend.carddetail.relations.DupleRelData;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.fragments.FilmographyList;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.CardTextData;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.RectangularImageRowData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holder class for Filmography Module.
 */
public class FilmographyHolder extends RectangularImageItemsHolder {

    /**
     * Create a new FilmographyHolder.
     *
     * @param itemView  The View that will contain all the information.
     * @param moduleName  THe title of the module.
     */
    public FilmographyHolder(View itemView, String moduleName){
        super(itemView);
        this.moduleName = moduleName;

    }

    /**
     * Shows the requested information of the corresponding module.
     *
     * @param cardData object with all the information we get from the backend.
     * @param picasso  class to load images.
     * @param context  context of the activity/fragment.
     * @param cardDetailListener  implementation of the interface used to load another screen.
     */
    @Override
    public void configure(final CardDetail cardData, Picasso picasso, final Context context, final CardDetailListener cardDetailListener, final SectionListener sectionListener) {
        // The parent setup runs first, so the title and "see all" texts set just below are applied
        // after it.
        super.configure(cardData, picasso, context, cardDetailListener, sectionListener);
        mTitle.setText(context.getResources().getString(R.string.CARD_MODULE_FILMOGRAPHY));
        mSeeAll.setText(context.getResources().getString(R.string.SEE_ALL_FILMOGRAPHY));

        // The relation is later cast to DupleRel without a type check, so the "filmography" key
        // must map to that relation type.
        Relation relation = cardData.getRelation("filmography");

        if (relation != null) {

            // dataList holds the compact rows shown here, in relation order. rowData holds the
            // detailed rows keyed by role ("directs" or "acts_in") and is only used for the
            // full-list fragment.
            final ArrayList<RectangularImageRowData> dataList = new ArrayList<>();
            final HashMap<String, ArrayList<RectangularImageRowData>> rowData = new HashMap<>();

            for (DupleRelData item : ((DupleRel) relation).getData()) {
                // Relation types other than "directs", "acts_in" and "plays" match no case and are
                // silently skipped, so they appear in neither collection.
                switch (item.getRelType()) {
                    case "directs" :
                        // row is the compact entry and gets the director label as its title. row2
                        // is the detailed entry and gets the film title. Both point to the same
                        // card id and type.
                        RectangularImageRowData row = new RectangularImageRowData();
                        RectangularImageRowData row2 = new RectangularImageRowData();
                        row.setSubtitle(null);
                        row2.setSubtitle(null);
                        // When the "from" card is missing, both rows are still added, but with no
                        // image, card id, type or title.
                        if (item.getFrom() != null) {
                            if (item.getFrom().getImage() != null) {
                                row.setImage(item.getFrom().getImage().getThumb());
                                row2.setImage(item.getFrom().getImage().getThumb());
                            }
                            row.setCardId(item.getFrom().getCardId());
                            row.setType(item.getFrom().getType());
                            row2.setCardId(item.getFrom().getCardId());
                            row2.setType(item.getFrom().getType());

                            ArrayList<CardTextData> cardTextDataList = new ArrayList<>();
                            CardTextData cardTextData = new CardTextData();
                            cardTextData.setText(item.getFrom().getTitle());
                            cardTextData.setCardId(null);
                            cardTextDataList.add(cardTextData);
                            row2.setTitle(cardTextDataList);
                            cardTextData = new CardTextData();
                            // The compact row shows only the director label, not the film name.
                            // The film name appears only in the detailed row2.
                            cardTextData.setText(context.getResources().getString(R.string.DIRECTOR));
                            cardTextData.setCardId(null);
                            cardTextDataList = new ArrayList<>();
                            cardTextDataList.add(cardTextData);

                            row.setTitle(cardTextDataList);

                        }

                        // Content flags are taken from the "from" card only when it is present.
                        if (item.getFrom() != null) {
                            row.setHasContent(item.getFrom().isHas_content());
                            row2.setHasContent(item.getFrom().isHas_content());
                        }
                        row.setInfoVisible(false);
                        row2.setInfoVisible(false);
                        dataList.add(row);
                        // The role list is created the first time that role is seen, so a role
                        // with no entries never appears as a key in the map.
                        if (rowData.get("directs") == null) {
                            rowData.put("directs", new ArrayList<RectangularImageRowData>());
                        }
                        rowData.get("directs").add(row2);
                        break;

                    // "plays" falls through to the same code as "acts_in", and both are stored
                    // under the single "acts_in" key in rowData.
                    case "acts_in" :
                    case "plays" :
                        RectangularImageRowData rowAct = new RectangularImageRowData();
                        RectangularImageRowData rowAct2 = new RectangularImageRowData();
                        // The four lists are used as follows: list 1 is the compact title, list 2
                        // the detailed title (film), list 3 the compact subtitle, and list 4 the
                        // detailed subtitle, which combines the label and the character.
                        ArrayList<CardTextData> cardTextDataList = new ArrayList<>();
                        ArrayList<CardTextData> cardTextDataList2 = new ArrayList<>();
                        ArrayList<CardTextData> cardTextDataList3 = new ArrayList<>();
                        ArrayList<CardTextData> cardTextDataList4 = new ArrayList<>();

                        if (item.getFrom() != null) {

                            CardTextData cardTextData;
                            if (item.getFrom().getImage() != null) {
                                rowAct.setImage(item.getFrom().getImage().getThumb());
                                rowAct2.setImage(item.getFrom().getImage().getThumb());
                            }

                            cardTextData = new CardTextData();
                            cardTextData.setText(item.getFrom().getTitle());
                            cardTextData.setCardId(item.getFrom().getCardId());
                            cardTextData.setHasContent(item.getFrom().isHas_content());
                            // Only the detailed row's title carries the film as a linked text with
                            // card id and content flag. The compact row shows the film only
                            // through its image and card id.
                            cardTextDataList2.add(cardTextData);

                            rowAct.setCardId(item.getFrom().getCardId());
                            rowAct.setType(item.getFrom().getType());

                            rowAct2.setCardId(item.getFrom().getCardId());
                            rowAct2.setType(item.getFrom().getType());
                        }

                        // When a "to" card exists, the entry shows the play label followed by that
                        // card's title, linked by its id, type and content flag.
                        if (item.getTo() != null) {

                            CardTextData cardTextData = new CardTextData();
                            cardTextData.setText(context.getResources().getString(R.string.CARD_MODULE_PLAY));
                            cardTextData.setCardId(null);
                            cardTextDataList4.add(cardTextData);
                            // The same label object is placed in two lists, so a later change to
                            // it would show in both rows.
                            cardTextDataList.add(cardTextData);

                            cardTextData = new CardTextData();
                            cardTextData.setText(item.getTo().getTitle());
                            cardTextData.setCardId(item.getTo().getCardId());
                            cardTextData.setCardType(item.getTo().getType());
                            cardTextData.setHasContent(item.getTo().isHas_content());
                            cardTextDataList3.add(cardTextData);
                            cardTextDataList4.add(cardTextData);

                        } else {
                            CardTextData cardTextData;
                            // Without a "to" card, the first info container of the "from" card is
                            // checked. If it is a catalog whose first data item is synchronizable,
                            // the play label is shown with a "..." placeholder. The casts and
                            // get(0) rely on a catalog entry having at least one data item.
                            if ((item.getFrom() != null) && (item.getFrom().getInfo() != null)
                                    && (item.getFrom().getInfo().length > 0) && TypeOfContainer.CATALOG.getName().equals(item.getFrom().getInfo()[0].getType())
                                    && ((CatalogData)((Catalog)item.getFrom().getInfo()[0]).getData().get(0)).getSync().isSynchronizable()) {

                                cardTextData = new CardTextData();
                                cardTextData.setText(context.getResources().getString(R.string.CARD_MODULE_PLAY));
                                cardTextData.setCardId(null);
                                cardTextDataList4.add(cardTextData);
                                cardTextDataList.add(cardTextData);

                                cardTextData = new CardTextData();
                                cardTextData.setText("...");
                                cardTextData.setCardId(null);
                                cardTextData.setCardType(null);
                                cardTextData.setHasContent(false);
                                cardTextDataList3.add(cardTextData);
                                cardTextDataList4.add(cardTextData);

                            } else {

                                // In every other case the entry shows the "next" label and
                                // subtitle, both plain text with no card link and no content.
                                cardTextData = new CardTextData();
                                cardTextData.setText(context.getResources().getString(R.string.CARD_MODULE_NEXT));
                                cardTextData.setCardId(null);
                                cardTextDataList4.add(cardTextData);
                                cardTextDataList.add(cardTextData);

                                cardTextData = new CardTextData();
                                cardTextData.setText(context.getResources().getString(R.string.CARD_MODULE_NEXT_SUBTITLE));
                                cardTextData.setCardId(null);
                                cardTextData.setCardType(null);
                                cardTextData.setHasContent(false);
                                cardTextDataList3.add(cardTextData);
                                cardTextDataList4.add(cardTextData);
                            }
                        }
                        // Compact row: title is the play or next label, and subtitle is the
                        // character, placeholder or next subtitle.
                        rowAct.setTitle(cardTextDataList);
                        rowAct.setSubtitle(cardTextDataList3);

                        // Detailed row: title is the film, and subtitle is the label followed by
                        // the character or placeholder.
                        rowAct2.setTitle(cardTextDataList2);
                        rowAct2.setSubtitle(cardTextDataList4);

                        if (item.getFrom() != null) {
                            rowAct.setHasContent(item.getFrom().isHas_content());
                            rowAct2.setHasContent(item.getFrom().isHas_content());
                        }
                        rowAct.setInfoVisible(false);
                        rowAct2.setInfoVisible(false);
                        dataList.add(rowAct);
                        if (rowData.get("acts_in") == null) {
                            rowData.put("acts_in", new ArrayList<RectangularImageRowData>());
                        }
                        rowData.get("acts_in").add(rowAct2);
                        break;
                }
            }

            // Only the compact rows are counted. For example, 3 "directs" plus 6 "acts_in" gives 9
            // rows and hides "see all", while one more row (10) wires the click instead.
            if (dataList.size() < 10) {
                mSeeAll.setVisibility(View.GONE);
            } else {
                // At ten or more rows the click listener is set, but visibility is not changed
                // here, so the button shows whatever state the parent left it in.
                mSeeAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        FilmographyList fragment = new FilmographyList();
                        Bundle args = new Bundle();
                        // The fragment receives the carousel flag read from sectionListener at
                        // click time, plus the whole role map as a Serializable HashMap under
                        // "ROW_DATA".
                        args.putBoolean("IS_CAROUSEL", sectionListener.isCarousel());
                        args.putSerializable("ROW_DATA", rowData);
                        fragment.setArguments(args);
                        cardDetailListener.loadUpperFragment(fragment);
                    }
                });
            }

            // setData is only called when the relation exists. Without it, the rows from any
            // earlier call are not cleared here.
            super.setData(dataList);
        }
    }
}
