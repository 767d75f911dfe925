/*
 * Single notification that cards arrived; it carries no data with it.
 */
package es.sytenex.emdt.dive.wrapper.listeners;

public interface MenuItemListener {
    void onCardsReceived();
}
