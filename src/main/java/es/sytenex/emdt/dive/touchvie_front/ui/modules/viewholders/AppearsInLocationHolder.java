/*
 * Builds a rectangular-image module from the shown card's "featured_in" relation. Each entry
 * yields two rows. One is shown in the module: it goes into rowData, which is passed to the parent
 * through setData. The other is stored under its relation type in rawRows for the full list. Only
 * the types filmed_in, represents and location_on_movie produce rows, and each lays out titles,
 * subtitles and images in its own way. With ten or more module rows, see-all opens an
 * AppearsInLocationList fragment with rawRows and the carousel flag; with fewer it is hidden.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.relations.DupleRel;
import es.sytenex.emdt.dive.backend.carddetail.relations.DupleRelData;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.fragments.AppearsInLocationList;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.CardTextData;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.RectangularImageRowData;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class AppearsInLocationHolder extends RectangularImageItemsHolder {

    public AppearsInLocationHolder(View container, String moduleName) {
        super(container);
        this.moduleName = moduleName;
    }

    @Override
    public void configure(final CardDetail cardData, Picasso picasso, final Context context, final CardDetailListener cardDetailListener, final SectionListener sectionListener) {
        super.configure(cardData, picasso, context, cardDetailListener, sectionListener);
        mContainer.setBackgroundColor(Utils.getColor(context, R.color.darkGrey));
        mTitle.setText(context.getResources().getString(R.string.appears_in_location));
        mSeeAll.setText(context.getResources().getString(R.string.SEE_ALL_APPEARS_IN_LOCATION));
        Relation rel = cardData.getRelation("featured_in");
        if (rel != null) {
            // Rows shown in this module, kept in relation order.
            final ArrayList<RectangularImageRowData> rowData = new ArrayList<>();
            // The cast assumes a DupleRel; each entry links a from card and a to card.
            DupleRelData[] data = ((DupleRel)rel).getData();
            // Full-list rows grouped by relation type. Keys exist only for types that occur, and
            // each recognised entry adds exactly one row here and one to rowData.
            final HashMap<String, ArrayList<RectangularImageRowData>> rawRows = new HashMap<>();
            for (DupleRelData dupleData : data) {
                RectangularImageRowData row = new RectangularImageRowData();
                // Cases are matched with String equality. A null relation type throws
                // NullPointerException, and any other type leaves row unused, so that entry
                // appears nowhere.
                switch(dupleData.getRelType()){
                    case "filmed_in":
                        RectangularImageRowData rowFilmed = new RectangularImageRowData();
                        // The first entry of each type creates that type's list.
                        if (rawRows.get("filmed_in") == null){
                            rawRows.put("filmed_in", new ArrayList<RectangularImageRowData>());
                        }
                        rawRows.get("filmed_in").add(rowFilmed);
                        if (dupleData.getFrom() != null) {

                            // Unlike the other cases, the image here is the shown card's own
                            // thumbnail, not the from card's; rowFilmed keeps its default image
                            // when there is none.
                            if (cardData.getImage() != null && cardData.getImage().getThumb() != null) {
                                row.setImage(cardData.getImage().getThumb());
                                rowFilmed.setImage(cardData.getImage().getThumb());
                            }
                            else{
                                row.setImage(null);
                            }
                            CardTextData ctextData = new CardTextData();
                            ctextData.setText(dupleData.getFrom().getTitle());
                            ctextData.setHasContent(dupleData.getFrom().isHas_content());
                            ArrayList<CardTextData> titlesList = new ArrayList<>();
                            titlesList.add(ctextData);
                            rowFilmed.setTitle(titlesList);
                        }
                        // rowFilmed keeps this very list object, so the two texts added below
                        // become its subtitle.
                        ArrayList<CardTextData> subtitleList = new ArrayList<>();
                        rowFilmed.setSubtitle(subtitleList);
                        // From here on getFrom() is read only when it is not null, as in the
                        // block above.
                        CardTextData ctextData = new CardTextData();
                        ctextData.setText(context.getResources().getString(R.string.CARD_MODULE_FILMED_IN));
                        ctextData.setCardId(null);
                        // Content is reported as absent when there is no from card.
                        ctextData.setHasContent(dupleData.getFrom() != null && dupleData.getFrom().isHas_content());
                        subtitleList.add(ctextData);
                        ArrayList<CardTextData> titlesList = new ArrayList<>();
                        titlesList.add(ctextData);
                        // The label object is shared: it is both the module row's first title and
                        // rowFilmed's first subtitle.
                        row.setTitle(titlesList);
                        ctextData = new CardTextData();
                        ctextData.setText(dupleData.getTo().getTitle());
                        ctextData.setCardId(null);
                        ctextData.setHasContent(dupleData.getTo().isHas_content());
                        subtitleList.add(ctextData);
                        // The variable is reassigned only after the to-title is added, so
                        // rowFilmed keeps the label and the to-title while the module row gets a
                        // new empty subtitle list.
                        subtitleList = new ArrayList<>();
                        // Example: from "A" and to "B" give a module row titled with the filmed-in
                        // label and "B" and no subtitle. The full-list row is titled "A", with the
                        // label and "B" as its subtitle.
                        titlesList.add(ctextData);
                        row.setSubtitle(subtitleList);
                        // Without a from card, the module row gets no card id, type or content
                        // flag.
                        if (dupleData.getFrom() != null) {
                            row.setHasContent(dupleData.getFrom().isHas_content());
                            row.setCardId(dupleData.getFrom().getCardId());
                            row.setType(dupleData.getFrom().getType());
                        }
                        rowData.add(row);

                        break;
                    case "represents":
                        RectangularImageRowData rowRepresents = new RectangularImageRowData();
                        if (rawRows.get("represents") == null){
                            rawRows.put("represents", new ArrayList<RectangularImageRowData>());
                        }
                        rawRows.get("represents").add(rowRepresents);
                        if (dupleData.getFrom() != null) {
                            // In this case the image comes from the from card.
                            if (dupleData.getFrom().getImage() != null && dupleData.getFrom().getImage().getThumb() != null) {
                                row.setImage(dupleData.getFrom().getImage().getThumb());
                                rowRepresents.setImage(dupleData.getFrom().getImage().getThumb());
                            }
                            else{
                                row.setImage(null);
                            }
                            CardTextData ctext = new CardTextData();
                            ctext.setText(dupleData.getFrom().getTitle());
                            ctext.setHasContent(dupleData.getFrom().isHas_content());
                            ctext.setCardId(dupleData.getFrom().getCardId());
                            ctext.setCardType(dupleData.getFrom().getType());
                            // titlesList and subtitleList are the variables declared in the
                            // filmed_in case. Switch cases share one scope, so those declarations
                            // must stay above this case.
                            titlesList = new ArrayList<>();
                            titlesList.add(ctext);
                            rowRepresents.setTitle(titlesList);
                            rowRepresents.setType(dupleData.getFrom().getType());
                        }
                        subtitleList = new ArrayList<>();
                        rowRepresents.setSubtitle(subtitleList);
                        CardTextData ctext = new CardTextData();
                        ctext.setText(context.getResources().getString(R.string.as));
                        // From here on the from card is read unconditionally, so a represents
                        // entry needs a from card.
                        ctext.setCardId(dupleData.getFrom().getCardId());
                        ctext.setCardType(dupleData.getFrom().getType());
                        subtitleList.add(ctext);
                        titlesList = new ArrayList<>();
                        titlesList.add(ctext);
                        row.setTitle(titlesList);
                        ctext = new CardTextData();
                        ctext.setText(dupleData.getTo().getTitle());
                        ctext.setCardId(dupleData.getTo().getCardId());
                        ctext.setCardType(dupleData.getTo().getType());
                        ctext.setHasContent(dupleData.getTo().isHas_content());
                        subtitleList.add(ctext);
                        // The same pattern as filmed_in: rowRepresents keeps the "as" label and
                        // the to-title as its subtitle, while the module row shows them as its
                        // title and gets an empty subtitle.
                        subtitleList = new ArrayList<>();
                        titlesList.add(ctext);
                        row.setSubtitle(subtitleList);
                        row.setTitle(titlesList);
                        row.setHasContent(dupleData.getFrom().isHas_content());
                        row.setType(dupleData.getFrom().getType());
                        row.setCardId(dupleData.getFrom().getCardId());
                        rowData.add(row);

                        break;
                    case "location_on_movie":
                        RectangularImageRowData rowLocation = new RectangularImageRowData();
                        if (rawRows.get("location_on_movie") == null){
                            rawRows.put("location_on_movie", new ArrayList<RectangularImageRowData>());
                        }
                        rawRows.get("location_on_movie").add(rowLocation);
                        // The full-list row shows the from card's title as both its title and its
                        // subtitle.
                        if (dupleData.getFrom() != null) {
                            if (dupleData.getFrom().getImage() != null && dupleData.getFrom().getImage().getThumb() != null) {
                                row.setImage(dupleData.getFrom().getImage().getThumb());
                                rowLocation.setImage(dupleData.getFrom().getImage().getThumb());
                            }
                            else{
                                row.setImage(null);
                            }
                            CardTextData cText = new CardTextData();
                            cText.setText(dupleData.getFrom().getTitle());
                            cText.setHasContent(dupleData.getFrom().isHas_content());
                            titlesList = new ArrayList<>();
                            titlesList.add(cText);
                            rowLocation.setTitle(titlesList);
                            cText = new CardTextData();
                            cText.setText(dupleData.getFrom().getTitle());
                            cText.setHasContent(dupleData.getFrom().isHas_content());
                            subtitleList = new ArrayList<>();
                            subtitleList.add(cText);
                            rowLocation.setSubtitle(subtitleList);
                            // The module row shares this same subtitle list with rowLocation; when
                            // there is no from card, the module row's subtitle is not set in this
                            // case.
                            row.setSubtitle(subtitleList);
                        }
                        // The module row's title is only the featured label, linked to the from
                        // card's id when there is one.
                        CardTextData cText = new CardTextData();
                        cText.setText(context.getResources().getString(R.string.featured));
                        if (dupleData.getFrom() != null) {
                            cText.setCardId(dupleData.getFrom().getCardId());
                        }
                        titlesList = new ArrayList<>();
                        titlesList.add(cText);
                        row.setTitle(titlesList);
                        if (dupleData.getFrom() != null) {
                            row.setType(dupleData.getFrom().getType());
                            row.setCardId(dupleData.getFrom().getCardId());
                            row.setHasContent(dupleData.getFrom().isHas_content());
                        }
                        // Only location_on_movie rows turn the info display on.
                        row.setInfoVisible(true);
                        rowData.add(row);

                        break;
                }

            }

            // The module shows rowData; rawRows is used only by see-all.
            super.setData(rowData);
            // Only recognised entries count. For example, 12 entries of which 3 have other types
            // give 9 rows, so see-all is hidden.
            if(rowData.size()<10){
                mSeeAll.setVisibility(View.GONE);
            }
            else {

                mSeeAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppearsInLocationList fragment = new AppearsInLocationList();
                        Bundle data = new Bundle();
                        // The fragment receives the rows grouped by type, not the module rows.
                        data.putSerializable("ROW_DATA", rawRows);
                        data.putBoolean("IS_CAROUSEL", sectionListener.isCarousel());
                        fragment.setArguments(data);
                        cardDetailListener.loadUpperFragment(fragment);
                    }
                });
            }

        }
    }
}
