package es.sytenex.emdt.dive.backend.carddetail.containers;

import java.io.Serializable;

/**
 * One award entry: the prize (title) and who or what it went to (value).
 */
public class Price implements Serializable {
    /**
     * Product costs are held in ProductData.price and currency, not in this class.
     */
    String title;
    String value;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
