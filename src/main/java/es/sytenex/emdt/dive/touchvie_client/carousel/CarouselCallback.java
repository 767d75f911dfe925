/*
 * Defines what the carousel thread drives on its scene manager: movie state changes, card preload
 * and paint lists, scene numbers, feedback and share results, menu and category responses, current
 * time and subscene start time. CarouselThread calls one of these for each message code it
 * handles, unboxing the message object into the parameter.
 */
package es.sytenex.emdt.dive.touchvie_client.carousel;

import es.sytenex.emdt.dive.touchvie_front.data.MenuResponse;
import es.sytenex.emdt.dive.touchvie_front.data.MovieSceneNr;
import es.sytenex.emdt.dive.touchvie_client.model.CardData2;

import java.util.ArrayList;

/**
 * Interface between the application and {@link es.sytenex.emdt.dive.touchvie_front.managers.SceneManager}
 * <p>
 * {@link es.sytenex.emdt.dive.touchvie_front.managers.SceneManager}
 */
public interface CarouselCallback {

    /**
     * shakeMode arrives as the Integer object of a MSG_PAUSE_RECEIVED message.
     */
    void onGoToPauseMovie(int shakeMode);

    void onGoToOffMovie();

    void onGoToEndMovie();

    void onGoToPlaying();

    void onGoToReadyMovie();

    void closeCarouselActivity();

    void showCarouselError();
    
    void onSceneNrReceived(MovieSceneNr movieSceneNr);

    void onCardsForPreloadReceived(ArrayList<CardData2> cards);

    void onCardsForPaintReceived(ArrayList<String> cardKeys);

    void sendFeedback(int feedback_result);

    void sendInitialFeedback(int feedback_result);

    void sendShare(int result);

    void updateCurrentTime(float displayTime);

    void sendMenuCards(MenuResponse response);

    void sendCheckedCategoryResult(MenuResponse menuResponse);

    void sendEmptyScene(int sceneNr);

    void sendSubsceneStartTime(float startTime);
}
