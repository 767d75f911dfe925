/*
 * One text paired with its source. Both getters return the stored references, which are null when
 * unset.
 */
package es.sytenex.emdt.dive.backend.carddetail.containers;

import es.sytenex.emdt.dive.backend.carddetail.Source;

import java.io.Serializable;

public class TextData implements Serializable {
    String text;
    Source source;

    public String getText() {
        return text;
    }

    public Source getSource() {
        return source;
    }
}
