package es.sytenex.emdt.dive.touchvie_client.model;

import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * This model is used at CAROUSEL.
 */
public class CardData2 implements Serializable {

    private MiniCard miniCard;
    private Relation[] relations;
    private int position;
    private String cardKey;

    /**
     * Cache filled lazily by getRelationsOfType on first use; setRelations does not clear it, so
     * relations replaced afterwards keep the old grouping.
     */
    private HashMap<String, ArrayList<Relation>> relationsByType = null;

    public MiniCard getMiniCard() {
        return miniCard;
    }

    public MiniCard getData() {
        return miniCard;
    }

    public void setMiniCard(MiniCard miniCard) {
        this.miniCard = miniCard;
    }

    public Relation[] getRelations() {
        return relations;
    }

    public void setRelations(Relation[] relations) {
        this.relations = relations;
    }

    /**
     * Method used to get the list of relations belonging to a specific category/type (tweets, contents, etc). If the collection is not built yet it
     * will be initialized with all the categories, and after that it will be filtered to collect the ones of the specific type.
     *
     * @param contentType The requested category/type to filter the collection of relations
     * @return A list with all the relations belonging to the contentType category or null if there are no relations
     */
    public ArrayList<Relation> getRelationsOfType(String contentType) {
        ArrayList<Relation> requestedRelations = null;
        // A null or empty relations array returns null without building the cache, so a later call
        // after setRelations can still build it.
        if (relations != null && relations.length != 0) {

            if (relationsByType == null) {
                // Initializing the collection of categories with all the categories
                relationsByType = new HashMap<>();
                for (Relation relation : relations) {
                    // Null entries and entries with no content type are skipped, so they are never
                    // returned for any type.
                    if (relation != null && relation.getContentType() != null) {
                        if (relationsByType.get(relation.getContentType()) == null) {
                            relationsByType.put(relation.getContentType(), new ArrayList<Relation>());
                        }
                        relationsByType.get(relation.getContentType()).add(relation);
                    }
                }
            }
            // Returns null, not an empty list, for a type with no relations; callers must check
            // for null.
            requestedRelations = relationsByType.get(contentType);
        }
        return requestedRelations;
    }

    public ArrayList<Relation> getRelations(String contentType) {
        return getRelationsOfType(contentType);
    }

    public String getCardKey() {
        return cardKey;
    }

    public void setCardKey(String cardKey) {
        this.cardKey = cardKey;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
