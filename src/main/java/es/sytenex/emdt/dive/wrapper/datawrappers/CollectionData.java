/*
 * Holds one collection: its id, title, pagination key, the cards it contains and the
 * card_in_collection flag. All are read-only here, alongside the state inherited from RestError.
 */
package es.sytenex.emdt.dive.wrapper.datawrappers;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

public class CollectionData extends RestError {
    String collection_id;
    String title;
    String paginate_key;
    CardData [] cards;
    boolean card_in_collection;

    public String getCollectionId() {
        return collection_id;
    }

    public String getTitle() {
        return title;
    }

    public String getPaginateKey() {
        return paginate_key;
    }

    /**
     * Returns the stored array itself, which may be null.
     */
    public CardData[] getCards() {
        return cards;
    }

    public boolean isCardInCollection() {
        return card_in_collection;
    }
}
