/*
 * Turns carousel callbacks into messages for a UI Handler, so the handler's looper thread decides
 * what each code means. Every callback except the two card ones posts one fixed code with its
 * argument. Cards arrive in two steps: onCardsForPreloadReceived stores them by card key, and a
 * later onCardsForPaintReceived names the stored keys to show. Only keys already preloaded become
 * carousel rows, so a card must be preloaded before it can be painted. The preload map is the only
 * state the two card calls share.
 */
package es.sytenex.emdt.dive.touchvie_front.managers;

import android.content.Context;
import android.os.Handler;

import es.sytenex.emdt.dive.touchvie_client.carousel.CarouselCallback;
import es.sytenex.emdt.dive.touchvie_client.model.CardData2;
import es.sytenex.emdt.dive.touchvie_front.data.MenuResponse;
import es.sytenex.emdt.dive.touchvie_front.data.MovieSceneNr;
import es.sytenex.emdt.dive.touchvie_front.logic.CarouselLogic;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Runs on the front carousel thread: keeps the preloaded cards by key, turns the keys to paint
 * into carousel cells, and sends every state to the carousel fragment's handler as the codes it
 * reads (1 rows, 3 end, 4 off, 5 ready, 6 playing, 7 pause, 8 length, 9 time, 10 feedback,
 * 11 error, 12 menu cards, 13/14 first feedback cell, 15 category check, 16 scene start, 17 close,
 * 18 share).
 */
public class SceneManager implements CarouselCallback {

    private final Handler uiCallback;
    private final CarouselLogic carouselLogic;
    /**
     * Keyed by getCardKey(). A later card with the same key replaces the earlier one, and no code
     * here removes entries, so they stay for the life of this manager.
     */
    private final HashMap<String, CardData2> preloadedCards = new HashMap<>();

    public SceneManager(Context context, Handler uiCallback) {
        this.uiCallback = uiCallback;
        this.carouselLogic = new CarouselLogic(context);
    }

    /**
     * obtainMessage takes the message from the handler's pool, and the handler runs it on its
     * looper's thread. With a null handler every event is dropped, so the manager also works with
     * no UI attached.
     */
    private void send(int what, Object obj) {
        if (uiCallback != null) {
            uiCallback.sendMessage(uiCallback.obtainMessage(what, obj));
        }
    }

    @Override
    public void onGoToPauseMovie(int sceneNr) {
        send(7, sceneNr);
    }

    @Override
    public void onGoToOffMovie() {
        send(4, null);
    }

    @Override
    public void onGoToEndMovie() {
        send(3, null);
    }

    @Override
    public void onGoToPlaying() {
        send(6, null);
    }

    @Override
    public void onGoToReadyMovie() {
        send(5, null);
    }

    @Override
    public void closeCarouselActivity() {
        send(17, null);
    }

    @Override
    public void showCarouselError() {
        send(11, null);
    }

    @Override
    public void onSceneNrReceived(MovieSceneNr movieSceneNr) {
        send(8, movieSceneNr);
    }

    @Override
    public void onCardsForPreloadReceived(ArrayList<CardData2> cards) {
        // Duplicate keys within a batch or across batches keep the last card seen.
        for (CardData2 card : cards) {
            preloadedCards.put(card.getCardKey(), card);
        }
    }

    @Override
    public void onCardsForPaintReceived(ArrayList<String> cardKeys) {
        // Keys that were not preloaded are skipped, and the rest keep the order of cardKeys. For
        // example, keys [a, x, b] with only a and b preloaded paint [a, b].
        ArrayList<CardData2> cards = new ArrayList<>();
        for (String key : cardKeys) {
            if (preloadedCards.containsKey(key)) {
                cards.add(preloadedCards.get(key));
            }
        }
        // If no key matched, nothing is sent, so the carousel keeps its current rows instead of
        // being cleared.
        if (cards.size() > 0) {
            send(1, carouselLogic.processData(cards));
        }
    }

    @Override
    public void sendFeedback(int sceneNr) {
        send(10, sceneNr);
    }

    @Override
    public void sendInitialFeedback(int sceneNr) {
        send(13, sceneNr);
    }

    @Override
    public void sendShare(int sceneNr) {
        send(18, sceneNr);
    }

    @Override
    public void updateCurrentTime(float displayTime) {
        send(9, displayTime);
    }

    @Override
    public void sendMenuCards(MenuResponse response) {
        send(12, response);
    }

    @Override
    public void sendCheckedCategoryResult(MenuResponse menuResponse) {
        send(15, menuResponse);
    }

    @Override
    public void sendEmptyScene(int sceneNr) {
        send(14, sceneNr);
    }

    @Override
    public void sendSubsceneStartTime(float startTime) {
        send(16, startTime);
    }
}
