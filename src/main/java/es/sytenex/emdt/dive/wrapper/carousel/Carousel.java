/*
 * Drives carousel playback with a 200 ms Handler loop. Each tick calls update, which reads and
 * advances timing state held by the BlackBoard singleton, asks the shared Scope whether the
 * subscene changed, and reports the movie time or the movie end through the CarouselAlgoListener.
 * The constructor registers the new object as the current instance and replaces the static scope.
 * buildMovieData must run before the end of the movie can be detected, and startTimer begins the
 * loop. destroy stops the loop and clears the static state that every instance shares.
 */
package es.sytenex.emdt.dive.wrapper.carousel;

import android.os.Handler;

import es.sytenex.emdt.dive.common.datawrappers.ChunkData;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CarouselMenuListener;
import es.sytenex.emdt.dive.touchvie_front.ui.other.CarouselMenuCategory;

import java.util.ArrayList;
import java.util.HashMap;

public class Carousel{

	/**
	 * Holds the most recently constructed carousel, subclasses included; getInstance returns null
	 * before any construction and after destroy.
	 */
	static private Carousel instance = null;
	
	public static Scope scope;
	
	public static MovieData movieData;
	
	protected CarouselAlgoListener mListener;
	
	// Timer
	private Handler clockHandler;
	private Runnable mTickRunnable;
	protected boolean pauseOnNextIteration = false;
	/**
	 * A negative value means no pause target; at zero or more, update keeps updating the scope
	 * while paused and locks subscene changes.
	 */
	protected float pauseOnTime = -1;
	
	public Carousel(CarouselAlgoListener listener){
		// Singleton
		instance = this;
		mListener = listener;
		BlackBoard.getInstance().setCarousel(instance);
		scope = new Scope();
	}
	
	static public Carousel getInstance(){
		return instance;
	}
	
	/**
	 * The no-argument Handler binds to the calling thread's Looper, so ticks run on that thread;
	 * each tick reposts itself only while update returns false.
	 */
	protected void startTimer() {
		clockHandler = new Handler();
		BlackBoard.getInstance().setOffset();
		mTickRunnable = new Runnable() {
			@Override
			public void run() {
				// Timer
				boolean exit = update();
				if (!exit){
					clockHandler.postDelayed(this, 200);
				}
			}
		};
		// Timer Start
		clockHandler.postDelayed(mTickRunnable, 200);
	}
	
	public void setPause(boolean pause){
		BlackBoard.getInstance().setPaused(pause);
	}
	
	public void setSoftPause(boolean pause){
		// Resuming restores the current subscene's measures only if BlackBoard still reports a
		// soft pause, which is why the flag is written after this check.
		if (getInstance() != null && getInstance().getMovieData() != null && getInstance().getMovieData().getGenericManager() != null){
			if (pause)
				getInstance().getMovieData().getGenericManager().deleteMeasures();
			else{
				if (BlackBoard.getInstance() != null && BlackBoard.getInstance().isSoftPaused()
						&& scope != null && scope.getCurrentSubsceneData() != null)
					scope.getCurrentSubsceneData().setMeasures();
			}
		}
		BlackBoard.getInstance().setSoftPaused(pause);
	}
	
	public void pauseOnNextIteration(boolean pause){
		pauseOnNextIteration = pause;
	}
	
	public MovieData getMovieData(){
		return movieData;
	}
	
	public void pauseOnTime(float time){
		pauseOnTime = time;
	}
	
	public float getPauseOnTime(){
		return pauseOnTime;
	}
	
	public void stop() {
		if( clockHandler != null ) {
			clockHandler.removeCallbacks(mTickRunnable);
		}
	}

	/**
	 * Back-dates the start by the movie time divided by timeratio, in milliseconds: starttime 30
	 * with timeratio 2 gives now minus 15000 ms. During a hard pause the value goes to the synchro
	 * start time instead, and the pause stays.
	 */
	public void setStartTime(float starttime) {
		if (!BlackBoard.getInstance().isHardPaused()){
			BlackBoard.getInstance().setStartTime(System.currentTimeMillis() - (long) (((float)starttime/BlackBoard.timeratio) * 1000));
			BlackBoard.getInstance().setPaused(false);
		}else{
			BlackBoard.getInstance().setSynchroStartTime(System.currentTimeMillis() - (long) (((float)starttime/BlackBoard.timeratio) * 1000));
		}
	}
	
	public boolean setGoToTime(float starttime) {
		BlackBoard.getInstance().setCanChangeSubscene(true);
		
		return BlackBoard.getInstance().setGoToStartTime(starttime);
	}
	
	public void buildMovieData(ChunkData chunk, ArrayList<SubSceneGenericScoreData> subsceneScore, HashMap<String, Double> subSceneEvents){
		movieData = new MovieData(chunk, subsceneScore, subSceneEvents);
		movieData.computeExtraConfiguration();
	}
	
	/**
	 * Returns true, which stops the timer loop, only when scope is null or the movie has ended;
	 * every other path returns false and ticking continues.
	 */
	protected boolean update(){
		boolean result = true;
		if (scope != null){
			synchronized(scope){
				if (BlackBoard.getInstance().isPaused()){
					if (!BlackBoard.getInstance().isInCommercial() && !BlackBoard.getInstance().isOnOff() && !BlackBoard.getInstance().isInEnd())
						BlackBoard.getInstance().setCurrentOffset();

					if (pauseOnTime >= 0)
						scope.update();
					
					if (BlackBoard.forceScopeUpdate){
						scope.updateScope();
						BlackBoard.forceScopeUpdate = false;
					}
						
					return false;
				}	
				
				if (!BlackBoard.getInstance().isInCommercial() && !BlackBoard.getInstance().isOnOff() && !BlackBoard.getInstance().isInEnd())
					BlackBoard.getInstance().setOffset();
				else
					BlackBoard.getInstance().setCarouselOffset();
				
				// Soft pause keeps the offsets moving but skips scene changes, scope updates and
				// time reports.
				if (BlackBoard.getInstance().isSoftPaused())
					return false;
				
				if (isMovieEnded()){
					mListener.endMovie();
				}else{
					if (scope.checkChangeOfScene() || BlackBoard.forceScopeUpdate){
						if (!BlackBoard.dontchangeSubscene){
							if (pauseOnTime >= 0){
								BlackBoard.getInstance().setCanChangeSubscene(false);
							}
							
							scope.updateScope();
							BlackBoard.forceScopeUpdate = false;
						}
					}

					// Until the current subscene is built, nothing further happens this tick.
					if (!scope.isCurrentSubsceneBuilt()) {
						return false;
					}

					if (!BlackBoard.reinitializing){
						scope.update();
						
						if (pauseOnNextIteration){
							BlackBoard.getInstance().setPaused(true);
							pauseOnNextIteration(false);
						}
					}
	
					mListener.updateMovieTime(BlackBoard.synchroOffset);
					result = false;
				}
			}
		}
		return result;
	}
	
	public void getSubsceneByIndex(int subscene){
		scope.getSubsceneCards(subscene);
	}
	
	protected boolean isMovieEnded(){
		// The comparison is strictly greater, so an offset equal to the movie end still counts as
		// playing; it is always false while movieData is null.
		return movieData != null && BlackBoard.getInstance() != null && BlackBoard.getInstance().getOffset() > movieData.getMovieEnd();
	}
	
	public void sendCarouselCards(ArrayList<CarouselCard> data) {
		mListener.sendCarouselCards(data);
	}

	public void sendMenuCards(ArrayList<CarouselCard> data, CarouselMenuListener listener, CarouselMenuCategory whatCategory) {
		mListener.sendMenuCards(data, listener, whatCategory);
	}

	public void sendCheckedCategoryResult(boolean checked, CarouselMenuListener listener, CarouselMenuCategory whatCategory) {
		mListener.sendCheckedCategoryResult(checked, listener, whatCategory);
	}

	public void sendFeedBackCard(int id) {
		mListener.sendFeedBackCard(id);
	}

	public void sendShareCard(int id) {
		mListener.sendShareCard(id);
	}

	public void sendInitialFeedBackCard(int id) {		
		mListener.sendInitialFeedBackCard(id);
	}
	
	public void sendEmptyCard(int id) {		
		mListener.sendEmptyCard(id);
	}
	
	public void preloadCarouselCards(ArrayList<CarouselCard> data) {
		mListener.preloadCarouselCards(data);
	}
	
	/**
	 * The timer is stopped first so that no tick runs against the nulled scope; the static fields
	 * are cleared for all instances.
	 */
	public void destroy(){
		stop();
		if (movieData != null)
			movieData.destroy();			
		movieData = null;
		if (scope != null)
			scope.destroy();
		scope = null;
		instance = null;
		mListener = null;
	}

	public int getSubsceneFromOffset(float offset){
		return scope.getSubsceneFromOffset(offset);
	}
}
