/*
 * Declares the callbacks for subscene loading as success and error pairs for scene data, views and
 * card data. Every data and error callback also carries the buffer level and a
 * CardDataPoolListener.
 */
package es.sytenex.emdt.dive.wrapper.carousel;

import es.sytenex.emdt.dive.common.datawrappers.MicroCardData;
import es.sytenex.emdt.dive.restmanager.Utils.BuffersLevel;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;
import es.sytenex.emdt.dive.wrapper.datawrappers.CardDataCarousel;

import java.util.HashMap;

public interface SubSceneListener {
	public void onSceneDataError(RestError exception,BuffersLevel level, CardDataPoolListener listener);
	/**
	 * Gets micro cards and carousel cards together with a map of string keys to integer values,
	 * all for one buffer level.
	 */
	public void onSceneDataReceived(MicroCardData[] cards,CardDataCarousel[] carouselCards,HashMap<String,Integer> params, BuffersLevel level, CardDataPoolListener listener);
	public void onViewError();
	public void onViewReceived();
	public void onDataError(RestError exception,BuffersLevel level, CardDataPoolListener listener);
	public void onDataReceived(CardDataCarousel[] newCards,HashMap<String,Integer> params, BuffersLevel level, CardDataPoolListener listener);
}
