package es.sytenex.emdt.dive.restmanager.datawrappers;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import es.sytenex.emdt.dive.restmanager.datawrappers.ListsHomeTypes.CardList;
import es.sytenex.emdt.dive.restmanager.datawrappers.ListsHomeTypes.ListsHomeTypes;
import es.sytenex.emdt.dive.restmanager.datawrappers.ListsHomeTypes.MiniCardList;
import es.sytenex.emdt.dive.restmanager.datawrappers.ListsHomeTypes.TVEventList;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

// The concrete list class is picked from the "type" property. Any type not listed maps to
// defaultImpl Void, and Jackson yields null for that list.
@JsonSubTypes({
        // The constant and class names do not pair up: CARD binds MiniCardList and CURRENT_EVENT
        // binds CardList.
        @JsonSubTypes.Type(value = MiniCardList.class, name = ListsHomeTypes.ListHomeTypes.CARD),
        @JsonSubTypes.Type(value = CardList.class, name = ListsHomeTypes.ListHomeTypes.CURRENT_EVENT),
        @JsonSubTypes.Type(value = TVEventList.class, name = ListsHomeTypes.ListHomeTypes.TV_EVENT)
})
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type", defaultImpl = Void.class, visible = true)
public abstract class ListsHome extends RestError {
	// Holds the same string that selected the concrete subclass.
	String type;
	String title;

	// Subclasses always have a type. A list whose type maps to no subclass becomes null, so no
	// object exists to ask.
	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}
}
