/*
 * Callbacks for the catalog search request: success delivers an array of SearchCatalogData,
 * failure delivers a RestError describing the problem.
 */
package es.sytenex.emdt.dive.restmanager.listeners;

import es.sytenex.emdt.dive.restmanager.datawrappers.SearchCatalogData;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

/**
 * The listener for callbacks of getCatalog.
 */
public interface CatalogListener {
    void onCatalogReceived(SearchCatalogData[] searchCatalogData);
    void onCatalogError(RestError error);
}
