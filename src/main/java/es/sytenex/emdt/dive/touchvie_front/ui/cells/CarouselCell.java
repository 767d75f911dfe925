/*
 * Base cell of the carousel: it holds the scene number and the card data a cell is built from, and
 * its getView inflates an empty carousel_item_linear_container, which subclasses replace by
 * overriding getView. Only this base version stores restInterface in the field.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.cells;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import es.sytenex.emdt.dive.touchvie_client.interfaces.SdkFrontInterface;
import es.sytenex.emdt.dive.touchvie_client.model.CardData2;
import es.sytenex.emdt.dive.touchvie_front.R;

import java.io.Serializable;

public class CarouselCell implements Serializable{
    int sceneNr;

    public int getSceneNr() {
        return sceneNr;
    }

    public void setSceneNr(int sceneNr) {
        this.sceneNr = sceneNr;
    }

    CardData2 card;
    SdkFrontInterface restInterface;

    public CardData2 getCard() {
        return card;
    }

    public void setCard(CardData2 card) {
        this.card = card;
    }

    /**
     * Returns the LinearLayout found by id inside the inflated view and adds no content to it.
     */
    public LinearLayout getView(Context context, SdkFrontInterface restInterface){

        this.restInterface=restInterface;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View containerView = mInflater.inflate(R.layout.carousel_item_linear_container, null);
        LinearLayout container = (LinearLayout)containerView.findViewById(R.id.carousel_item_linear_container);

        return container;
    }
}
