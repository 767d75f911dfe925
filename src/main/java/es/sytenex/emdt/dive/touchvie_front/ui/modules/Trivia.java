/*
 * Abstract base that sets the module_trivia layout, which Reference inherits.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules;

import es.sytenex.emdt.dive.touchvie_front.R;

public abstract class Trivia extends es.sytenex.emdt.dive.touchvie_front.ui.views.Module {
    public Trivia() {
        this.setLayout(R.layout.module_trivia);
    }

}
