/*
 * Builds the lookup tables a carousel reads for one movie from a single ChunkData: card
 * dictionaries by id and by key, SubSceneData objects, per-subscene relation tables for each card,
 * a key-indexed table of related-card relations, and menu categories. The constructor does all of
 * this in a fixed order. It keeps the tables it builds mainly in static fields, so every instance
 * shares them and the latest construction replaces them for all readers. Relations are indexed
 * both forward and in reverse, so a card lists the cards it points to and also the cards pointing
 * to it. Later queries map playback times to subscenes, filter relations by offset and pass
 * category requests to MenuItem objects.
 */
package es.sytenex.emdt.dive.wrapper.carousel;

import android.content.Context;

import es.sytenex.emdt.dive.backend.TypeOfCard;
import es.sytenex.emdt.dive.common.datawrappers.CardDictionary;
import es.sytenex.emdt.dive.common.datawrappers.ChunkData;
import es.sytenex.emdt.dive.common.datawrappers.GenericCardData;
import es.sytenex.emdt.dive.common.datawrappers.GlobalCardData;
import es.sytenex.emdt.dive.common.datawrappers.HighlightCardData;
import es.sytenex.emdt.dive.common.datawrappers.MicroCardData;
import es.sytenex.emdt.dive.common.datawrappers.RelatedData;
import es.sytenex.emdt.dive.common.datawrappers.RelatedOffMovieData;
import es.sytenex.emdt.dive.common.datawrappers.RelationsData;
import es.sytenex.emdt.dive.common.datawrappers.RelationsGroup;
import es.sytenex.emdt.dive.common.datawrappers.SubsceneData;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CarouselMenuListener;
import es.sytenex.emdt.dive.touchvie_front.ui.other.CarouselMenuCategory;
import es.sytenex.emdt.dive.wrapper.datawrappers.CardDataCarousel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Random;

public class MovieData {
	
	/**
	 * Time at which the trailing subscenes without cards begin, or the chunk length when the last
	 * subscene has cards. It is set only by storeMovieEnd(), so it stays 0 until
	 * computeExtraConfiguration() runs.
	 */
	public static float movieEnd=0;
	private String movieId=null;
	private String movieTitle=null;
	public GenericCardData[] generic;
	public GlobalCardData[] contexts;
	public HighlightCardData[] highlights;
	/**
	 * One SubSceneData per chunk subscene, in chunk order. The list index equals the id given by
	 * setId, so the scene numbers passed to the methods below are indexes into this list.
	 */
	static public ArrayList<SubSceneData> subscenes;
	public CardDictionary[] dictionary;
	/**
	 * Maps each card id to its dictionary entry and is filled by buildDictionary(). Every card id
	 * looked up in the constructor and in createMenuCathegories() must be present here.
	 */
	static public HashMap<Integer, CardDictionary> hashDict;
	/**
	 * Inverse of hashDict, mapping card key to id. If two entries share a key, the later entry's
	 * id replaces the earlier one.
	 */
	static public HashMap<String, Integer> reverseHashDict;
	public RelatedData[] related;
	/**
	 * Keyed by dictionary key, not by id. Each list holds the relations of related entries with
	 * that key and the reverse links from related entries that point to it, in the order the
	 * constructor loop meets them.
	 */
	static public HashMap<String, ArrayList<RelationsData>> relatedRelationsDict;
	/**
	 * Holds one MenuItem per CarouselMenuCategory value, filled by createMenuCathegories().
	 */
	static public HashMap<CarouselMenuCategory, MenuItem> menuItems;
	/**
	 * The constructor gives every dictionary card id a null value here.
	 */
	public HashMap<Integer, CardDataCarousel> cardsDict;
	/**
	 * Keyed by card id, then by subscene index. Each array holds the card's own relations in that
	 * subscene and the reverse links of the cards there that relate to it.
	 */
	static public HashMap<Integer, HashMap<Integer, RelationsData[]>> subsceneRelationsDict; // indexado por id de ficha y por subescena
	/**
	 * Same keys as subsceneRelationsDict, but each list holds CustomRelationsData: the card's own
	 * relations, reverse links from cards that relate to it, and off_relation_group entries whose
	 * related lists carry its off-movie ids.
	 */
	static public HashMap<Integer, HashMap<Integer, ArrayList<CustomRelationsData>>> subsceneRelationsDict2; // para tratar los off relations de manera independiente
	/**
	 * Set first in the constructor because every later step reads it; destroy() sets it back to
	 * null.
	 */
	static public ChunkData chunk=null;
	/**
	 * Decremented before each read in getLocalCardID(), so the ids returned are -2, -3 and so on.
	 */
	private int localIDCounter = -1;

	private GenericCardManager genericManager = null;
	
	/**
	 * customGenerics and generic_matrix_dict are not read here; they are passed on to
	 * GenericCardManager.
	 */
	MovieData(ChunkData chunkdata, ArrayList<SubSceneGenericScoreData> customGenerics, HashMap<String, Double> generic_matrix_dict) {
		MovieData.chunk=chunkdata;
		// BlackBoard takes the length and the subscene count before anything else.
		// buildDictionary() must run before the related loop further down, because that loop reads
		// keys from hashDict.
		BlackBoard.movieLenght = MovieData.chunk.getLength();
		BlackBoard.sceneNr = MovieData.chunk.getSubscenes().length;
		this.dictionary=MovieData.chunk.getCards();
		MovieData.hashDict= new HashMap<Integer, CardDictionary>();
		reverseHashDict = new HashMap<String, Integer>();
        buildDictionary();
        this.movieId=MovieData.chunk.getMovieId();

        cardsDict=new HashMap<Integer,CardDataCarousel>();
        for(int i=0;i<dictionary.length;i++){
        	cardsDict.put(dictionary[i].getId(), null);
        }

		// Off-movie entries indexed by card id, so the subscene loop can test each card and each
		// relation target with a single lookup. The map stays empty when the chunk has no such
		// entries.
		HashMap<Integer, RelatedOffMovieData> off_related_dict = new HashMap<Integer, RelatedOffMovieData>();
		if(MovieData.chunk.getRelated_off_movie() != null && MovieData.chunk.getRelated_off_movie().length > 0){
			RelatedOffMovieData[] related_off_movie_array = MovieData.chunk.getRelated_off_movie();
			for(int i = 0; i < MovieData.chunk.getRelated_off_movie().length; i++){
				off_related_dict.put(related_off_movie_array[i].getId(), related_off_movie_array[i]);
			}
		}

        MovieData.subscenes=new ArrayList<SubSceneData>();
        // Añadimos una estructura para las relaciones de cada subescena en cada ficha
        subsceneRelationsDict = new HashMap<Integer, HashMap<Integer, RelationsData[]>>();

        // para tratar los off relations de manera independiente
        subsceneRelationsDict2 = new HashMap<Integer, HashMap<Integer,ArrayList<CustomRelationsData>>>();

        for(int i=0; i< MovieData.chunk.getSubscenes().length;i++){
        	// Subscenes without cards are marked as built straight away. The id set below is the
        	// subscene's index in both the chunk and the list.
        	MovieData.subscenes.add(new SubSceneData(BlackBoard.getInstance().context,MovieData.chunk.getSubscenes()[i]));
        	if(MovieData.subscenes.get(MovieData.subscenes.size()-1).getCardsSize()==0){
        		MovieData.subscenes.get(MovieData.subscenes.size()-1).setBuildDone();
        	}
        	MovieData.subscenes.get(MovieData.subscenes.size()-1).setId(i);

        	// anotamos las ids de relacions off de cada ficha de esta subescena
        	for(int j = 0; j < MovieData.chunk.getSubscenes()[i].getCards().length; j++){
        		if(off_related_dict.containsKey(MovieData.chunk.getSubscenes()[i].getCards()[j].getId()) && off_related_dict.get(MovieData.chunk.getSubscenes()[i].getCards()[j].getId()) != null){
        			if(off_related_dict.get(MovieData.chunk.getSubscenes()[i].getCards()[j].getId()).getRelations() != null && off_related_dict.get(MovieData.chunk.getSubscenes()[i].getCards()[j].getId()).getRelations().length > 0){
        				RelationsGroup[] tmp_relations = off_related_dict.get(MovieData.chunk.getSubscenes()[i].getCards()[j].getId()).getRelations();
        				for(int k = 0; k < tmp_relations.length; k++){
        					if(tmp_relations[k].getIds() != null){
        						int number_of_ids = tmp_relations[k].getIds().length;
	        					if(number_of_ids > 0){
		            				if(!subsceneRelationsDict2.containsKey(MovieData.chunk.getSubscenes()[i].getCards()[j].getId())){
		            					HashMap<Integer, ArrayList<CustomRelationsData>> tmpDict = new HashMap<Integer, ArrayList<CustomRelationsData>>();
		            					subsceneRelationsDict2.put(MovieData.chunk.getSubscenes()[i].getCards()[j].getId(), tmpDict);
		            				}
		            				if(subsceneRelationsDict2.get(MovieData.chunk.getSubscenes()[i].getCards()[j].getId()).get(i) == null){
		            					ArrayList<CustomRelationsData> tmpList = new ArrayList<CustomRelationsData>();
		            					subsceneRelationsDict2.get(MovieData.chunk.getSubscenes()[i].getCards()[j].getId()).put(i, tmpList);
		            				}
		            				{
		            					// Adds one off_relation_group entry per relation group
		            					// that has ids. The entry carries the card's own id and
		            					// offset, and its related list gets one child per id,
		            					// using the card's offset and the group's relation type.
		            					// Example: card 7 in subscene 2 with groups A {101, 102}
		            					// and B {103} gets two group entries in
		            					// subsceneRelationsDict2[7][2]. The first has children 101
		            					// and 102 of type A, the second has child 103 of type B.
		            					CustomRelationsData tmpData = new CustomRelationsData();
		            					tmpData.setId(MovieData.chunk.getSubscenes()[i].getCards()[j].getId());
		            					tmpData.setOffset(MovieData.chunk.getSubscenes()[i].getCards()[j].getOffset());
		            					ArrayList<CustomRelationsData> tmpList = new ArrayList<CustomRelationsData>();
		            					tmpData.setRelatedRelations(tmpList);
		            					tmpData.setRel_type("off_relation_group");
		                				subsceneRelationsDict2.get(MovieData.chunk.getSubscenes()[i].getCards()[j].getId()).get(i).add(tmpData);
		                				for(int ll = 0; ll < number_of_ids; ll++){
		                					CustomRelationsData tmpData2 = new CustomRelationsData();
		                					tmpData2.setId(tmp_relations[k].getIds()[ll]);
		                					tmpData2.setOffset(MovieData.chunk.getSubscenes()[i].getCards()[j].getOffset());
		                					tmpData2.setRel_type(tmp_relations[k].getRelType());
		                					tmpList.add(tmpData2);
		                				}
		                			}
	                			}
        					}
        				}
	            	}
        		}
        		// -----------------------------------------------------------------------------------
        		// Guardamos las relaciones de cada ficha con respecto a esta subescena usándola como clave para la
        		// estructura de datos de relaciones de la ficha.
        		if(MovieData.chunk.getSubscenes()[i].getCards()[j].getRelations() != null && MovieData.chunk.getSubscenes()[i].getCards()[j].getRelations().length != 0){
            		// The card's own relations for this subscene are stored here, after any reverse
            		// links that earlier cards of the subscene stored for it.
            		if(subsceneRelationsDict.containsKey(MovieData.chunk.getSubscenes()[i].getCards()[j].getId())){
            			RelationsData[] stored = subsceneRelationsDict.get(MovieData.chunk.getSubscenes()[i].getCards()[j].getId()).get(i);
            			RelationsData[] own = MovieData.chunk.getSubscenes()[i].getCards()[j].getRelations();
            			if(stored != null){
            				RelationsData[] both = Arrays.copyOf(stored, stored.length + own.length);
            				System.arraycopy(own, 0, both, stored.length, own.length);
            				own = both;
            			}
            			subsceneRelationsDict.get(MovieData.chunk.getSubscenes()[i].getCards()[j].getId()).put(i, own);
            		}
            		else{
            			HashMap<Integer, RelationsData[]> tmpDict = new HashMap<Integer, RelationsData[]>();
            			tmpDict.put(i, MovieData.chunk.getSubscenes()[i].getCards()[j].getRelations()); 
            			subsceneRelationsDict.put(MovieData.chunk.getSubscenes()[i].getCards()[j].getId(), tmpDict);
            		}
            		//---------------------------------------------------------------------------------------------------

            		// Rellenamos las relaciones y sus off_relations en la estructura subsceneRelationsDict2
            		if(!subsceneRelationsDict2.containsKey(MovieData.chunk.getSubscenes()[i].getCards()[j].getId())){
    					HashMap<Integer, ArrayList<CustomRelationsData>> tmpDict = new HashMap<Integer, ArrayList<CustomRelationsData>>();
    					subsceneRelationsDict2.put(MovieData.chunk.getSubscenes()[i].getCards()[j].getId(), tmpDict);
    				}
            		// Each of the card's own relations is copied into a CustomRelationsData. When
            		// the relation's target has off-movie relations, that copy's related list gets
            		// one entry per target id, dated at the relation's offset rather than the
            		// card's offset.
            		RelationsData[] tmpArr = MovieData.chunk.getSubscenes()[i].getCards()[j].getRelations();
            		ArrayList<CustomRelationsData> tmpList = subsceneRelationsDict2.get(MovieData.chunk.getSubscenes()[i].getCards()[j].getId()).get(i);
            		if(tmpList == null){
            			tmpList = new ArrayList<CustomRelationsData>();
            			subsceneRelationsDict2.get(MovieData.chunk.getSubscenes()[i].getCards()[j].getId()).put(i, tmpList); 
            		}
            		for(int l = 0; l < tmpArr.length; l++){
            			CustomRelationsData tmpData = new CustomRelationsData();
            			tmpData.cloneRelationData(tmpArr[l]);
            			tmpList.add(tmpData);
            			if(off_related_dict.containsKey(tmpArr[l].getId()) && off_related_dict.get(tmpArr[l].getId()) != null && off_related_dict.get(tmpArr[l].getId()).getRelations() != null && off_related_dict.get(tmpArr[l].getId()).getRelations().length > 0){
				        	RelationsGroup[] tmp_relations = off_related_dict.get(tmpArr[l].getId()).getRelations();
				        	ArrayList<CustomRelationsData> tmpRelatedRelationsList = new ArrayList<CustomRelationsData>();
				        	tmpData.setRelatedRelations(tmpRelatedRelationsList);
				        	for(int k = 0; k < tmp_relations.length; k++){
                				if(tmp_relations[k].getIds() != null){
	            					int number_of_ids = tmp_relations[k].getIds().length;
		            				if(number_of_ids > 0){
	            						for(int ll = 0; ll < number_of_ids; ll++){
		                					CustomRelationsData tmpData2 = new CustomRelationsData();
		                					tmpData2.setId(tmp_relations[k].getIds()[ll]);
		                					tmpData2.setOffset(tmpArr[l].getOffset());
		                					tmpData2.setRel_type(tmp_relations[k].getRelType());
		                					tmpRelatedRelationsList.add(tmpData2);
	            						}
		                			}
	                			}
				        	}
            			}
            		}
            	}
            	
            	// Juntamos en subsceneRelationsDict2 las relaciones inversas de cada ficha relacionada
            	if(MovieData.chunk.getSubscenes()[i].getCards()[j].getRelations() != null && MovieData.chunk.getSubscenes()[i].getCards()[j].getRelations().length != 0){
            		// For each relation of card j, a reverse RelationsData is built that points
            		// back to j, with j's offset and the relation's type. Example: if card 5 in
            		// subscene 3 relates to card 9 as "wears", subsceneRelationsDict[9][3] gains
            		// {id 5, offset of card 5, "wears"}, and subsceneRelationsDict2[9][3] gains a
            		// copy of it.
            		for(int k = 0; k < MovieData.chunk.getSubscenes()[i].getCards()[j].getRelations().length; k++){

            			RelatedRelationsGroup tmpGroup = new RelatedRelationsGroup();
            			RelationsData[] tmpRel = new RelationsData[1];
            			RelationsData tmpData = new RelationsData();
            			tmpData.setId(MovieData.chunk.getSubscenes()[i].getCards()[j].getId());
            			tmpData.setOffset(MovieData.chunk.getSubscenes()[i].getCards()[j].getOffset());
            			tmpData.setRel_type(MovieData.chunk.getSubscenes()[i].getCards()[j].getRelations()[k].getRel_type());
            			tmpRel[0] = tmpData;
            			tmpGroup.setMainRelation(tmpData);

            			// The reverse link is added after whatever the target already has for
            			// subscene i: its own relations or an earlier reverse link.
            			if(subsceneRelationsDict.containsKey(MovieData.chunk.getSubscenes()[i].getCards()[j].getRelations()[k].getId())){
            				RelationsData[] stored = subsceneRelationsDict.get(MovieData.chunk.getSubscenes()[i].getCards()[j].getRelations()[k].getId()).get(i);
            				if(stored != null){
            					tmpRel = Arrays.copyOf(stored, stored.length + 1);
            					tmpRel[stored.length] = tmpData;
            				}
	            			// When the target already has a map but no array for subscene i,
	            			// tmpRel still holds only the reverse link and becomes that array.
	            			subsceneRelationsDict.get(MovieData.chunk.getSubscenes()[i].getCards()[j].getRelations()[k].getId()).put(i, tmpRel);
	            		}
	            		else{
	            			HashMap<Integer, RelationsData[]> tmpDict = new HashMap<Integer, RelationsData[]>();
	            			tmpDict.put(i, tmpRel); 
	            			subsceneRelationsDict.put(MovieData.chunk.getSubscenes()[i].getCards()[j].getRelations()[k].getId(), tmpDict);
	            		}

            			// Rellenamos estas relaciones de la misma forma que las off_relations
            			if(!subsceneRelationsDict2.containsKey(MovieData.chunk.getSubscenes()[i].getCards()[j].getRelations()[k].getId())){
	    					HashMap<Integer, ArrayList<CustomRelationsData>> tmpDict = new HashMap<Integer, ArrayList<CustomRelationsData>>();
	    					subsceneRelationsDict2.put(MovieData.chunk.getSubscenes()[i].getCards()[j].getRelations()[k].getId(), tmpDict);
	    				}
            			// The reverse entry is added to any list already stored for the target in
            			// this subscene, so earlier entries there are kept.
            			ArrayList<CustomRelationsData> tmpList = subsceneRelationsDict2.get(MovieData.chunk.getSubscenes()[i].getCards()[j].getRelations()[k].getId()).get(i);
            			if(tmpList == null){
            				tmpList = new ArrayList<CustomRelationsData>();
            			}
            			CustomRelationsData tmpData2 = new CustomRelationsData();
            			tmpData2.cloneRelationData(tmpData);
            			tmpList.add(tmpData2);
            			// This put is needed when the list was created just above; for an existing
            			// list it stores the same reference again.
            			subsceneRelationsDict2.get(MovieData.chunk.getSubscenes()[i].getCards()[j].getRelations()[k].getId()).put(i, tmpList); 

            		}
            	}
            }



        }
        // related must not be null, since the next loop reads its length. The contexts, generics
        // and highlights go to GenericCardManager unchanged.
        this.generic=MovieData.chunk.getGenerics();
        this.contexts=MovieData.chunk.getMovie_contexts();
        this.highlights=MovieData.chunk.getHighlights();
        this.related=MovieData.chunk.getRelated();
        
        // Example: a related entry with id 4 that relates to id 8 at offset 30 with type t adds
        // that relation to the list under 4's key. It also adds a reverse entry {id 4, offset 30,
        // type t} to the list under 8's key.
        relatedRelationsDict = new HashMap<String, ArrayList<RelationsData>>();
        for(int i=0;i<this.related.length;i++){
        	if(this.related[i].getRelations()!=null && this.related[i].getRelations().length!=0){
        		// The lookup and the insert both use hashDict's key for the related id. Both ids
        		// must exist in hashDict, or getKey() throws.
        		String relatedKey = MovieData.hashDict.get(this.related[i].getId()).getKey();
        		if(relatedRelationsDict.containsKey(relatedKey)){
        			Collections.addAll(relatedRelationsDict.get(relatedKey), this.related[i].getRelations());
        		}
        		else{
        			ArrayList<RelationsData> relations=new ArrayList<RelationsData>();
        			Collections.addAll(relations,this.related[i].getRelations());
        			relatedRelationsDict.put(relatedKey, relations);
        		}
        		for(int j=0;j<this.related[i].getRelations().length;j++){
        			RelationsData relatedData = new RelationsData();
        			relatedData.setId(this.related[i].getId());
        			// The reverse entry takes its offset and type from the relation, not from the
        			// related card.
        			relatedData.setOffset(this.related[i].getRelations()[j].getOffset());
        			relatedData.setRel_type(this.related[i].getRelations()[j].getRel_type());
        			String targetKey = MovieData.hashDict.get(this.related[i].getRelations()[j].getId()).getKey();
        			if(relatedRelationsDict.containsKey(targetKey)){
            			relatedRelationsDict.get(targetKey).add(relatedData);
            		}
            		else{
            			ArrayList<RelationsData> relations=new ArrayList<RelationsData>();
            			relations.add(relatedData);
            			relatedRelationsDict.put(targetKey, relations);
            		}
        		}
        	}
        }

        // Built here because the four arrays it receives have only just been read from the chunk.
        this.genericManager = new GenericCardManager(this.contexts, this.generic, this.highlights, customGenerics, generic_matrix_dict);
        
        // Runs last because it reads the finished subscenes list and hashDict.
        createMenuCathegories();
	}
	
	/**
	 * Every category gets a MenuItem, even if no card lands in it. Cards are sorted by the
	 * TypeOfCard of their dictionary entry. A card is added once for each subscene whose card list
	 * contains it, tagged with that subscene's id. Types not listed in the switch are left out of
	 * every category.
	 */
	private void createMenuCathegories() {
		menuItems = new HashMap<CarouselMenuCategory, MenuItem>();
		for ( CarouselMenuCategory category : CarouselMenuCategory.values() ) {
			menuItems.put(category, new MenuItem(category));
		}
		for( SubSceneData subScene : subscenes ) {
			for ( MicroCardData card : subScene.getCards() ) {
				CardDictionary cardDictionaryData = hashDict.get(card.getId());
				TypeOfCard type = TypeOfCard.getTypeOfCard(cardDictionaryData.getType());
				switch ( type ) {
					case PERSON:
					case CHARACTER:
						// Person and character cards go into no category when they have no
						// relations or only one played_by relation; continue moves on to the next
						// card.
						if (card.getRelations().length == 0 ||
								(card.getRelations().length == 1 && "played_by".equals(card.getRelations()[0].getRel_type()))){
							continue;
						}
						if(card.getRelations().length >= 1){
							// A card goes to FASHION_BEAUTY if any of its relations is "wears".
							for(int i=0; i < card.getRelations().length; i++){
								if("wears".equals(card.getRelations()[i].getRel_type())){
									menuItems.get(CarouselMenuCategory.FASHION_BEAUTY).addMicroCard(card, subScene.getId());
									break;
								}
							}
						}

						break;
					case LOCATION:
						menuItems.get(CarouselMenuCategory.LOCATIONS_AND_TRAVEL).addMicroCard(card, subScene.getId());
						break;
					case SONG:
						menuItems.get(CarouselMenuCategory.MUSIC).addMicroCard(card, subScene.getId());
						break;
					case VEHICLE:
						menuItems.get(CarouselMenuCategory.VEHICLES_AND_MORE).addMicroCard(card, subScene.getId());
						break;
					case HEALTH_BEAUTY:
					case BUSINESS:
					case TECHONOLOGY:
					case LEISURE_SPORT:
					case FOOD_DRINK:
					case ART:
					case HOME:
					case HISTORIC:
					case FAUNA_FLORA:
					case WEAPON:
						menuItems.get(CarouselMenuCategory.OTHER).addMicroCard(card, subScene.getId());
						break;
					case REFERENCE:
					case TRIVIA:
						menuItems.get(CarouselMenuCategory.TRIVIA).addMicroCard(card, subScene.getId());
						break;
				}
			}
		}
	}

	/**
	 * Passes the listener to the category's MenuItem. Before any MovieData has built menuItems,
	 * the listener is not called here.
	 */
	public void getMenuCategory( CarouselMenuCategory category, CarouselMenuListener listener) {
		if ( menuItems != null && menuItems.containsKey(category) ) {
			menuItems.get(category).getCards(listener);
		}
	}

	/**
	 * Follows the same pattern as getMenuCategory: the listener reaches MenuItem only once
	 * menuItems exists.
	 */
	public void checkCategoryAvailability( CarouselMenuCategory category, CarouselMenuListener listener) {
		if ( menuItems != null && menuItems.containsKey(category) ) {
			menuItems.get(category).isCategoryAvailable(listener);
		}
	}
	
	/**
	 * Returns null for an unknown key or an empty list. Otherwise it works on a copy of the shared
	 * list. Entries that still lack data take it from CardDataPool, which changes the shared
	 * RelationsData objects. Entries not found in the pool are removed only from the copy, so a
	 * later call checks them again.
	 */
	public static ArrayList<RelationsData> getRelatedRelations(String id){
		ArrayList<RelationsData> temp = MovieData.relatedRelationsDict.get(id);
		if(temp==null || temp.size() == 0) return null;
		ArrayList<RelationsData> response = new ArrayList<RelationsData>();
		response.addAll(temp);
		Iterator<RelationsData> iterator = response.iterator();
		while (iterator.hasNext()) {
			RelationsData data = iterator.next();
			if(data.getData()==null){
				if(CardDataPool.getInstance().cardsDictionary.get(data.getId())!=null){
					data.setData(CardDataPool.getInstance().cardsDictionary.get(data.getId()));
				}
				else{
					iterator.remove();
				}
			}
		}
		return response;
	}

	public GenericCardManager getGenericManager() {
		return genericManager;
	}
	/**
	 * sceneNr indexes the subscenes list, so it must lie between 0 and getNumberOfSubscenes() - 1.
	 */
	public float getSubsceneStart(int sceneNr){
		return MovieData.subscenes.get(sceneNr).getStart();
	}
	
	public float getSubsceneEnd(int sceneNr){
		return MovieData.subscenes.get(sceneNr).getEnd();
	}

	public int getNumberOfSubscenes() {
		return MovieData.subscenes.size();
	}

	/**
	 * Must be called after construction, because storeMovieEnd() reads chunk and the built
	 * subscenes.
	 */
	public void computeExtraConfiguration() {
		storeMovieEnd();
	}

	/**
	 * Walks back from the last subscene while subscenes have no cards. Example: with 5 subscenes
	 * where 3 and 4 are empty, movieEnd ends at the start of subscene 3 and lastSceneWithCards at
	 * 2. If the last subscene has cards, movieEnd is the chunk length and lastSceneWithCards is
	 * not touched.
	 */
	private void storeMovieEnd() {
		MovieData.movieEnd = MovieData.chunk.getLength();
		for(int i=subscenes.size()-1;i>=0;i--){
			if(subscenes.get(i).getNumberOfCards()==0){
				MovieData.movieEnd=subscenes.get(i).start;
				BlackBoard.lastSceneWithCards=i-1;
			}
			else{
				break;
			}
		}
	}

	/**
	 * Reinitialises every subscene except the one the Carousel scope reports as current. When no
	 * Carousel instance exists, nothing is reinitialised.
	 */
	public void reinit() {
		for(SubSceneData subscene:subscenes){
			if(Carousel.getInstance()!=null && !Carousel.getInstance().scope.isCurrentsubscene(subscene)){
				subscene.reinit();
			}
		}
		
	}

	public float getMovieEnd() {
		return MovieData.movieEnd;
	}
	
	/**
	 * Bounds are inclusive at both ends, so a time on a shared boundary gives the earlier
	 * subscene. Returns null when no subscene contains the time.
	 */
	public SubSceneData getSubSceneByTime(float offset){
		for(int i=0;i<MovieData.subscenes.size();i++){
			if(offset>=MovieData.subscenes.get(i).getStart() && offset<=MovieData.subscenes.get(i).getEnd()){
				return MovieData.subscenes.get(i);
			}
		}
		return null;
	}

	/**
	 * When no subscene contains the position, the loop runs to the end and the method returns
	 * subscenes.size(), not -1.
	 */
	public int getSubSceneIndexByTime(float videoPosition) {
		int i=0;
		for(;i<MovieData.subscenes.size();i++){
			if(videoPosition>=MovieData.subscenes.get(i).getStart() && videoPosition<=MovieData.subscenes.get(i).getEnd()){
				break;
			}
		}
		return i;
	}

	/**
	 * Collects the generic cards whose offset is before startOfTheScene. With num or fewer
	 * matches, that list itself is returned. Otherwise num cards are drawn at random, each draw
	 * independent, so one card can be picked more than once. Example: 5 matches with num 2 gives
	 * two random picks, and 2 matches with num 3 gives both. A null generic array gives an empty
	 * list.
	 */
	public ArrayList<GenericCardData> getGlobalCards2(int num, float startOfTheScene) {
		 ArrayList<GenericCardData> tmpList = new ArrayList<GenericCardData>();
		 ArrayList<GenericCardData> auxList = new ArrayList<GenericCardData>();
        if(this.generic!=null){
        	for(int i=0;i<this.generic.length;i++){
        		if(this.generic[i].getOffset()<startOfTheScene){
        			tmpList.add(this.generic[i]);
        		}
        	}
        	if(tmpList.size()<=num){
        		auxList = tmpList;
        	}
        	else{
        		Random rn = new Random();
        		for (int i = 0; i < num; i++) {
        	        auxList.add(tmpList.get(rn.nextInt(tmpList.size())));
        	    }
        	}
        }
		return auxList;
	}

	/**
	 * Searches the raw chunk subscenes instead of the SubSceneData list, using the same inclusive
	 * bounds as getSubSceneByTime.
	 */
	public SubsceneData getSubscene(float timestamp) {
		for(int i=0; i< MovieData.chunk.getSubscenes().length;i++){
			if(timestamp>=MovieData.chunk.getSubscenes()[i].getStart() && timestamp<=MovieData.chunk.getSubscenes()[i].getEnd()){
				return MovieData.chunk.getSubscenes()[i];
			}
		}
		return null;
	}

	/**
	 * chunk is cleared first, then each subscene destroys itself, then the list is emptied while
	 * holding the list's own lock.
	 */
	public void destroy() {
		chunk=null;
		for(SubSceneData scene:MovieData.subscenes){
			scene.destroy();
		}
		
		synchronized (MovieData.subscenes) {
			MovieData.subscenes.clear();
		}
	}
	
	/**
	 * Fills hashDict and reverseHashDict in one pass over the dictionary array.
	 */
	private void buildDictionary() {
        for(int i=0;i<this.dictionary.length;i++){
        	MovieData.hashDict.put(dictionary[i].getId(), dictionary[i]);
        	reverseHashDict.put(dictionary[i].getKey(), dictionary[i].getId());
        }
	}

	/**
	 * Maps each subscene index to its end time in ascending index order. The map is empty when
	 * chunk is null or there are no subscenes, as after destroy().
	 */
	public LinkedHashMap<Integer, Float> getSubsceneMarks() {
		LinkedHashMap<Integer, Float> response = new LinkedHashMap<Integer, Float>();
		if(MovieData.chunk!=null && MovieData.subscenes!=null && MovieData.subscenes.size()>0){
			int size = MovieData.subscenes.size();
			for(int i=0;i<size;i++){
				response.put(i, getSubsceneEnd(i));
			}
		}
		return response;
	}

	/**
	 * Each call gives a new, smaller negative id. The counter belongs to the instance, not to the
	 * class.
	 */
	public int getLocalCardID() {
		localIDCounter --;
		return localIDCounter;
	}

    /**
     * Joins the subsceneRelationsDict2 lists of the given cards for one subscene. The shared
     * CustomRelationsData objects are returned, not copies. Cards with no entry for sceneNr add
     * nothing.
     */
    public ArrayList<CustomRelationsData> getCardOffRelations(ArrayList<MicroCardData> items, int sceneNr){
    	ArrayList<CustomRelationsData> off_related = new ArrayList<CustomRelationsData>();

    	if(items == null || items.size() == 0){
    		return off_related;
    	}
		for(MicroCardData mic: items){
    		if(MovieData.subsceneRelationsDict2.get(mic.getId()) != null && MovieData.subsceneRelationsDict2.get(mic.getId()).get(sceneNr) != null){
    			off_related.addAll(MovieData.subsceneRelationsDict2.get(mic.getId()).get(sceneNr));
    		}
    	}
    	return off_related;
    }

    /**
     * Returns null only for a null list. For each card it keeps the relations stored under the
     * card's key whose offset is at or after the card's offset. Example: a card at offset 20 keeps
     * relations at 20 and 45 but drops one at 10.
     */
    public ArrayList<RelationsData> getRelatedData(ArrayList<MicroCardData> micro_cards){
		
		ArrayList<RelationsData> temp = null;
		if(micro_cards != null){
			temp = new ArrayList<RelationsData>();
			for(MicroCardData mic: micro_cards){
				CardDictionary micDict = MovieData.hashDict != null ? MovieData.hashDict.get(mic.getId()) : null;
				String micKey = micDict != null ? micDict.getKey() : null;
				if(MovieData.relatedRelationsDict != null && MovieData.relatedRelationsDict.get(micKey) != null){
					for(RelationsData tmp: MovieData.relatedRelationsDict.get(micKey)){
						if(tmp.getOffset() >= mic.getOffset()){
							temp.add(tmp);
						}
					}
				}
			}
		}
		return temp;
	}

}
