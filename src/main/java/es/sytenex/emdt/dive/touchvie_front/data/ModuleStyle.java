package es.sytenex.emdt.dive.touchvie_front.data;

import java.util.HashMap;

/**
 * Style of one card-detail module, read from the module_styles_* raw files or the "CARD_STYLE"
 * extra: {"moduleName": "Overview", "properties": {"MainStyle": "dark"}}. Keys are the field
 * names, as Gson and Jackson bind them by field.
 */
public class ModuleStyle {

    private String moduleName;
    private HashMap<String, String> properties;

    public String getModuleName() {
        return moduleName;
    }

    /**
     * Value of a style property, or null when the style does not set it.
     */
    public String getProperty(ModuleStyleProperty property) {
        // Looked up by the property's getName string. A style without a properties object answers
        // null for every property, the same as an unset key.
        return properties == null ? null : properties.get(property.getName());
    }
}
