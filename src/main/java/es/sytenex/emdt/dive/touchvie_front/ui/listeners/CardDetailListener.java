package es.sytenex.emdt.dive.touchvie_front.ui.listeners;

import android.support.v4.app.Fragment;

/**
 * Navigation inside a card detail, handed to every module holder: open a full view above the
 * modules, or show another section of the card's config.
 */
public interface CardDetailListener {

    void loadUpperFragment(Fragment fragment);

    /**
     * In CardDetailManager an unknown id does nothing, and the shown view is left as it was.
     */
    void goToSection(String sectionId);
}
