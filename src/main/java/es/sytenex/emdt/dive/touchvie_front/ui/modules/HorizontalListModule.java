package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.views.Module;

/**
 * Abstract class for convenience on module that specify a horizontal list layout.
 */
public abstract class HorizontalListModule extends Module {

    /**
     * Subclasses inherit this layout unless their own constructor replaces it, as Map does.
     */
    public HorizontalListModule(){
        setLayout(R.layout.module_horizontal_list);
    }
}
