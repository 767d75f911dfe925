/*
 * Carries the result of a carousel menu exchange: a list of CardData2 cards, the listener to
 * notify, the category, and a flag telling whether that category is available. The setter stores
 * the list by reference, so later changes to the passed list show through getCarouselCards.
 */
package es.sytenex.emdt.dive.touchvie_front.data;

import es.sytenex.emdt.dive.touchvie_client.model.CardData2;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CarouselMenuListener;
import es.sytenex.emdt.dive.touchvie_front.ui.other.CarouselMenuCategory;

import java.util.ArrayList;

public class MenuResponse {
    private ArrayList<CardData2> carouselCards;
    private CarouselMenuListener menuListener;
    private boolean categoryAvailable;
    private CarouselMenuCategory category;

    /**
     * The flag starts false, so a response reports no available category until
     * setCategoryAvailable(true) is called. Cards, listener and category stay null until they are
     * set.
     */
    public MenuResponse(){
        categoryAvailable = false;
    }

    public CarouselMenuListener getMenuListener() {
        return menuListener;
    }

    public void setMenuListener(CarouselMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public ArrayList<CardData2> getCarouselCards() {
        return carouselCards;
    }

    public void setCarouselCards(ArrayList<CardData2> carouselCards) {
        this.carouselCards = carouselCards;
    }

    public CarouselMenuCategory getCategory() {
        return category;
    }

    public void setCategory(CarouselMenuCategory category) {
        this.category = category;
    }

    public boolean isCategoryAvailable() {
        return categoryAvailable;
    }

    public void setCategoryAvailable(boolean categoryAvailable) {
        this.categoryAvailable = categoryAvailable;
    }
}
