/*
 * Builds a carousel as a chain of callbacks. startBuildingCarousel leads, for TV content, through
 * a sync-server step, then requests the movie chunk; onChunkReceived publishes the length and
 * subscene count and preloads the cards the chunk names. onDataReceived, or an empty card set,
 * then creates a CarouselTV or CarouselAudio, builds its movie data and hands it to the listener.
 * Every step first checks isStopped and, if it is set, calls destroy instead of going on. Errors
 * show an error through the listener, unless the build was stopped, and end the build.
 */
package es.sytenex.emdt.dive.wrapper.carousel;

import android.content.Context;
import android.widget.RelativeLayout;

import es.sytenex.emdt.dive.common.datawrappers.ChunkData;
import es.sytenex.emdt.dive.common.datawrappers.RelatedOffMovieData;
import es.sytenex.emdt.dive.common.datawrappers.RelationsGroup;
import es.sytenex.emdt.dive.common.datawrappers.ServerData;
import es.sytenex.emdt.dive.restmanager.Utils.BuffersLevel;
import es.sytenex.emdt.dive.restmanager.listeners.ChunkListener;
import es.sytenex.emdt.dive.restmanager.listeners.TdtRESTListener;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

import java.util.ArrayList;
import java.util.HashMap;

public class CarouselBuilder implements ChunkListener, TdtRESTListener, CardDataPoolListener{
	// Server
	private boolean getSyncServerIsCalled = false;
	private boolean getSyncServerOK = false;
	/**
	 * Declared but not passed to any request in this class; only MAX_CHUNK_TRIES is used.
	 */
	private final int MAX_SYNC_SERVER_TRIES = 3;

	// Chunk
	private Boolean getChunkIsCalled = false;
	private Boolean getChunkOK = false;
	private static int MAX_CHUNK_TRIES = 3;
	
	private boolean isStopped = false;
	
	// Lists
	private ArrayList<SubSceneGenericScoreData> subsceneGeneric;
	private HashMap<String, Double> cardScores;
	
	// Other
	private String host;
	private String movieId;
	private int port;
	private ChunkData chunkData;
	
	// Movie
	private boolean isTdt;
	private float timeratio;
	private float synchroTime;
	private String url;
	private String hostSocket;
	private String channel;
	
	// Background
	private RelativeLayout background;
	
	// Listeners
	private Context context;
	private CarouselAlgoListener mListener;	
	
	private CarouselBuilder instance;
	
	public CarouselBuilder(String movieId, boolean isTdt, String hostSocket, String url, float synchroTime, float timeRatio, CarouselAlgoListener listener, Context context, ArrayList<SubSceneGenericScoreData> subsceneGeneric, HashMap<String, Double> cardScores, String channel){
		instance = this;

		// Movie
		this.movieId = movieId;
		this.isTdt = isTdt;
		this.hostSocket = hostSocket;
		this.url = url;
		this.synchroTime = synchroTime;
		this.timeratio = timeRatio;
		this.mListener = listener;
		this.context = context;
		this.subsceneGeneric = subsceneGeneric;
		this.cardScores = cardScores;
		this.channel = channel;
		isStopped = false;
	}

	/**
	 * Non-TV builds skip the server step and mark it as done.
	 */
	public void startBuildingCarousel(){
		if (isStopped)
			abortCarouselBuilding();
		else if (isTdt)
			getSyncServer();
		else{
			getSyncServerOK = true;
			callServerPhaseOne();
		}
	}
	
	/**
	 * No request is made here: a ServerData is filled with a fixed host and port and passed
	 * straight to onServerReceived on the same thread.
	 */
	private void getSyncServer(){
		if (isStopped)
			abortCarouselBuilding();
		else{
			getSyncServerIsCalled = true;
			ServerData data = new ServerData();
			data.setHostname("https://sync-server.example");
			data.setPort(8080);
			onServerReceived(data);
		}
	}
	
	/**
	 * The flag turns repeat calls into no-ops, so a builder requests the chunk once; the builder
	 * itself receives the chunk callbacks.
	 */
	private void callServerPhaseOne(){
		if (isStopped)
			abortCarouselBuilding();
		else{
			synchronized(getChunkIsCalled){
				if(!getChunkIsCalled){
					getChunkIsCalled = true;
					BlackBoard.getInstance().restManager.getMovieChunk(movieId, isTdt, 0, MAX_CHUNK_TRIES, instance);
				}
			}	
		}
	}
	
	/**
	 * Returns silently until a chunk has arrived. It maps each card id to its key, then builds a
	 * key-to-id map for every id named by movie contexts, generics, highlights and
	 * related-off-movie groups. For example, card 7 with key k7 listed under generics yields the
	 * entry k7 to 7. An id listed twice collapses into one entry, and an id with no matching card
	 * is stored under a null key.
	 */
	private void getGenericCards(){
		if (isStopped)
			abortCarouselBuilding();
		else{
			synchronized (getChunkOK) {
				if (getChunkOK == false) {
					return;
				}
			}
			HashMap<String,Integer> CardsIdTypes = new HashMap<String,Integer>();
			if (chunkData.getCards() != null && chunkData.getCards().length > 0){
				HashMap<Integer, String> correspondanceIdKey = new HashMap<Integer, String>();
				for (int i = 0 ; i < chunkData.getCards().length; i++){
					correspondanceIdKey.put(chunkData.getCards()[i].getId(), chunkData.getCards()[i].getKey());
				}
	
				if(chunkData.getMovie_contexts()!=null && chunkData.getMovie_contexts().length > 0){
					for (int i = 0 ; i < chunkData.getMovie_contexts().length; i++){
						CardsIdTypes.put(correspondanceIdKey.get(chunkData.getMovie_contexts()[i].getId()), chunkData.getMovie_contexts()[i].getId());
					}
				}
				if(chunkData.getGenerics()!=null && chunkData.getGenerics().length > 0){
					for (int i = 0 ; i < chunkData.getGenerics().length; i++){
						CardsIdTypes.put(correspondanceIdKey.get(chunkData.getGenerics()[i].getId()), chunkData.getGenerics()[i].getId());
					}	
				}
				if(chunkData.getHighlights()!=null && chunkData.getHighlights().length > 0){
					for (int i = 0 ; i < chunkData.getHighlights().length; i++){
						CardsIdTypes.put(correspondanceIdKey.get(chunkData.getHighlights()[i].getId()), chunkData.getHighlights()[i].getId());
					}
				}
				if(chunkData.getRelated_off_movie()!=null && chunkData.getRelated_off_movie().length > 0){
					for (int i = 0 ; i < chunkData.getRelated_off_movie().length; i++){
						RelatedOffMovieData data = chunkData.getRelated_off_movie()[i];
						if (data != null && data.getRelations() != null && data.getRelations().length >= 0)
							for (int j = 0; j < chunkData.getRelated_off_movie()[i].getRelations().length; j++){
								RelationsGroup group = chunkData.getRelated_off_movie()[i].getRelations()[j];
								if (group != null && group.getIds() != null && group.getIds().length >= 0)
									for (int k = 0 ; k < group.getIds().length; k++){
										CardsIdTypes.put(correspondanceIdKey.get(group.getIds()[k]), group.getIds()[k]);
									}
							}
					}
				}
			}
			// A non-empty map is fetched at level1 and the build resumes in onDataReceived;
			// otherwise it builds at once.
			if (CardsIdTypes.size() > 0)
				// We retrieve All scene cards first
				CardDataPool.newInstance().getCardData(CardsIdTypes, BuffersLevel.level1, this);
			else
				// no cards to preload.
				buildCarousel();
		}
	}
	
	private void buildCarousel(){
		if (isStopped)
			abortCarouselBuilding();
		else if (isTdt)
			buildTVCarousel();
		else
			buildAudioCarousel();
	}
	
	private void buildTVCarousel(){
		if (isStopped)
			abortCarouselBuilding();
		else{
			CarouselTV tvCarousel = new CarouselTV(background, mListener, hostSocket, url, channel, context);
			tvCarousel.buildMovieData(chunkData, subsceneGeneric, cardScores);
			
			mListener.carouselBuildingReady(tvCarousel);
		}
	}
	
	private void buildAudioCarousel(){
		if (isStopped)
			abortCarouselBuilding();
		else{
			CarouselAudio carouselAudio = new CarouselAudio(mListener);
			carouselAudio.buildMovieData(chunkData, subsceneGeneric, cardScores);
			
			mListener.carouselBuildingReady(carouselAudio);
		}
	}
	
	private void abortCarouselBuilding(){
		destroy();
	}

	/**
	 * Clears the subscene score list and card score map given to the constructor, so the caller's
	 * collections are emptied too; isStopped is left unchanged.
	 */
	void destroy(){
		instance = null;
		context = null;
		mListener = null;
		movieId = null;
		host = null;
		if (subsceneGeneric!=null)
			subsceneGeneric.clear();
		subsceneGeneric = null;
		if (cardScores!=null)
			cardScores.clear();
		cardScores = null;
		background = null;
	}
	
	private void closeCarousel() {
		mListener.closeCarouselActivity();
		destroy();
	}
	
	@Override
	public void onChunkReceived(ChunkData chunk){
		if (isStopped)
			abortCarouselBuilding();
		else if (chunk == null)
			abortCarouselBuilding();
		else{
			chunkData = chunk;
			getChunkOK = true;

			// Stored on BlackBoard before the listener is told, so the listener can read the same
			// values.
			BlackBoard.movieLenght = chunk.getLength();	
			BlackBoard.sceneNr = chunk.getSubscenes().length;
			mListener.chunkReceived(BlackBoard.movieLenght, BlackBoard.sceneNr);

			getGenericCards();
		}
	}
	
	@Override
	public void onChunkError(RestError error) {
		// A null error is ignored; HTTP 423 closes the carousel without showing an error, and any
		// other error shows one unless the build was stopped.
		if (error != null){
			if (!isStopped && error != null && error.getHttpCode() != 423)
				mListener.showError();
			getChunkOK = false;
			closeCarousel();
		}
	}
	
	@Override
	public void onDataReceived(BuffersLevel level) {
		if(isStopped)
			abortCarouselBuilding();
		else
			buildCarousel();
	}

	@Override
	public void onDataError() {
		if(!isStopped)
			mListener.showError();
		abortCarouselBuilding();
	}

	@Override
	public void onServerReceived(ServerData server) {
		if(isStopped)
			abortCarouselBuilding();
		else {
			// Goes on only when BlackBoard has a socket manager; otherwise the build ends.
			if (BlackBoard.getInstance().socketManager != null){
				host = server.getHostname();
				port = server.getPort();
	
				callServerPhaseOne();
			}else
				abortCarouselBuilding();
		}
	}

	@Override
	public void onServerError(RestError restError) {
		if (!isStopped)
			mListener.showError();
		
		abortCarouselBuilding();
	}
	
	/**
	 * Only raises the flag; the next step or callback sees it and destroys the builder.
	 */
	public void stop(){
		isStopped = true;
	}
}
