/*
 * Defines the abstract base for card-detail containers and tells Jackson how to turn a JSON object
 * into the right subclass. The "type" property, already a field here, picks one of nine subclasses
 * by the names in ContainerTypes. Because visible is true, that value is also stored in the type
 * field instead of being consumed. Each subclass adds its own data list, while type and
 * content_type live here.
 */
package es.sytenex.emdt.dive.backend.carddetail;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import es.sytenex.emdt.dive.backend.carddetail.containers.Awards;
import es.sytenex.emdt.dive.backend.carddetail.containers.Catalog;
import es.sytenex.emdt.dive.backend.carddetail.containers.ContainerTypes;
import es.sytenex.emdt.dive.backend.carddetail.containers.ImageContainer;
import es.sytenex.emdt.dive.backend.carddetail.containers.Link;
import es.sytenex.emdt.dive.backend.carddetail.containers.Listing;
import es.sytenex.emdt.dive.backend.carddetail.containers.Map;
import es.sytenex.emdt.dive.backend.carddetail.containers.Rating;
import es.sytenex.emdt.dive.backend.carddetail.containers.Seasons;
import es.sytenex.emdt.dive.backend.carddetail.containers.Text;

import java.io.Serializable;

// The concrete container class is picked from the existing "type" property.
@JsonSubTypes({
        // Each name must match a ContainerTypes constant. A type value with no match falls back to
        // defaultImpl Void, which Jackson turns into null instead of an error.
        @JsonSubTypes.Type(value = Text.class, name = ContainerTypes.TEXT),
        @JsonSubTypes.Type(value = Listing.class, name = ContainerTypes.LISTING),
        @JsonSubTypes.Type(value = Rating.class, name = ContainerTypes.RATING),
        @JsonSubTypes.Type(value = Map.class, name = ContainerTypes.MAP),
        @JsonSubTypes.Type(value = Link.class, name = ContainerTypes.LINK),
        @JsonSubTypes.Type(value = Awards.class, name = ContainerTypes.AWARDS),
        @JsonSubTypes.Type(value = Catalog.class, name = ContainerTypes.CATALOG),
        @JsonSubTypes.Type(value = Seasons.class, name = ContainerTypes.SEASONS),
        @JsonSubTypes.Type(value = ImageContainer.class, name = ContainerTypes.IMAGE)
})
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type", defaultImpl = Void.class, visible = true)
public abstract class Container implements Serializable {
    String content_type;
    String type;

    // Returns the same string Jackson used to choose the subclass, because the type id is kept
    // visible.
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    // Accessor names differ from the field name, so Jackson's default naming exposes this property
    // as contentType.
    public String getContentType() {
        return content_type;
    }

    public void setContentType(String content_type) {
        this.content_type = content_type;
    }
}
