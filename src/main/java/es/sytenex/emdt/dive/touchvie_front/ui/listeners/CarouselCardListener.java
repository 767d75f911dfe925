/*
 * Callbacks for carousel events: section start and end with a title and a time in seconds, card
 * codes to paint or preload, a card or scene to show at a position, and scene id changes.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.listeners;

import es.sytenex.emdt.dive.touchvie_client.model.CardData2;
import es.sytenex.emdt.dive.touchvie_front.data.Scene;

public interface CarouselCardListener {

	void onSectionStartReceived(String title, Double timeInSeconds);

	void onSectionEndReceived(String title, Double timeInSeconds);

	void onCardsForPaintReceived(String[] cardCodes);

	void onPreloadCarouselCard(String[] data);

	void onShowCarouselCard(Integer position, CardData2 card);

	void onShowScene(Integer position, Scene scene);

	void onCardsForPreloadReceived(CardData2[] cards);

	void onCarouselSceneChanged(int id);

}
