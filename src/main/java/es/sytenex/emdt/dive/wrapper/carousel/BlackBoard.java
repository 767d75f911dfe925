/*
 * Holds the carousel's shared state in static fields: context and Picasso loader, REST and socket
 * managers, movie identity, pause flags and playback timing. Instance methods read and write the
 * same statics, so the lazily created object from getInstance() is only a handle. Timing rests on
 * two wall-clock anchors in milliseconds. startTime drives offset, the position shown, and
 * synchroTime drives synchroOffset, the live position; both are elapsed seconds scaled by
 * timeratio. Seeking moves startTime back, and goToCurrentTime snaps it to synchroTime.
 */
package es.sytenex.emdt.dive.wrapper.carousel;

import android.content.Context;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.restmanager.RestManager;
import es.sytenex.emdt.dive.socket.SocketIO;

public class BlackBoard {
    // Static data for all carousel
    public static Context context;
    public static Carousel carousel;

    public static RestManager restManager;
    public static SocketIO socketManager;

    /**
     * Shown playback position in seconds, recomputed from startTime by setOffset or
     * setCarouselOffset.
     */
    public static float offset = 0;
    /**
     * Live position in seconds, recomputed from synchroTime; setGoToStartTime refuses to seek past
     * it.
     */
    public static float synchroOffset = 0;
    public static long startTime=0;        // Time in milliseconds, time at which carousel video start
    public static long synchroTime=0;        // Time in milliseconds, time at which carousel video start
    public static int firstGradeSubSceneLimit = 1;
    public static int secondGradeSubSceneLimit = 1;
    public static float animDuration = 0.35f;
    public static String movieId;
    public static String movieTitle=null;
    public static float movieLenght = 0;

    public static Picasso picasso;

    public static int sceneNr=0;
    public static int lastSceneWithCards = 0;
    public static boolean reinitializing =  false;
    /**
     * Multiplier from elapsed wall-clock seconds to movie seconds, used in every offset
     * calculation.
     */
    public static float timeratio = 1.0f;

    public static boolean inCommercial = false;
    public static boolean onOff = false;
    public static boolean inEnd = false;

    public static boolean forceScopeUpdate = false;


    private static BlackBoard instance = null;
    private static boolean paused = false;
    private static boolean hardPaused = false;

    public static boolean dontchangeSubscene=false;

    private static boolean softpaused=false;

    public static boolean checkCarouselStatus = false;

    /**
     * Clears the pause, commercial, on-off and end flags and zeroes the timing fields. It leaves
     * context, managers, movie id and title, scene counters, subscene limits and animDuration as
     * they are.
     */
    public static void init() {

        inCommercial = false;
        onOff = false;
        inEnd = false;
        paused = false;
        hardPaused = false;
        softpaused=false;
        offset = 0;
        synchroOffset = 0;
        startTime=0;
        synchroTime=0;
        timeratio=1.0f;
        reinitializing = false;
        movieLenght = 0;

        forceScopeUpdate= false;
        dontchangeSubscene= false;
        checkCarouselStatus=false;
    }

    public static void setCanChangeSubscene(boolean yes){
        dontchangeSubscene = !yes;
    }

    public static void setTimeRatio(float ratio)
    {
        timeratio=ratio;
    }

    public static void setContext(Context con){
        context = con;
        // A null context leaves the previous Picasso instance in place.
        if(context!=null)
            picasso = Picasso.with(context);
    }

    BlackBoard (){

    }

    public static BlackBoard getInstance(){
        if (instance == null)
            instance = new BlackBoard();
        return instance;
    }

    public static void setMovieId(String id){
        movieId = id;
    }

    public static void setMovietitle (String title){
        movieTitle = title;
    }

    public void setCarousel(Carousel c){
        carousel  = c;
    }

    public void setRestManager(RestManager rest){
        restManager = rest;
    }

    public void setSocketManager(SocketIO sock){
        socketManager = sock;
    }

    /**
     * Raises both subscene limits from their declared default of 1 to 2; init does not reset them.
     */
    public void setConfig(){
        firstGradeSubSceneLimit = 2;
        secondGradeSubSceneLimit = 2;
    }

    public boolean isPaused(){
        return paused;
    }
    public void setPaused(boolean value){
        paused = value;
    }

    public boolean isHardPaused(){
        return hardPaused;
    }
    public void setHardPaused(boolean value){
        hardPaused = value;
    }

    public boolean isInCommercial(){return inCommercial;}
    public boolean isOnOff(){return onOff;}
    public boolean isInEnd(){return inEnd;}
    public boolean isSoftPaused(){return softpaused;}

    public void setSoftPaused(boolean isSoftPause){
        softpaused=isSoftPause;
    }

    public long getStartTime(){
        return startTime;
    }
    /**
     * Both setters put startTime and synchroTime on the same anchor, so offset and synchroOffset
     * start out equal.
     */
    public void setStartTime(long startTime){this.startTime=startTime; this.synchroTime = startTime;}
    public void setSynchroStartTime(long startTime){this.synchroTime = startTime; this.startTime = startTime;}

    /**
     * Seeks to time seconds unless it lies beyond synchroOffset, and returns whether it did. It
     * sets startTime so that elapsed time times timeratio equals time: with ratio 2 and time 30,
     * startTime becomes now minus 15000 ms, and setOffset then gives 15 times 2 = 30. The carousel
     * is hard-paused, movie data is reinitialised while reinitializing is true, and the carousel
     * is told to pause at that time on its next iteration.
     */
    public boolean setGoToStartTime(float time)
    {
        boolean isGoingToTime=false;
        if(!(time>synchroOffset)) {
            isGoingToTime=true;
            getInstance().setPaused(false);
            getInstance().setHardPaused(true);
            reinitializing = true;
            startTime = System.currentTimeMillis() - (long)(((time/timeratio)) * 1000.0f);
            if (Carousel.getInstance() != null)
                if (Carousel.getInstance().getMovieData() != null)
                    Carousel.getInstance().getMovieData().reinit();

            if (carousel != null) {
                carousel.pauseOnTime(time);
                carousel.pauseOnNextIteration(true);
            }
            reinitializing = false;
        }
        return isGoingToTime;
    }

    /**
     * Seeks to the end of the previous subscene and returns true only if the current subscene is
     * above 1 after the seek. At subscene 0 nothing happens. Carousel.getInstance() and its scope
     * must be non-null here.
     */
    public boolean goToPreviousSubscene()
    {
        boolean canChangeSubscene=false;
        int subscene =  Carousel.getInstance().scope.getCurrentSubscene();
        if (subscene != 0) {
            //here current subscene equals to the previous
            float timestamp=Carousel.getInstance().getMovieData().getSubsceneEnd(subscene-1);

            this.setCanChangeSubscene(true);
            this.setGoToStartTime(timestamp);

            //we need to be sure that we have changed subscene
            if(Carousel.getInstance().scope.getCurrentSubscene()>1) {
                canChangeSubscene=true;
            }
        }
        return canChangeSubscene;
    }

    public float getSubsceneStartTime(int scene)
    {
        return Carousel.getInstance().getMovieData().getSubsceneStart(scene);
    }

    public float getSubsceneEndTime(int scene)
    {
        return Carousel.getInstance().getMovieData().getSubsceneEnd(scene);
    }
	
	
	public boolean canIGoToPreviousScene()
    {
        boolean ret = false;
        if (Carousel.getInstance() != null)
            if(Carousel.getInstance().scope != null)
                if(Carousel.getInstance().scope.getCurrentIndex()>0)
                    ret = true;
        return ret;
    }
	
	/**
	 * True only while the scope index is below the last subscene index, for example index 3 of 5
	 * subscenes; any missing object gives false.
	 */
	public boolean canIGoToNextScene()
    {
        boolean ret = false;
        if (Carousel.getInstance() != null)
            if(Carousel.getInstance().scope != null)
                if (Carousel.getInstance().getMovieData() != null)
                    if(Carousel.getInstance().scope.getCurrentIndex()<Carousel.getInstance().getMovieData().getNumberOfSubscenes()-1)
                        ret = true;
        return ret;
    }
	
	

    //remember: no ui stuff here
    public void goToCurrentTime()
    {
        // Drops any seek by moving startTime back to synchroTime, clears the pause time and lifts
        // all pauses; carousel must be set.
        startTime=synchroTime;
        carousel.pauseOnNextIteration(false);
        reinitPauseTime();
        this.getInstance().setCanChangeSubscene(true);
        this.getInstance().setHardPaused(false);
        this.getInstance().setPaused(false);
    }

    /**
     * After returning to live, a CarouselTV in commercial, on-off or end state is paused again and
     * shown that state, checked in that order. Returns true when any of the three flags is set,
     * for any carousel type.
     */
    public boolean goToCurrentTimeAndCheckTVStatus()
    {
        boolean isConnectedToLiveContent=false;

        goToCurrentTime();
        if(Carousel.getInstance() instanceof CarouselTV) {
            if (this.getInstance().isInCommercial())
            {
                this.setPaused(true);
                ((CarouselTV)Carousel.getInstance()).showPause();
            }
            else if (this.getInstance().isOnOff())
            {
                this.setPaused(true);
                ((CarouselTV)Carousel.getInstance()).onOffReceived();
            }
            else if (this.getInstance().isInEnd())
            {
                this.setPaused(true);
                ((CarouselTV)Carousel.getInstance()).onEndReceived();
            }
        }

        if (this.getInstance().isOnOff() || this.getInstance().isInEnd() || this.getInstance().isInCommercial())
            isConnectedToLiveContent=true;

        return isConnectedToLiveContent;
    }

    public void goToCurrentTimeAndSetCheckstatus(){
        goToCurrentTime();
        checkCarouselStatus=true;
    }

    public void reinitPauseTime()
    {
        carousel.pauseOnTime(-1);
    }


    public void setOffset()
    {
        long time =  System.currentTimeMillis();
        // Float division keeps fractions: 2500 ms elapsed at ratio 1 gives 2.5 seconds.
        offset = ((time - startTime) / 1000.0f) * timeratio;
        synchroOffset = ((time - synchroTime) / 1000.0f) * timeratio;
    }

    public void setCarouselOffset()
    {
        long time =  System.currentTimeMillis();
        // Integer division truncates to whole seconds first, so 2500 ms gives 2, which is then
        // multiplied by timeratio. The result is capped at the last computed synchroOffset, so the
        // shown position never runs ahead of live.
        offset = (((time - startTime) / 1000) * timeratio);
        if(offset>synchroOffset)offset = synchroOffset;
    }

    public void setCurrentOffset()
    {
        long time =  System.currentTimeMillis();
        // Same whole-second truncation as setCarouselOffset, applied to the live anchor.
        synchroOffset = (((time - synchroTime) / 1000) * timeratio);
    }

    public float getOffset()
    {
        return offset;
    }
}
