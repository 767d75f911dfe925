/*
 * Abstract base that sets the module_single_module layout for its subclasses.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import es.sytenex.emdt.dive.touchvie_front.R;

public abstract class SingleModule extends es.sytenex.emdt.dive.touchvie_front.ui.views.Module {
    public SingleModule() {
        this.setLayout(R.layout.module_single_module);
    }

}
