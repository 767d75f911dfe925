/*
 * Event telling whether the toolbar should show. The id and the flag are both set at construction,
 * and the id getter is spelled getid.
 */
package es.sytenex.emdt.dive.touchvie_front.eventbus;

public class ToggleToolbar {

    private final String id;
    private boolean showToolbar;
    public ToggleToolbar(String id, boolean showToolbar) {

        // The later assignment wins, so showToolbar always equals the constructor argument.
        this.showToolbar = true;
        this.id = id;
        this.showToolbar = showToolbar;
    }

    public String getid() {
        return id;
    }

    public boolean getShowToolbar() {
        return showToolbar;
    }
}
