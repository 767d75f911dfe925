/*
 * Declares one catalog search request, answered through a CatalogListener.
 */
package es.sytenex.emdt.dive.restmanager.restmanager.interfaces;

import es.sytenex.emdt.dive.restmanager.listeners.CatalogListener;

/**
 * The interface SearchManagerInterface.
 */
public interface SearchManagerInterface {

    /**
     * Every argument, including paging and app id, is passed as a String.
     */
    boolean getSearchCatalog(String catalog, String filter, String page, String per, String withCards, String app_id, CatalogListener listener);
}
