/*
 * Mutable holder that pairs a carousel menu listener with a menu category. Both fields start null
 * and are read back unchanged through plain getters and setters.
 */
package es.sytenex.emdt.dive.touchvie_front.data;

import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CarouselMenuListener;
import es.sytenex.emdt.dive.touchvie_front.ui.other.CarouselMenuCategory;

public class MenuRequest {

    private CarouselMenuListener menuListener;
    private CarouselMenuCategory category;

    public CarouselMenuListener getMenuListener() {
        return menuListener;
    }

    public void setMenuListener(CarouselMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public CarouselMenuCategory getCategory() {
        return category;
    }

    public void setCategory(CarouselMenuCategory category) {
        this.category = category;
    }
}
