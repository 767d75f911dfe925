package es.sytenex.emdt.dive.restmanager.restmanager.interfaces;

import es.sytenex.emdt.dive.restmanager.listeners.ListsHomeListener;

public interface ListsHomeManagerInterface {
    /**
     * Gets lists which can be selected.
     *
     * @param restListener the listener
     * @return true, if successful
     */
    boolean getListsHome(ListsHomeListener restListener);

    /**
     * Uses the same listener type as getListsHome, so implementations must report both results
     * through it.
     */
    boolean getChapterDatatime(ListsHomeListener restListener);

}
