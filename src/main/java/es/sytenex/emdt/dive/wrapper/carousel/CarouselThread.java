/*
 * Runs the carousel on its own looper thread and relays its events as Android messages. Callers
 * call setCallback and init before start; once the looper is prepared, onLooperPrepared creates
 * wrapperHandler, starts the CarouselBuilder and posts SEND_HANDLER to itself. The builder and
 * carousel report through the CarouselAlgoListener methods, each of which wraps its data in a
 * Message posted to wrapperHandler. handleMessage then runs on this thread and forwards a new
 * message to frontHandler or to callback. Settings shared with the carousel go through the
 * BlackBoard singleton, and the built Carousel is kept once carouselBuildingReady reports it.
 */
package es.sytenex.emdt.dive.wrapper.carousel;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import es.sytenex.emdt.dive.backend.carddetail.Image;
import es.sytenex.emdt.dive.restmanager.RestManager;
import es.sytenex.emdt.dive.socket.SocketIO;
import es.sytenex.emdt.dive.touchvie_client.model.CardData2;
import es.sytenex.emdt.dive.touchvie_front.data.MenuRequest;
import es.sytenex.emdt.dive.touchvie_front.data.MenuResponse;
import es.sytenex.emdt.dive.touchvie_front.data.MovieSceneNr;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CarouselMenuListener;
import es.sytenex.emdt.dive.touchvie_front.ui.other.CarouselMenuCategory;

import java.util.ArrayList;
import java.util.HashMap;

public class CarouselThread extends HandlerThread implements Handler.Callback,CarouselAlgoListener {

	/**
	 * Codes for messages posted to wrapperHandler. handleMessage translates each into the code
	 * that the front or callback receives, which often differs numerically: CHUNK_RECEIVED arrives
	 * as 108 and leaves as 111.
	 */
	public static final int MSG_END = 101;
	public static final int MSG_WRONG_SYNC = 107;
	public static final int CHUNK_RECEIVED = 108;
	public static final int ALL_READY = 109;
	public static final int PAUSE_RECEIVED = 110;
	public static final int READY_RECEIVED = 111;
	public static final int OFF_RECEIVED = 112;
	public static final int END_RECEIVED = 113;
	public static final int PLAYING_RECEIVED = 114;
	public static final int MSG_CAROUSEL_CARDS = 115;
	public static final int MSG_PRELOAD_CARDS = 116;
	public static final int SEND_HANDLER = 117;
	public static final int UPDATE_CURRENT_TIME = 118;
	public static final int MSG_SEND_FEEDBACK = 119;
	public static final int SHOW_ERROR = 120;
	public static final int MSG_MENU_CARDS = 121;
	public static final int ASK_MENU_CARDS = 122;
	public static final int MSG_SEND_INITIAL_FEEDBACK = 123;
	public static final int MSG_SEND_EMPTY_SCENE = 124;
	public static final int MSG_CHECK_CATEGORY = 125;
	public static final int ASK_CATEGORY_AVAILABILITY = 126;
	public static final int MSG_SEND_SHARE = 127;
	public static final int CLOSE_CAROUSEL_ACTIVITY = 227;
	
	
	
	/**
	 * Held only until carouselBuildingReady, which destroys it and sets it to null.
	 */
	private CarouselBuilder mCarouselBuilder;
	
	/**
	 * Set only in carouselBuildingReady, so methods that dereference it without a check need
	 * building to have finished.
	 */
	private Carousel mCarousel;
	
	/**
	 * Receives MSG_WRONG_SYNC, ALL_READY and the MSG_PRELOAD_CARDS hand-off of wrapperHandler. It
	 * must be set before start because SEND_HANDLER is posted as soon as the looper is ready.
	 */
	private Handler callback;
	
	/**
	 * Bound to this thread's looper with this as its callback. It is null until onLooperPrepared,
	 * so listener methods called earlier have nowhere to post.
	 */
	private Handler wrapperHandler;
	
	private Handler frontHandler;
	
	
	
	/**
	 * Set by destroyAll so that a build finishing later is discarded rather than started.
	 */
	private boolean isDestroyed=false;
	
	
	@Override
	protected void onLooperPrepared() {
		// Created before the builder starts so that builder callbacks can already post to it.
		wrapperHandler = new Handler(this.getLooper(),this);
		
		
		mCarouselBuilder.startBuildingCarousel();
		//we send the front the thread handler
		Message msg = Message.obtain(null,SEND_HANDLER, 0, 0);
		msg.obj = wrapperHandler;
		wrapperHandler.sendMessage(msg);
	}
	
	public CarouselThread(String name, int priority) {
		super(name,priority);
		this.isDestroyed=false;
	}
	
	public void setCallback(Handler handler) {
		this.callback = handler;
	}

	/**
	 * Stores the front handler, resets the destroyed flag, fills the BlackBoard and creates the
	 * builder. It must run before start, because onLooperPrepared calls startBuildingCarousel on
	 * the builder created here.
	 */
	public void init( Context context, double startTime, float timeRatio, String movieId, String videosDir, 
					  ArrayList<SubSceneGenericScoreData> gen_subscenes, HashMap<String, Double> relevantGenres, boolean repeatCards,
					  String serviceURL, String assetId, String userId, RestManager restManager, SocketIO socketManager, Handler frontZ)
	{
		this.frontHandler=frontZ;
		this.isDestroyed=false;
		//first we init the BlackBoard
		this.initBlackBoard(context,movieId,videosDir,timeRatio,startTime,restManager,socketManager);

		this.mCarouselBuilder = new CarouselBuilder(movieId, repeatCards, serviceURL, assetId, (float)startTime, timeRatio, this, context, gen_subscenes, relevantGenres,userId);

	}	
	
	/**
	 * Marks the thread destroyed first, then stops the builder while holding its monitor, destroys
	 * and drops the carousel, and empties the shared CardDataPool. The looper itself is not quit
	 * here.
	 */
	public void destroyAll() {
		isDestroyed=true;
		if(this.mCarouselBuilder!=null) {
			synchronized (this.mCarouselBuilder) {
				this.mCarouselBuilder.stop();

			}
		}
		
		
		if(this.mCarousel!=null) {
			this.mCarousel.destroy();
			this.mCarousel=null;
		}	
	
		if(CardDataPool.getInstance()!=null)
			CardDataPool.getInstance().clear();
		
	}
	
	private void initBlackBoard(Context context,String movieId,String movieTitle, float timeRatio,double startTime,RestManager restManager,SocketIO socketManager) {
		BlackBoard.getInstance().init();
		BlackBoard.getInstance().setContext(context);
		BlackBoard.getInstance().setTimeRatio(timeRatio);
		// Back-dates the start by startTime/timeRatio real seconds. For example, startTime 120
		// with timeRatio 2 stores a time 60000 ms before now.
		BlackBoard.getInstance().setStartTime(System.currentTimeMillis() - (long)(startTime/timeRatio*1000));

		BlackBoard.getInstance().setHardPaused(false);
		
		BlackBoard.getInstance().setPaused(false);
		BlackBoard.getInstance().setMovieId(movieId);
		BlackBoard.getInstance().setMovietitle(movieTitle);
		BlackBoard.getInstance().setRestManager(restManager);
		BlackBoard.getInstance().setSocketManager(socketManager);
	}
	
	/**
	 * Only a CarouselTV gets a socket listener; any other carousel, or none yet, is ignored.
	 */
	public void setSocketListener() {
		if(this.mCarousel!=null && this.mCarousel instanceof CarouselTV) {
			((CarouselTV)this.mCarousel).setSocketListener();
		}
		
	}

	
	@Override
    public boolean handleMessage(Message msg) {

    	Message clientMsg;
    	switch(msg.what){
			case MSG_END:
				
				// MSG_END reaches the front as code 108.
				clientMsg = Message.obtain(null, 108, 0, 0);
				frontHandler.sendMessage(clientMsg);
				break;
			case MSG_WRONG_SYNC:
				clientMsg = Message.obtain(null, MSG_WRONG_SYNC, 0, 0);
				this.callback.sendMessage(clientMsg);
				break;
			case CHUNK_RECEIVED:
				clientMsg = Message.obtain(null, READY_RECEIVED, 0, 0);
				clientMsg.obj=msg.obj;
				frontHandler.sendMessage(clientMsg);
				break;
			case ALL_READY:
				clientMsg = Message.obtain(null, ALL_READY, 0, 0);
				this.callback.sendMessage(clientMsg);
				break;
			case PAUSE_RECEIVED:
				clientMsg = Message.obtain(null, 105, 0, 0);
				clientMsg.obj=msg.obj;
				frontHandler.sendMessage(clientMsg);
				break;
			case READY_RECEIVED:
				clientMsg = Message.obtain(null, 106, 0, 0);
				frontHandler.sendMessage(clientMsg);
				break;
			// OFF_RECEIVED and END_RECEIVED first detach the CarouselTV from its socket, then
			// notify the front.
			case OFF_RECEIVED:
				clientMsg = Message.obtain(null, MSG_WRONG_SYNC, 0, 0);
				((CarouselTV)this.mCarousel).onDisconnectFromSocket();
				frontHandler.sendMessage(clientMsg);
				break;
			case END_RECEIVED:
				clientMsg = Message.obtain(null, CHUNK_RECEIVED, 0, 0);
				((CarouselTV)this.mCarousel).onDisconnectFromSocket();
				frontHandler.sendMessage(clientMsg);
				break;
			case PLAYING_RECEIVED:
				clientMsg = Message.obtain(null, ALL_READY, 0, 0);
				frontHandler.sendMessage(clientMsg);
				break;
			case MSG_CAROUSEL_CARDS:
				clientMsg = Message.obtain(null, 103, 0, 0);
				clientMsg.obj= msg.obj;
				frontHandler.sendMessage(clientMsg);
				break;
			case MSG_PRELOAD_CARDS:
				clientMsg = Message.obtain(null, 104, 0, 0);
				clientMsg.obj= msg.obj;
				frontHandler.sendMessage(clientMsg);
				break;
			// Hands wrapperHandler to the front (code 110) and to callback (code 116), so both can
			// post requests back to this thread.
			case SEND_HANDLER:
				clientMsg = Message.obtain(null, 110, 0, 0);
				clientMsg.obj = wrapperHandler;
				frontHandler.sendMessage(clientMsg);
				clientMsg = Message.obtain(null, MSG_PRELOAD_CARDS, 0, 0);
				clientMsg.obj= wrapperHandler;
				callback.sendMessage(clientMsg);
				break;
			case UPDATE_CURRENT_TIME:
				clientMsg = Message.obtain(null, 112, 0, 0);
				clientMsg.obj=msg.obj;
				frontHandler.sendMessage(clientMsg);
				break;
			case MSG_SEND_FEEDBACK:
				clientMsg = Message.obtain(null, 113, 0, 0);
				clientMsg.obj=msg.obj;
				frontHandler.sendMessage(clientMsg);
				break;
		    case SHOW_ERROR:
		    	clientMsg= Message.obtain(null,114,0,0);
		    	frontHandler.sendMessage(clientMsg);
		    	break;
		    case CLOSE_CAROUSEL_ACTIVITY:
				clientMsg = Message.obtain(null, CLOSE_CAROUSEL_ACTIVITY, 0, 0);
				frontHandler.sendMessage(clientMsg);
				break;
		    case MSG_MENU_CARDS:
		    	clientMsg = Message.obtain(null, 115, 0, 0);
				clientMsg.obj= msg.obj;
				frontHandler.sendMessage(clientMsg);
		    	break;
		    // Menu requests are answered asynchronously: the movie data later calls sendMenuCards,
		    // which comes back here as MSG_MENU_CARDS. With no carousel or movie data in the
		    // BlackBoard, the request is dropped and the listener gets nothing.
		    case ASK_MENU_CARDS:
		    	if(BlackBoard.getInstance().carousel!=null && BlackBoard.getInstance().carousel.getMovieData()!=null) {
		    		MenuRequest req = (MenuRequest)msg.obj;
		    		BlackBoard.getInstance().carousel.getMovieData().getMenuCategory(req.getCategory(), req.getMenuListener());
		    	}
		    	
		    	break;
		    case MSG_SEND_INITIAL_FEEDBACK:
		    	clientMsg = Message.obtain(null, MSG_PRELOAD_CARDS, 0, 0);
				clientMsg.obj= msg.obj;
				frontHandler.sendMessage(clientMsg);
		    	break;
		    case MSG_SEND_EMPTY_SCENE:
		    	clientMsg = Message.obtain(null, SEND_HANDLER, 0, 0);
				clientMsg.obj= msg.obj;
				frontHandler.sendMessage(clientMsg);
		    	break;
		    case MSG_SEND_SHARE:
		    	clientMsg = Message.obtain(null, MSG_SEND_FEEDBACK, 0, 0);
				clientMsg.obj=msg.obj;
				frontHandler.sendMessage(clientMsg);
		    	break;
		    case MSG_CHECK_CATEGORY:
		    	
		    	clientMsg = Message.obtain(null, UPDATE_CURRENT_TIME, 0, 0);
				clientMsg.obj = msg.obj;
				frontHandler.sendMessage(clientMsg);
				
		    	break;
		    // Follows the same pattern as ASK_MENU_CARDS; the answer returns through
		    // sendCheckedCategoryResult as MSG_CHECK_CATEGORY.
		    case ASK_CATEGORY_AVAILABILITY:
				
		    	if(BlackBoard.getInstance().carousel!=null && BlackBoard.getInstance().carousel.getMovieData()!=null) {
		    		MenuRequest req = (MenuRequest)msg.obj;
		    		BlackBoard.getInstance().carousel.getMovieData().checkCategoryAvailability(req.getCategory(), req.getMenuListener());
		    	}
		    	break;
		    	
		    // arg1 carries the subscene index, and the lookup result is not forwarded.
		    case 1110:
				int sceneIndex = msg.arg1;
				mCarousel.getSubsceneByIndex(sceneIndex);
				
				break;
				
		    // Replies with the same code 1111, carrying the BlackBoard's start time for the
		    // subscene index in arg1.
		    case 1111:
		    	clientMsg= Message.obtain(null,1111,0,0);
		    	int i = msg.arg1;
				clientMsg.obj = BlackBoard.getInstance().getSubsceneStartTime(i);
				frontHandler.sendMessage(clientMsg);
		    	
		    	break;

    	}

    	// Returning false lets Handler.handleMessage run too, which does nothing for a plain
    	// Handler.
    	return false;
    }
	
	@Override
	public void endMovie() {
		Message msg = Message.obtain(null,MSG_END, 0, 0);
		wrapperHandler.sendMessage(msg);
	}

	/**
	 * Sends only the card keys, each built as cardId_subscene_offset. For example, card 42 in
	 * subscene 3 at offset 1.5 gives "42_3_1.5". Null or empty lists post nothing.
	 */
	@Override
	public void sendCarouselCards(ArrayList<CarouselCard> cards) {
		if(cards!=null && cards.size()>0) {
			ArrayList<String> cardIds=new ArrayList<String>();
			for(CarouselCard card:cards) {
				cardIds.add(card.getData().getCardId()+"_"+card.getSubscene()+"_"+Float.toString(card.getOffset()));
			}
			Message msg = Message.obtain(null,MSG_CAROUSEL_CARDS, 0, 0);
			msg.obj=cardIds;
			wrapperHandler.sendMessage(msg);
		}	
		
	}
	
	/**
	 * Packages the converted cards with the listener and category of the original request so the
	 * front can route the answer. Null or empty lists post nothing, leaving the request
	 * unanswered.
	 */
	@Override
	public void sendMenuCards(ArrayList<CarouselCard> cards, CarouselMenuListener listener,CarouselMenuCategory category) {
		if(cards!=null && cards.size()>0) {
			ArrayList<CardData2> cardsReady = new ArrayList<CardData2>();
			transformCarouselWrapperCards(cardsReady,cards);
			MenuResponse resp = new MenuResponse();
			resp.setCarouselCards(cardsReady);
			resp.setMenuListener(listener);
			resp.setCategory(category);
			Message msg = Message.obtain(null,MSG_MENU_CARDS, 0, 0);
			msg.obj=resp;
			wrapperHandler.sendMessage(msg);
		}	
	}

	@Override
	public void preloadCarouselCards(ArrayList<CarouselCard> cards) {
		if(cards!=null && cards.size()>0) {
			ArrayList<CardData2> cardsReady = new ArrayList<CardData2>();
			transformCarouselWrapperCards(cardsReady,cards);
			Message msg = Message.obtain(null,MSG_PRELOAD_CARDS, 0, 0);
			msg.obj=cardsReady;
			wrapperHandler.sendMessage(msg);
		}
		
	}

	/**
	 * Appends one CardData2 per card to cardsReady, keyed the same way as in sendCarouselCards.
	 * The mini card is the card's own data object, whose image is replaced by a new Image built
	 * from the card's URL and anchors.
	 */
	private void transformCarouselWrapperCards(ArrayList<CardData2> cardsReady,ArrayList<CarouselCard> cards) {
		for(CarouselCard card:cards) {
			CardData2 data = new CardData2();
			//we crete the cardKey, a compination of cardId_subsceneId_offset
			data.setCardKey(card.getData().getCardId()+"_"+card.getSubscene()+"_"+Float.toString(card.getOffset()));
			data.setMiniCard(card.getData());
			Image img = new Image();
			img.setThumb(card.getUrl());
			img.setAnchorX(card.getUrl_x());
			img.setAnchorY(card.getUrl_y());
			data.getMiniCard().setImage(img);
			data.setPosition(card.getSubscene());
			
			// Relations are attached only when the array is non-empty.
			if(card.getRelations()!=null && card.getRelations().length>0) {
				//we need to add the relation data
				RelationsBuilder.setRelations(data, card.getRelations());
			}
			
			

			data.setPosition(card.getSubscene());
			cardsReady.add(data);
		}
	}

	/**
	 * The subscene number travels boxed as an Integer in obj; showPause and the other subscene
	 * senders do the same.
	 */
	@Override
	public void sendFeedBackCard(int subscene) {
		Message msg = Message.obtain(null,MSG_SEND_FEEDBACK, 0, 0);
		msg.obj=subscene;
		wrapperHandler.sendMessage(msg);
		
	}

	

	@Override
	public void showSyncError() {
		Message msg = Message.obtain(null,MSG_WRONG_SYNC, 0, 0);
		wrapperHandler.sendMessage(msg);
		
	}

	@Override
	public void chunkReceived(float movieLength,int nextSceneNumber) {
		MovieSceneNr moviesc = new MovieSceneNr();
		moviesc.setMovieLength(movieLength);
		moviesc.setSceneNr(nextSceneNumber);
		Message msg = Message.obtain(null,CHUNK_RECEIVED, 0, 0);
		msg.obj=moviesc;
		wrapperHandler.sendMessage(msg);
		
	}


	@Override
	public void allReady() {
		Message msg = Message.obtain(null,ALL_READY, 0, 0);
		wrapperHandler.sendMessage(msg);
		
	}


	@Override
	public void showPause(int indexScene) {
		Message msg = Message.obtain(null,PAUSE_RECEIVED, 0, 0);
		msg.obj=indexScene;
		wrapperHandler.sendMessage(msg);
		
	}

	@Override
	public void showReady() {
		Message msg = Message.obtain(null,READY_RECEIVED, 0, 0);
		wrapperHandler.sendMessage(msg);
		
	}

	@Override
	public void showInterrupted() {
		Message msg = Message.obtain(null,OFF_RECEIVED, 0, 0);
		wrapperHandler.sendMessage(msg);
		
	}

	@Override
	public void showEnd() {
		Message msg = Message.obtain(null,END_RECEIVED, 0, 0);
		wrapperHandler.sendMessage(msg);
		
	}

	@Override
	public void showPlaying() {
		Message msg = Message.obtain(null,PLAYING_RECEIVED, 0, 0);
		wrapperHandler.sendMessage(msg);
		
	}

	@Override
	public void updateMovieTime(float newTime) {
		Message msg = Message.obtain(null,UPDATE_CURRENT_TIME, 0, 0);
		msg.obj=newTime;
		wrapperHandler.sendMessage(msg);
		
	}

	@Override
	public void showError() {
		Message msg = Message.obtain(null,SHOW_ERROR, 0, 0);
		wrapperHandler.sendMessage(msg);
	}

	@Override
	public void sendInitialFeedBackCard(int subscene) {
		Message msg = Message.obtain(null,MSG_SEND_INITIAL_FEEDBACK, 0, 0);
		msg.obj=subscene;
		wrapperHandler.sendMessage(msg);
		
	}

	@Override
	public void sendEmptyCard(int subscene) {
		Message msg = Message.obtain(null,MSG_SEND_EMPTY_SCENE, 0, 0);
		msg.obj=subscene;
		wrapperHandler.sendMessage(msg);
		
	}

	@Override
	public void sendCheckedCategoryResult(boolean available,
			CarouselMenuListener listener, CarouselMenuCategory category) {
		Message msg = Message.obtain(null,MSG_CHECK_CATEGORY, 0, 0);
		MenuResponse resp2 = new MenuResponse();
		resp2.setMenuListener(listener);
		resp2.setCategory(category);
		resp2.setCategoryAvailable(available);
		msg.obj=resp2;
		wrapperHandler.sendMessage(msg);
		
	}

	@Override
	public void sendShareCard(int subscene) {
		Message msg = Message.obtain(null,MSG_SEND_SHARE, 0, 0);
		msg.obj=subscene;
		wrapperHandler.sendMessage(msg);
		
	}
	
	@Override
	public void closeCarouselActivity() {
		Message clientMsg = Message.obtain(null, CLOSE_CAROUSEL_ACTIVITY, 0, 0);
		wrapperHandler.sendMessage(clientMsg);

	}

	/**
	 * If destroyAll ran during building, the new carousel is neither stored nor started. Otherwise
	 * it is kept, its timer is started and ALL_READY is posted for callback. In both cases the
	 * builder is released.
	 */
	@Override
	public void carouselBuildingReady(Carousel carousel) {
		if(isDestroyed){
			this.mCarouselBuilder.destroy();
			this.mCarouselBuilder=null;
		}else{
			this.mCarousel=carousel;
			this.mCarousel.startTimer();
			this.mCarouselBuilder.destroy();
			this.mCarouselBuilder=null;
			allReady();

		}
		
	}
	
	public void stopCarousel() {
		if(this.mCarousel!=null)
			this.mCarousel.stop();
	}
	
	public void pauseCarousel(boolean pause) {
		if(this.mCarousel!=null)
			this.mCarousel.setPause(pause);
	}
	
	/**
	 * Resuming a CarouselTV also retunes its socket; pausing leaves the socket as it is.
	 */
	public void softPauseCarousel(boolean pause) {
		if(this.mCarousel!=null) {
			this.mCarousel.setSoftPause(pause);
			if(!pause && this.mCarousel instanceof CarouselTV) {
				((CarouselTV)this.mCarousel).retuneSocket();
			}
		}
			
	}
	
	/**
	 * Both this and setGoToTime go straight to mCarousel, so neither may be called before
	 * carouselBuildingReady.
	 */
	public void setNewTime(float newTime) {
		this.mCarousel.setStartTime(newTime);
	}
	
	public boolean setGoToTime(float newTime) {
		return this.mCarousel.setGoToTime(newTime);
	}


}
