package es.sytenex.emdt.dive.backend.carddetail.relations;

import es.sytenex.emdt.dive.backend.MiniCard;

import java.io.Serializable;

/**
 * One pair of a duple relation: from and to cards, joined by a RelationRelTypes value.
 */
public class DupleRelData implements Serializable {
    /**
     * Either side may be null. Both are MiniCards, so their info and relations are null unless
     * asked for.
     */
    MiniCard from;
    MiniCard to;
    String rel_type;

    public MiniCard getFrom() {
        return from;
    }

    public MiniCard getTo() {
        return to;
    }

    public void setFrom(MiniCard from) {
        this.from = from;
    }

    public void setTo(MiniCard to) {
        this.to = to;
    }

    public String getRelType() {
        return rel_type;
    }
}
