/*
 * Owns one CarouselThread and drives it from an activity-style lifecycle. The constructor creates
 * the thread, attaches the callback handler, initialises it and starts it, in that order. onStop
 * soft-pauses the carousel and onResume lifts the soft pause. onDestroy tears the thread down and
 * clears the field, so any later lifecycle call does nothing.
 */
package es.sytenex.emdt.dive.wrapper;

import android.content.Context;
import android.os.Handler;

import es.sytenex.emdt.dive.restmanager.RestManager;
import es.sytenex.emdt.dive.socket.SocketIO;
import es.sytenex.emdt.dive.wrapper.carousel.CarouselThread;
import es.sytenex.emdt.dive.wrapper.carousel.SubSceneGenericScoreData;

import java.util.ArrayList;
import java.util.HashMap;

public class Wrapper {

    private CarouselThread mCarouselThread = null;

    public Wrapper(Context context,
                   Handler callback,
                   double languageResourcePrice,
                   float startTime,
                   String language,
                   String archive,
                   ArrayList<SubSceneGenericScoreData> genericSubScenePriority,
                   HashMap<String, Double> dynamicPriority,
                   boolean useDrawAnimation,
                   String server,
                   String lang,
                   String user,
                   RestManager restManager,
                   SocketIO socketManager,
                   Handler initCallback
    ) {
        this.mCarouselThread = new CarouselThread("CarouselThread",
                10);

        this.mCarouselThread.setCallback(callback);
        // Initialisation comes before start(). The user argument is the user, a '#' and the
        // language, so "u1" and "es" give "u1#es". Both priority arguments are passed as null.
        this.mCarouselThread.init(context,
                languageResourcePrice,
                startTime,
                language,
                archive,
                null,
                null,
                useDrawAnimation,
                server,
                lang,
                user+"#"+language,
                RestManager.getInstance(), SocketIO.getInstance(), initCallback);
        this.mCarouselThread.start();
    }

    public void onResume(){
        if (this.mCarouselThread!=null) {
            //when the activity resumes, we do the same as a soft resume
            this.mCarouselThread.softPauseCarousel(false);
        }
    }

    public void onStop(){
        if (this.mCarouselThread!=null) {
            this.mCarouselThread.softPauseCarousel(true);
        }
    }

    public void onDestroy(){
        // Stops the carousel, detaches the callback, quits and destroys the thread, then nulls the
        // field so that repeated onDestroy, onResume or onStop calls are no-ops.
        if (this.mCarouselThread!=null) {
            this.mCarouselThread.stopCarousel();
            this.mCarouselThread.setCallback(null);
            this.mCarouselThread.quit();
            this.mCarouselThread.destroyAll();
            this.mCarouselThread = null;
        }
    }

}
