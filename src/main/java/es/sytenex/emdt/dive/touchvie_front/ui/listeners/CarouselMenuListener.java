/*
 * Two callbacks tied to a carousel menu category: whether that category is available, and the list
 * of cards processed for it.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.listeners;

import es.sytenex.emdt.dive.touchvie_client.model.CardData2;
import es.sytenex.emdt.dive.touchvie_front.ui.other.CarouselMenuCategory;

import java.util.ArrayList;

public interface CarouselMenuListener {
    void onAvailabilityChecked(boolean available, CarouselMenuCategory category);
    void onCardsProcessed(ArrayList<CardData2> cards, CarouselMenuCategory category);
}
