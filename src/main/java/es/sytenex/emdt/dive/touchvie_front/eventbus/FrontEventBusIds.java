/*
 * Identifies the front-end event bus events; each constant carries a lowercase string returned by
 * getName.
 */
package es.sytenex.emdt.dive.touchvie_front.eventbus;

public enum FrontEventBusIds {

    OPEN_CARD ("open_card"),
    LIKE_CARD ("like_card"),
    OPEN_WEB ("open_web"),
    OPEN_WEARSHOP_FRAGMENT ("open_wearshop_fragment"),
    OPEN_DIVE_STORE ("open_dive_store"),
    OPEN_TRAVEL_FRAGMENT ("open_travel_fragment"),
    OPEN_SHOP_FRAGMENT ("open_shop_fragment"),
    OPEN_DECO_SHOP_FRAGMENT ("open_deco_shop_fragment"),
    OPEN_SYCHRO ("open_synchro"),
    OPEN_SYCHRO_TDT ("open_synchro_tdt"),
    SHARE ("share"),
    GO_TO_HOME ("go_to_home"),
    OPEN_CHAPTER_MENU ("open_chapter_menu");

    /**
     * This string can differ from the constant's spelling: OPEN_SYCHRO maps to "open_synchro", so
     * compare getName() values rather than deriving them from name().
     */
    private final String name;

    FrontEventBusIds(String name) {
        this.name = name;
    }

    public String getName() { return name; }

}
