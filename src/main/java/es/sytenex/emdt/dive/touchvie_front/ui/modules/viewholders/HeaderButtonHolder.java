/*
 * Adds an action button to the card header, after the parent configure has filled in the title,
 * subtitle and image. For most card types it groups the card's products by category, and a tap
 * opens a shop screen with those groups. For look, home and fashion cards it reads one
 * related-cards relation instead, keeps only related cards that have products, and a tap opens a
 * grouped full view. When nothing would be shown, the button is made invisible, so it still keeps
 * its space.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.backend.TypeOfCard;
import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.products.ProductData;
import es.sytenex.emdt.dive.backend.carddetail.products.TravelData;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.backend.carddetail.relations.SingleRel;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.fragments.GroupedModuleFullView;
import es.sytenex.emdt.dive.touchvie_front.ui.fragments.ShopView;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class HeaderButtonHolder extends HeaderHolder {

    protected TextView mButton;

    public HeaderButtonHolder(final View itemView, final String moduleName) {
        super(itemView, moduleName);
        this.moduleName = moduleName;
        mButton = (TextView) itemView.findViewById(R.id.txtv_bheader_button);
    }

    public void configure(final CardDetail cardData, final Picasso picasso, final Context context, final CardDetailListener cardDetailListener, final SectionListener sectionListener) {
        super.configure(cardData, picasso, context, cardDetailListener, sectionListener);

        // Only the three listed types take the relation path below. Every other type takes the
        // products path, including a null type, because equals(null) returns false.
        if (!TypeOfCard.LOOK.getName().equals(cardData.getType()) && !TypeOfCard.HOME.getName().equals(cardData.getType()) && !TypeOfCard.FASHION.getName().equals(cardData.getType())) {
            if (cardData.getProducts() != null && cardData.getProducts().length != 0) {
                // Groups are keyed by category string. HashMap accepts a null key, so products
                // with no category form their own group.
                HashMap<String, ArrayList<ProductData>> products = new HashMap<>();
                for (ProductData product : cardData.getProducts()) {
                    // We do not have support for travel data:
                    if (product instanceof TravelData) {
                        continue;
                    }
                    // A category's list is created the first time the category is seen. Example:
                    // products shoes A, travel B, shoes C and bags D give two groups, shoes [A, C]
                    // and bags [D].
                    if (products.get(product.getCategory()) == null) {
                        products.put(product.getCategory(), new ArrayList<ProductData>());
                    }
                    products.get(product.getCategory()).add(product);
                }

                // The map is empty when every product was travel data, so the button is hidden
                // even though the products array was not empty.
                if (products.size() == 0) {
                    mButton.setVisibility(View.INVISIBLE);
                } else {
                    mButton.setVisibility(View.VISIBLE);
                    mButton.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_SEMIBOLD));
                    mButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShopView fragment = new ShopView();
                            Bundle args = new Bundle();
                            if (cardData.getUser() != null) {
                                args.putBoolean("IS_LIKED", cardData.getUser().isLiked());
                            }
                            args.putString("CARD_TITLE", cardData.getTitle());
                            args.putString("CARD_ID", cardData.getCardId());
                            args.putString("CARD_TYPE", cardData.getType());
                            // The whole grouping map is captured by the click listener and passed
                            // as a serializable argument; HashMap and ArrayList are both
                            // Serializable.
                            args.putSerializable("ROW_DATA", products);
                            fragment.setArguments(args);
                            cardDetailListener.loadUpperFragment(fragment);
                        }
                    });
                }
            }
            else {
                mButton.setVisibility(View.INVISIBLE);
            }
        } else {
            // Each of the three card types maps to the name of the relation that holds its related
            // cards.
            String relation = "";
            if (TypeOfCard.LOOK.getName().equals(cardData.getType())) {
                relation = "look_fashion";
            } else if (TypeOfCard.HOME.getName().equals(cardData.getType())) {
                relation = "home_deco";
            } else if (TypeOfCard.FASHION.getName().equals(cardData.getType())) {
                relation = "fashion_set";
            }

            // A card with no relation under that name gets a hidden button.
            Relation relObj = cardData.getRelation(relation);
            if (relObj == null) {
                mButton.setVisibility(View.INVISIBLE);
            } else {
                // The relation is read as a single list of mini cards, and an empty list hides the
                // button.
                if (((SingleRel) relObj).getData().length <= 0) {
                    mButton.setVisibility(View.INVISIBLE);
                } else {

                    ArrayList<MiniCard> relObjRows = new ArrayList<MiniCard>();
                    // Only related cards that have at least one product are kept. Example: three
                    // related cards, one of them with products, give a visible button that opens a
                    // view with that one card.
                    for (MiniCard card : ((SingleRel) relObj).getData()) {
                        if (card.getProducts() != null && card.getProducts().length > 0) {
                             relObjRows.add(card);
                        }
                    }

                    // Every branch in this method sets the button's visibility explicitly, so the
                    // result never depends on an earlier binding of the same view.
                    if (relObjRows.size() == 0) {
                        mButton.setVisibility(View.INVISIBLE);
                    } else {
                        mButton.setVisibility(View.VISIBLE);
                        mButton.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_SEMIBOLD));
                        mButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GroupedModuleFullView fragment = new GroupedModuleFullView();
                                Bundle args = new Bundle();
                                if (cardData.getUser() != null) {
                                    args.putBoolean("IS_LIKED", cardData.getUser().isLiked());
                                }
                                args.putString("CHARACTER_TITLE", cardData.getTitle());
                                // The card title is sent under both the character title key and
                                // the card title key.
                                args.putString("CARD_TITLE", cardData.getTitle());
                                args.putString("CARD_ID", cardData.getCardId());
                                args.putString("CARD_TYPE", cardData.getType());
                                args.putSerializable("ROW_DATA", relObjRows);
                                fragment.setArguments(args);
                                cardDetailListener.loadUpperFragment(fragment);
                            }
                        });
                    }
                }
            }
        }
    }
}
