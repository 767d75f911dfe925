/*
 * Card reference placed at several timeline offsets instead of one.
 */
package es.sytenex.emdt.dive.common.datawrappers;

public class HighlightCardData extends GlobalCardData{

    float[] offsets;

    public float[] getOffsets() {
        return offsets;
    }
}
