package es.sytenex.emdt.dive.touchvie_front.builders;

import es.sytenex.emdt.dive.touchvie_front.ui.views.Module;

import java.util.ArrayList;

/**
 * One section of a card-type config: its title and the simple class names of its modules
 * (touchvie_front.ui.modules), in the order they are shown. The validator fills the module
 * instances that the card's data can show.
 */
public class ConfigSection {

    private final String id;
    private final String title;
    private final ArrayList<String> moduleNames;
    /**
     * Starts empty and is not set by the constructor. It can only be filled through the list
     * getModules returns.
     */
    private final ArrayList<Module> modules = new ArrayList<>();

    public ConfigSection(String id, String title, ArrayList<String> moduleNames) {
        this.id = id;
        this.title = title;
        this.moduleNames = moduleNames;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the list passed to the constructor, not a copy.
     */
    public ArrayList<String> getModuleNames() {
        return moduleNames;
    }

    /**
     * The modules left after validation, in config order.
     */
    public ArrayList<Module> getModules() {
        return modules;
    }
}
