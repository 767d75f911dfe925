/*
 * Declares what the carousel fragment asks of its host: move between movie states, follow the
 * movie length and current time on the timeline, update scene buttons and the message bar, report
 * errors, and close the carousel. setCarouselCardListener must run before the host can post
 * anything back to the carousel.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.listeners;

import android.os.Handler;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.touchvie_front.data.SceneNavigation;

/**
 * Host of the carousel fragment and of the screens shown over it: movie states, timeline,
 * scene buttons and closing.
 */
public interface CarouselFragmentListener {

    /**
     * Passes the carousel's Handler to the host, so the host can post messages back to the
     * carousel on that handler's thread.
     */
    void setCarouselCardListener(Handler carouselHandler);

    void onCallReadyMovie();

    void onCallEndMovie();

    void onCallTDTPlayingMovie();

    void onCallPlayingMovie();

    void setPlayingMovie(boolean isMoviePlaying);

    void setFeedbackIsOpen(boolean isFeedbackOpen);

    void onCallOffMovie();

    void onCallFeedBack(int resourceType, String identificator, String cardId, double movieTime);

    void onCallExitCarousel();

    void setBottomBtnState(boolean isOpen, boolean forceChange, CardDetail cardDetail);

    void onDestroyAndCloseCarousel();

    void onSetMovieLength(float movieTime);

    void updateTimeLineCurrent(float movieTime);

    void updateTimeLineUser(float movieTime, boolean isTimeInScene);

    void updateCarouselButtons(SceneNavigation buttonData);

    void updateCarouselMsgBar(int numberMessages, boolean showNewMessages, boolean carouselOpen);

    void onShowCarouselError();

    void setCarouselBtnWithCurrentState();

    void showBottomButton();
}
