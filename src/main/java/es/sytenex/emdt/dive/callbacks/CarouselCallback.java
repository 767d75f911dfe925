package es.sytenex.emdt.dive.callbacks;

import es.sytenex.emdt.dive.touchvie_front.ui.other.CarouselMenuCategory;

/**
 * Callbacks of the card-detail category menu (CardDetailMenuFragment) to its host activity.
 * Not the SDK's touchvie_client.carousel.CarouselCallback.
 */
public interface CarouselCallback {

    void onCategorySelected(String menu, CarouselMenuCategory category);

    void onDismiss();
}
