/*
 * Row data for a two-line text row: adds a subtitle string to everything TextRowData already
 * carries.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.data;

public class TwoTextRowData extends TextRowData{

    protected String subtitle;

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
