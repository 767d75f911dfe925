package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import es.sytenex.emdt.dive.touchvie_front.R;

/**
 * Base of modules that list real items paired with their fictional counterparts (cast, places) in
 * a horizontal list.
 */
public abstract class CastLocationsModule extends es.sytenex.emdt.dive.touchvie_front.ui.views.Module {

    public CastLocationsModule() {
        // All subclasses share the horizontal list layout set here.
        this.setLayout(R.layout.module_horizontal_list);
    }

}
