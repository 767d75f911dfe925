/*
 * Single callback reporting the chosen category string together with the clicked position.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.listeners;

public interface ShopListener {
    void onCategorySelected(String categories, int positionClicked);
}
