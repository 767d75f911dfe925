package es.sytenex.emdt.dive.backend.carddetail;

import java.io.Serializable;

/**
 * Where a text, link or product comes from: a name, its page, its logo and an optional disclaimer.
 */
public class Source implements Serializable {
    /**
     * There are no setters: only deserialization or code in this package fills these fields, and
     * any of them may be null.
     */
    String name;
    String url;
    String image;
    String disclaimer;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public String getDisclaimer() {
        return disclaimer;
    }
}
