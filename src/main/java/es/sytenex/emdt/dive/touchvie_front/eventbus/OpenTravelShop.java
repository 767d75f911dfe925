/*
 * Serializable event carrying an id plus an optional MiniCard and an optional CardData2, any of
 * which may be null.
 */
package es.sytenex.emdt.dive.touchvie_front.eventbus;

import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.touchvie_client.model.CardData2;

import java.io.Serializable;

public class OpenTravelShop implements Serializable {

    private final String id;
    private MiniCard cardData = null;
    private CardData2 card = null;

    public OpenTravelShop(String id, MiniCard cardData, CardData2 card) {

        this.id = id;
        // Each card field keeps its null default when its argument is null, so either getter may
        // return null.
        if(cardData != null){
            this.cardData = cardData;
        }
        if(card != null){
            this.card = card;
        }
    }

    public String getId() {
        return id;
    }

    public MiniCard getCardData() {
        return cardData;
    }

    public CardData2 getCard() {
        return card;
    }
}
