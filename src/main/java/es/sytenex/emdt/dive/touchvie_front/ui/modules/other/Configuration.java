/*
 * Holds one integer background value, which is zero until set, behind a plain getter and setter.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.other;

public class Configuration {

    private int background;

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }
}
