package es.sytenex.emdt.dive.backend.carddetail.containers;

import java.io.Serializable;

/**
 * One row of a listing: a label (text) and its value.
 */
public class ListingData implements Serializable {
    String text;
    /**
     * A String even for numeric values; nothing here parses it.
     */
    String value;

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }
}
