package es.sytenex.emdt.dive.backend.carddetail.relations;

import com.fasterxml.jackson.annotation.JsonProperty;

import es.sytenex.emdt.dive.backend.MiniCard;

/**
 * Clase para gestionar la respuesta del servidor tipo "singleRel"
 */

public class SingleRel extends Relation {

    /**
     * Each relation entry is a MiniCard directly, with no wrapping.
     */
    MiniCard[] data;

    /**
     * The JSON key "data" is bound here through the annotation.
     */
    @JsonProperty("data")
    public MiniCard[] getData() {
        return data;
    }

    public void setData(MiniCard[] data) {
        this.data = data;
    }

}
