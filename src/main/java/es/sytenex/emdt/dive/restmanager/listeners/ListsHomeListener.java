/*
 * Callbacks for the home lists and chapter datatime requests; the lists arrive as a ListsHome
 * array whose entries may be subclasses such as CardList, MiniCardList or TVEventList, and each
 * failure gets a RestError.
 */
package es.sytenex.emdt.dive.restmanager.listeners;

import es.sytenex.emdt.dive.restmanager.datawrappers.ChapterDatatime;
import es.sytenex.emdt.dive.restmanager.datawrappers.ListsHome;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

/**
 * Listener for the home lists and chapter datatime responses.
 */
public interface ListsHomeListener {
    void onListsHomeReceived(ListsHome[] listsHome);
    void onListsHomeError(RestError error);
    void onChapterDatatime(ChapterDatatime datatime);
    void onChapterDatatimeError(RestError error);
}
