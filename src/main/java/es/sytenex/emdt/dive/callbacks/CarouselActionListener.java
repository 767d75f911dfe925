package es.sytenex.emdt.dive.callbacks;

import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CarouselMenuListener;
import es.sytenex.emdt.dive.touchvie_front.ui.other.CarouselMenuCategory;
import es.sytenex.emdt.dive.ui.activities.Carousel;

import java.util.ArrayList;

/**
 * Actions of the carousel menu and of its option pages on the Carousel activity.
 */
public interface CarouselActionListener {

    /** Opens the card detail of the movie or chapter being watched. */
    void showAbout();

    void showOption(Carousel.OptionMenu menu);

    /**
     * Returns nothing; the outcome reaches the caller only through listener.
     */
    void checkAvailability(ArrayList<CarouselMenuCategory> categories, CarouselMenuListener listener);

    void popToCarouselMenu();

    void openFullCast();

    void openShop();

    void openFashionMenu();

    void openMusicMenu();

    void openPlacesMenu();

    void openVehiclesMenu();

    void openFunFactsMenu();

    void openOtherMenu();
}
