package es.sytenex.emdt.dive.wrapper.carousel;

import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.backend.TypeOfCard;
import es.sytenex.emdt.dive.backend.carddetail.relations.DupleRel;
import es.sytenex.emdt.dive.backend.carddetail.relations.DupleRelData;
import es.sytenex.emdt.dive.backend.carddetail.relations.LocalContentTypes;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.backend.carddetail.relations.RelationTypes;
import es.sytenex.emdt.dive.backend.carddetail.relations.SingleRel;
import es.sytenex.emdt.dive.common.datawrappers.RelationsData;
import es.sytenex.emdt.dive.touchvie_client.model.CardData2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns the chunk relations of a carousel card into the card relations its cells read, one
 * relation per content type: "home" relations become a single relation "home_off_relation",
 * "wears" relations a duple relation "fashion_off_movie" from the card to what it wears (and to
 * the items of each worn look), every other rel_type a duple relation of that name from the card
 * to the related card.
 */
public class RelationsBuilder {

    public static void setRelations(CardData2 card, RelationsData[] relations) {
        // Insertion order keeps the content types in the order they first appear, so the card's
        // relations follow the chunk's order.
        LinkedHashMap<String, ArrayList<MiniCard>> targets = new LinkedHashMap<>();
        // relations must not be null; an empty array gives the card an empty relation array.
        for (RelationsData relation : relations) {
            String contentType = relation.getRel_type();
            if (TypeOfCard.HOME.getName().equals(contentType)) {
                contentType = LocalContentTypes.HOME_OFF_RELATION;
            } else if ("wears".equals(contentType)) {
                contentType = LocalContentTypes.FASHION_OFF_MOVIE;
            }
            if (!targets.containsKey(contentType)) {
                targets.put(contentType, new ArrayList<MiniCard>());
            }
            addTarget(targets.get(contentType), relation);
            // The items of a worn look go under the same content type, right after the look.
            if (relation instanceof CustomRelationsData && ((CustomRelationsData) relation).getRelatedRelations() != null) {
                for (CustomRelationsData related : ((CustomRelationsData) relation).getRelatedRelations()) {
                    addTarget(targets.get(contentType), related);
                }
            }
        }

        ArrayList<Relation> result = new ArrayList<>();
        for (Map.Entry<String, ArrayList<MiniCard>> entry : targets.entrySet()) {
            Relation relation;
            // Home relations carry only the targets; every other type pairs the card with each
            // target.
            if (LocalContentTypes.HOME_OFF_RELATION.equals(entry.getKey())) {
                SingleRel single = new SingleRel();
                single.setType(RelationTypes.SINGLE);
                single.setData(entry.getValue().toArray(new MiniCard[entry.getValue().size()]));
                relation = single;
            } else {
                DupleRelData[] pairs = new DupleRelData[entry.getValue().size()];
                for (int i = 0; i < pairs.length; i++) {
                    pairs[i] = new DupleRelData();
                    pairs[i].setFrom(card.getMiniCard());
                    pairs[i].setTo(entry.getValue().get(i));
                }
                DupleRel duple = new DupleRel();
                duple.setType(RelationTypes.DUPLE);
                duple.setData(pairs);
                relation = duple;
            }
            relation.setContentType(entry.getKey());
            // The size counts the targets actually found, which can be fewer than the relations
            // given; a type whose targets were all missing still gets a relation of size 0.
            relation.setSize(entry.getValue().size());
            result.add(relation);
        }
        card.setRelations(result.toArray(new Relation[result.size()]));
    }

    /**
     * The related card is the one the relation carries, or else the one the card pool holds for
     * its id; a relation to a card that is in neither is left out.
     */
    private static void addTarget(ArrayList<MiniCard> targets, RelationsData relation) {
        // A card carried by the relation wins over the pool's card for the same id.
        MiniCard target = relation.getData() != null ? relation.getData()
                : CardDataPool.cardsDictionary.get(relation.getId());
        if (target != null) {
            targets.add(target);
        }
    }
}
