/*
 * Holds shared integer codes for card types and relation types, plus a static map that gives a
 * context card's relation to the scene's main card from the card's type. The map is filled once,
 * in the static initializer when the class loads, and a card type with no entry gets null from it.
 */
package es.sytenex.emdt.dive.wrapper.carousel;

import java.util.HashMap;

public class Utils {

	  /**
	   * Card type codes run from 1 to 26, with 103 and 104 below for message and empty cards.
	   * These numbers overlap with the relation codes, so FashionCard and PLAYSROLEOF are both 6
	   * and must not be mixed.
	   */
	  public static final int FilmCard = 1;
	  /** The Constant SerieCard. */
	  public static final int SerieCard = 2;
	  /** The Constant ActorCard. */
	  public static final int ActorCard = 3;
	  /** The Constant CharacterCard. */
	  public static final int CharacterCard = 4;
	  public static final int VehicleCard = 5;
	  public static final int FashionCard = 6;
	  public static final int PlaceCard = 7;
	  public static final int UnrealPlaceCard = 8;
	  public static final int HistoricalContextCard = 9;
	  public static final int CuriosityCard = 10;
	  public static final int QuoteCard = 11;
	  public static final int MusicCard = 12;
	  public static final int Decoration = 13;
	  public static final int Technology = 14;
	  public static final int Monument = 15;
	  public static final int Art = 16;
	  public static final int Song = 17;
	  public static final int Look = 18;
	  public static final int VideoCard = 19;
	  public static final int WeaponCard = 20;
	  public static final int SportsCard = 21;
	  public static final int BeautyCard = 22;
	  public static final int GastronomyCard = 23;
	  public static final int FaunaCard = 24;
	  public static final int BusinessCard = 25;
	  public static final int ReferenceCard = 26;
	  
	  
	  /**
	   * Relation type codes, used as the values of the dictionary below; LOOK is 5, while the Look
	   * card type is 18.
	   */
	  public static final int BELONGSTOON = 2;
	  public static final int BELONGSTOOFF = 3;
	  public static final int FILMEDIN = 4;
	  public static final int LOOK = 5;
	  public static final int PLAYSROLEOF = 6;
	  public static final int DISAGGREGATION = 1;
	  
	  /**
	   * Each negative relation is its positive code times -1, which is how the dictionary writes
	   * them.
	   */
	  public static final int NEGBELONGSTOON = -2;
	  public static final int NEGBELONGSTOOFF = -3;
	  public static final int NEGFILMEDIN = -4;
	  public static final int NEGLOOK = -5;
	  public static final int NEGPLAYSROLEOF = -6;
	  public static final int NEGDISAGGREGATION = -1;
	
	 /**  Message card type*/
     public static final int MessageCard = 103;
     /** Empty card type*/
     public static final int EmptyCard = 104;

    public static final String CONTEXT_ACTION_LIKE = "";
    public static final String CONTEXT_ACTION_COLLECTION = "";
    public static final String CONTEXT_ACTION_CONVERSATION = "";
    public static final String CONTEXT_ACTION_SHARE = "";


	/**
	 * Returns the relation between a contextCard and the main card on the scene depending over the type of the contextcard.
	 * For instance, Placecards get the relation FILMEDIN with the scene.
	 */
	public static final HashMap<Integer, Integer> cardTypeToRelationTypeDictionary = new HashMap<Integer, Integer>();
	static{
		// For example, CharacterCard (4) maps to PLAYSROLEOF*-1, which is -6 and equals
		// NEGPLAYSROLEOF, and FashionCard (6) maps to -1, which is NEGDISAGGREGATION.
		cardTypeToRelationTypeDictionary.put(ActorCard, PLAYSROLEOF);
		cardTypeToRelationTypeDictionary.put(CharacterCard, PLAYSROLEOF*-1);
		cardTypeToRelationTypeDictionary.put(PlaceCard, FILMEDIN);
		cardTypeToRelationTypeDictionary.put(UnrealPlaceCard, FILMEDIN*-1);
		cardTypeToRelationTypeDictionary.put(Look, LOOK);
		cardTypeToRelationTypeDictionary.put(FashionCard, DISAGGREGATION*-1);
		cardTypeToRelationTypeDictionary.put(Decoration, FILMEDIN);
		cardTypeToRelationTypeDictionary.put(WeaponCard, PLAYSROLEOF);
		cardTypeToRelationTypeDictionary.put(Art, FILMEDIN);
		cardTypeToRelationTypeDictionary.put(Monument, FILMEDIN);
	}


	public enum contextActions{
		like, collection, conversation, share
	}

}
