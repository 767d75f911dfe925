/*
 * One link paired with its source. Both getters return the stored references, which are null when
 * unset.
 */
package es.sytenex.emdt.dive.backend.carddetail.containers;

import es.sytenex.emdt.dive.backend.carddetail.Source;

import java.io.Serializable;

public class LinkData implements Serializable {
    String url;
    Source source;

    public String getUrl() {
        return url;
    }

    public Source getSource() {
        return source;
    }
}
