/*
 * Abstract base that sets the module_list layout, used by vertical lists and TwoColsModule.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import es.sytenex.emdt.dive.touchvie_front.R;

public abstract class VerticalListModule extends es.sytenex.emdt.dive.touchvie_front.ui.views.Module {
    public VerticalListModule() {
        this.setLayout(R.layout.module_list);
    }

}
