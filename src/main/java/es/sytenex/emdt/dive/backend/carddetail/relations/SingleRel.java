package es.sytenex.emdt.dive.backend.carddetail.relations;

import com.b.a.a.r;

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
    @r(a = "data")
    public MiniCard[] getData() {
        return data;
    }

    public void setData(MiniCard[] data) {
        this.data = data;
    }

}
