/*
 * Abstract base that sets the module_text layout, which its subclasses then inflate.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import es.sytenex.emdt.dive.touchvie_front.R;

public abstract class TextModule extends es.sytenex.emdt.dive.touchvie_front.ui.views.Module {
    public TextModule() {
        this.setLayout(R.layout.module_text);
    }

}
