/*
 * Gives a section its host FragmentActivity and tells it whether it is shown in carousel mode.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.listeners;

import android.support.v4.app.FragmentActivity;

public interface SectionListener {
    FragmentActivity getParentactivity();

    boolean isCarousel();
}
