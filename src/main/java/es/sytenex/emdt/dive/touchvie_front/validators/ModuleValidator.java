package es.sytenex.emdt.dive.touchvie_front.validators;

import android.util.Log;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.touchvie_front.builders.ConfigSection;
import es.sytenex.emdt.dive.touchvie_front.ui.views.Module;

import java.util.HashMap;

/**
 * Creates the modules each config section names (classes of touchvie_front.ui.modules) and keeps,
 * in config order, those whose validate says the card holds their data. isCarousel is the
 * compact-header flag the modules receive.
 */
public class ModuleValidator {

    private static final String MODULES_PACKAGE = "es.sytenex.emdt.dive.touchvie_front.ui.modules.";

    public void validate(CardDetail card, HashMap<String, ConfigSection> idSection, boolean isCarousel) {
        // With a null card or map, every section keeps its previous modules.
        if (card == null || idSection == null)
            return;
        // HashMap gives no order across sections. Within a section, modules follow the order of
        // its name list.
        for (ConfigSection section : idSection.values()) {
            // Results from an earlier card are dropped first, so a section never keeps stale
            // modules.
            section.getModules().clear();
            for (String name : section.getModuleNames()) {
                final Module module = createModule(name);
                // A name that cannot be created is logged and skipped, and the rest of the section
                // still runs.
                if (module == null)
                    continue;
                if (module.validate(card, isCarousel))
                    section.getModules().add(module);
            }
        }
    }

    private Module createModule(String name) {
        try {
            // The name is a simple class name inside MODULES_PACKAGE and needs a public no-arg
            // constructor. A class that is not a Module throws ClassCastException, which the catch
            // below also takes.
            return (Module) Class.forName(MODULES_PACKAGE + name).newInstance();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "unknown module " + name, e);
            return null;
        }
    }
}
