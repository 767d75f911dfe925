/*
 * Callbacks that the carousel and its builder use to hand cards, status changes and timing to the
 * user interface.
 */
package es.sytenex.emdt.dive.wrapper.carousel;

import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CarouselMenuListener;
import es.sytenex.emdt.dive.touchvie_front.ui.other.CarouselMenuCategory;

import java.util.ArrayList;

public interface CarouselAlgoListener {
	public void sendCarouselCards(ArrayList<CarouselCard> data);
	public void sendMenuCards(ArrayList<CarouselCard> data, CarouselMenuListener listener, CarouselMenuCategory whatCategory);
	public void sendCheckedCategoryResult(boolean succes, CarouselMenuListener listener, CarouselMenuCategory whatCategory);
	public void sendFeedBackCard(int id);
	public void sendShareCard(int id);
	public void sendInitialFeedBackCard(int id);
	public void sendEmptyCard(int id);
	public void preloadCarouselCards(ArrayList<CarouselCard> data);
	
	public void showPlaying();
	public void showEnd();
	public void showPause(int id);
	public void showError();
	public void showInterrupted();
	
	public void showSyncError();
	public void showReady();
	
	/**
	 * Carousel.update calls this once the offset passes the movie end, and its timer then stops.
	 */
	public void endMovie();
	
	public void allReady();
	
	/**
	 * Receives the carousel after its movie data has been built.
	 */
	public void carouselBuildingReady(Carousel carousel);
	
	public void closeCarouselActivity();
	
	public void chunkReceived(float duration, int subscenes);
	
	/**
	 * Receives BlackBoard.synchroOffset on each running tick.
	 */
	public void updateMovieTime(float movieTime);
}
