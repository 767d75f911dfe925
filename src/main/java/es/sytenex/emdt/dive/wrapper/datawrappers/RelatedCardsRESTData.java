/*
 * Serializable RestError subclass grouping related cards: a rel_type string, a hidden_nr count and
 * an array of CardDataCarousel, each with its own getter and setter.
 */
package es.sytenex.emdt.dive.wrapper.datawrappers;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

import java.io.Serializable;

public class RelatedCardsRESTData extends RestError implements Serializable {

    String rel_type;
    int hidden_nr;
    CardDataCarousel[] rel_cards;

    public String getRel_type() {
        return rel_type;
    }

    public void setRel_type(String rel_type) {
        this.rel_type = rel_type;
    }

    public int getHidden_nr() {
        return hidden_nr;
    }

    public void setHidden_nr(int hidden_nr) {
        this.hidden_nr = hidden_nr;
    }

    /**
     * Returns the stored array itself rather than a copy, so edits to its elements show up in this
     * object. It is null until set.
     */
    public CardDataCarousel[] getRel_cards() {
        return rel_cards;
    }

    public void setRel_cards(CardDataCarousel[] rel_cards) {
        this.rel_cards = rel_cards;
    }
}
