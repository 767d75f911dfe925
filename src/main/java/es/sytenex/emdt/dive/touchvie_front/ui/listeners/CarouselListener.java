/*
 * Callbacks for a carousel host: notice that the card listener was sent, a Handler to use, rows of
 * cells to draw, and a count of commercial cells.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.listeners;

import android.os.Handler;

import es.sytenex.emdt.dive.touchvie_front.ui.cells.CarouselCell;

import java.util.ArrayList;

public interface CarouselListener {

	void onSendCarouselCardListenerReceived();

	void setHandler(Handler carouselCardHandler);

    void onRowsToDraw(ArrayList<CarouselCell> rows);

    void onCommercialCellsReceived(int length);
}
