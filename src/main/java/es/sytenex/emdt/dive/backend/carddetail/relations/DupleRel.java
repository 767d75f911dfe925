package es.sytenex.emdt.dive.backend.carddetail.relations;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Clase para gestionar la respuesta del servidor tipo "dupleRel"
 */
public class DupleRel extends Relation {

    /**
     * The entries are DupleRelData objects, not MiniCard as in SingleRel; the relation type
     * decides which class parses a response.
     */
    DupleRelData[] data;

    /**
     * The JSON key "data" is bound here through the annotation, not through the field name.
     */
    @JsonProperty("data")
    public DupleRelData[] getData() {
        return data;
    }

    public void setData(DupleRelData[] data) {
        this.data = data;
    }

}
