package es.sytenex.emdt.dive.backend.carddetail;

import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;

/**
 * The full card: the mini card fields plus its containers (info) and relations, looked up by
 * content type.
 */
public class CardDetail extends MiniCard {

    /**
     * Returns the first container whose content_type is the given one, or null.
     */
    public Container getContainer(String contentType) {
        if (getInfo() != null) {
            for (Container container : getInfo()) {
                // contentType must not be null. Null entries and containers without a content type
                // are skipped, and with duplicates the first one wins.
                if (container != null && contentType.equals(container.getContentType())) {
                    return container;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first relation whose content_type is the given one, or null.
     */
    public Relation getRelation(String contentType) {
        if (getRelations() != null) {
            for (Relation relation : getRelations()) {
                if (relation != null && contentType.equals(relation.getContentType())) {
                    return relation;
                }
            }
        }
        return null;
    }
}
