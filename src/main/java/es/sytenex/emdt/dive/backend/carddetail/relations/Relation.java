package es.sytenex.emdt.dive.backend.carddetail.relations;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

// The concrete relation class is picked from the "type" property: "single" carries MiniCard[]
// data, "duple" carries DupleRelData[]. Any other type maps to defaultImpl Void, and Jackson
// yields null for that relation.
@JsonSubTypes({
        // A new relation type needs a subclass and a Type entry here; otherwise it reads as null.
        @JsonSubTypes.Type(value = SingleRel.class, name = RelationTypes.SINGLE),
        @JsonSubTypes.Type(value = DupleRel.class, name = RelationTypes.DUPLE)
})
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type", defaultImpl = Void.class, visible = true)
public abstract class Relation implements Serializable {
    // Holds the same string that selected the concrete subclass.
    String type;
    // One of the ContentTypes values.
    String content_type;
    // Number of entries the server has for this relation (the summary sends it without data).
    int size;

    public String getType() {
        return type;
    }

    // Changing type after parsing does not change the subclass, so the string and the class can
    // then disagree.
    public void setType(String type) {
        this.type = type;
    }

    public String getContentType() {
        return content_type;
    }

    public void setContentType(String content_type) {
        this.content_type = content_type;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
