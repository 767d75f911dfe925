/*
 * Caches MiniCard objects fetched over REST, keyed by numeric card id, and maps each server card
 * key back to its id. Both maps are static, so every instance shares one cache. getMicroCardImages
 * gathers the keys still needed from the movie data's hashDict and sends one request through
 * BlackBoard.restManager, with this pool as the REST listener. The MiniCardListener callbacks then
 * fill both maps and report to the CardDataPoolListener. BlackBoard.restManager, and
 * Carousel.getInstance() with its movie data, must be set before a request.
 */
package es.sytenex.emdt.dive.wrapper.carousel;

import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.common.Listener;
import es.sytenex.emdt.dive.common.datawrappers.GenericCardData;
import es.sytenex.emdt.dive.common.datawrappers.MicroCardData;
import es.sytenex.emdt.dive.common.datawrappers.RelationsData;
import es.sytenex.emdt.dive.restmanager.Utils.BuffersLevel;
import es.sytenex.emdt.dive.restmanager.listeners.MiniCardListener;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

import java.util.ArrayList;
import java.util.HashMap;

public class CardDataPool implements MiniCardListener {

    private static CardDataPool instance = null;

    /**
     * Maps a server card key to its numeric id, filled from responses alongside cardsDictionary.
     */
    public static HashMap<String, Integer> keyId = new HashMap<String, Integer>();
    /**
     * Maps a numeric card id to its fetched MiniCard; most request loops skip ids already present
     * here.
     */
    public static HashMap<Integer, MiniCard> cardsDictionary = new HashMap<Integer, MiniCard>();

    //**************************************************************************************************************************
    //Get instance

    public static CardDataPool getInstance()
    {
        // Lazily creates the shared instance on first use; later calls return the same object.
        if (instance == null)
        {
            instance = new CardDataPool ();
        }
        return instance;
    }

    /**
     * Keeps any existing instance but empties both shared maps, so the cache starts afresh.
     */
    public static CardDataPool newInstance()
    {
        if (instance == null)
        {
            instance = new CardDataPool ();
        }

        cardsDictionary.clear();
        keyId.clear();
        return instance;
    }

    /**
     * The constructor is public, so extra instances can be created, yet they still share the
     * static maps.
     */
    public CardDataPool()
    {

    }
    //**************************************************************************************************************************
    //Public methods

    public void getCardData(HashMap<String,Integer> elements, BuffersLevel level, CardDataPoolListener listener)
    {
        BlackBoard.getInstance();
        // Passing this pool as the REST listener lets the reply fill the cache before the caller's
        // listener is told.
        BlackBoard.restManager.getCardList(null, elements, String.valueOf(true), 0, level, listener, this);
    }

    public void getMicroCardImages(MicroCardData []data, ArrayList<GenericCardData> cards,  ArrayList<CustomRelationsData> customRelations, ArrayList<RelationsData> relations, BuffersLevel level, CardDataPoolListener listener)
    {
        // Request map from server key to card id; a key seen twice keeps the last id put.
        HashMap<String,Integer> elements = new HashMap<String,Integer> ();

        // Null or empty data returns at once, before any request, and the listener gets no
        // callback.
        if(data==null || data.length==0)
            return;

        for(int i=0;i<data.length;i++)
        {
            int currentId = data[i].getId();
            // An id is requested only if it is absent from the cache, hashDict knows it and its
            // key is non-null.
            if(CardDataPool.getInstance().cardsDictionary.get(currentId) == null)
            {
                if (Carousel.getInstance().getMovieData().hashDict.get(currentId)!=null)
                {
                    if (Carousel.getInstance().getMovieData().hashDict.get(currentId).getKey()!=null)
                    {
                        elements.put(Carousel.getInstance().getMovieData().hashDict.get(currentId).getKey(),currentId);
                    }
                }
            }
        }

        if(cards != null && cards.size() != 0)
        {
            for(int i = 0; i < cards.size(); i++)
            {
                if(CardDataPool.getInstance().cardsDictionary.get(cards.get(i).getId()) == null)
                {
                    // As in the microcard loop above, ids missing from hashDict are skipped.
                    if (Carousel.getInstance().getMovieData().hashDict.get(cards.get(i).getId()) != null)
                        elements.put(Carousel.getInstance().getMovieData().hashDict.get(cards.get(i).getId()).getKey(), cards.get(i).getId());
                }
            }
        }

        if(customRelations != null && customRelations.size() != 0)
        {
            for(int i = 0; i < customRelations.size(); i++)
            {
                if(CardDataPool.getInstance().cardsDictionary.get(customRelations.get(i).getId()) == null)
                {
                    if (Carousel.getInstance().getMovieData().hashDict.get(customRelations.get(i).getId()) != null)
                        elements.put(Carousel.getInstance().getMovieData().hashDict.get(customRelations.get(i).getId()).getKey(), customRelations.get(i).getId());
                    // The related relations of an uncached custom relation are added without their
                    // own cache check; each is cast to CustomRelationsData.
                    if(customRelations.get(i).getRelatedRelations() != null && customRelations.get(i).getRelatedRelations().size() != 0)
                    {
                        for(int j = 0; j < customRelations.get(i).getRelatedRelations().size(); j++)
                            if (Carousel.getInstance().getMovieData().hashDict.get(((CustomRelationsData) customRelations.get(i).getRelatedRelations().get(j)).getId()) != null)
                                elements.put(Carousel.getInstance().getMovieData().hashDict.get(((CustomRelationsData) customRelations.get(i).getRelatedRelations().get(j)).getId()).getKey(), ((CustomRelationsData) customRelations.get(i).getRelatedRelations().get(j)).getId());
                    }
                }
            }
        }

        // Relations follow the same rule: uncached and known to hashDict.
        if(relations != null && relations.size() != 0)
        {
            for(int i = 0; i < relations.size(); i++)
            {
                if(CardDataPool.getInstance().cardsDictionary.get(relations.get(i).getId()) == null)
                {
                    if (Carousel.getInstance().getMovieData().hashDict.get(relations.get(i).getId()) != null)
                        elements.put(Carousel.getInstance().getMovieData().hashDict.get(relations.get(i).getId()).getKey(), relations.get(i).getId());
                }
            }
        }

        // The image ids and relations of every microcard are added whenever hashDict has them,
        // whether or not they are already cached.
        for(int i=0;i<data.length;i++)
        {
            if (data[i].getImage_ids()!=null && data[i].getImage_ids().length>0)
                for(int k=0;k<data[i].getImage_ids().length;k++)
            {
                if(Carousel.getInstance().getMovieData().hashDict.get(data[i].getImage_ids()[k])!=null)
                {
                    elements.put(Carousel.getInstance().getMovieData().hashDict.get(data[i].getImage_ids()[k]).getKey(), data[i].getImage_ids()[k]);
                }
            }
            // recorremos las relation.
            if(data[i].getRelations() == null || data[i].getRelations().length == 0)
                continue;

            for(int k = 0; k < data[i].getRelations().length; k++)
            {
                if(Carousel.getInstance().getMovieData().hashDict.get(data[i].getRelations()[k].getId()) != null)
                {
                    elements.put(Carousel.getInstance().getMovieData().hashDict.get(data[i].getRelations()[k].getId()).getKey(), data[i].getRelations()[k].getId());
                }
            }
        }

        // Every card of the scene is already in the pool: there is nothing to ask the server for.
        if (elements.isEmpty()) {
            // The direct call with an empty card array still fills missing thumbnail urls from
            // cached images, then notifies the listener with level.
            onSceneDataReceived(data, new MiniCard[0], elements, level, listener);
            return;
        }

        //rest connector
        BlackBoard.getInstance();
        BlackBoard.restManager.getCardListFromMicroCardData(data, null, elements, 0, level, listener, this.instance);
    }

    /**
     * Empties both shared maps without touching the singleton, as newInstance does.
     */
    public void clear()
    {
        cardsDictionary.clear();
        keyId.clear();
    }

    //**************************************************************************************************************************
    //Rest events manage
    @Override
    public void onMiniCardsReceived(MiniCard[] cards, HashMap<String, Integer> elements, BuffersLevel level, Listener listener) {
        BlackBoard.getInstance();
        // Without a context the response is dropped and no listener callback is made.
        if(BlackBoard.context == null)
            return;
        // A null card array is reported as onDataError.
        if (cards == null)
        {
            if (listener!= null && listener instanceof CardDataPoolListener)
                ((CardDataPoolListener)listener).onDataError();
            return;
        }

        for (int i=0; i<cards.length; i++)
        {
            // Each returned card id must be a key in elements; a missing key would unbox null and
            // throw.
            int id = elements.get(cards[i].getCardId());
            // A later card with the same id replaces the cached one.
            cardsDictionary.put(id, cards[i]);
            keyId.put(cards[i].getCardId(), id);
        }

        // Only CardDataPoolListener receivers are notified; other Listener types get nothing.
        if (listener!= null && listener instanceof CardDataPoolListener)
            ((CardDataPoolListener)listener).onDataReceived(level);
    }

    @Override
    public void onMiniCardsError(RestError error, BuffersLevel level, Listener listener) {
        // REST errors reach the listener only as onDataError, without the RestError or the level.
        if (listener!= null && listener instanceof CardDataPoolListener)
            ((CardDataPoolListener)listener).onDataError();
    }

    @Override
    public void onSceneDataReceived(MicroCardData []data, MiniCard[] cards, HashMap<String, Integer> elements, BuffersLevel level, Listener listener) {
        BlackBoard.getInstance();
        // Same context check, null check and cache filling as onMiniCardsReceived.
        if(BlackBoard.context == null)
            return;
        if (cards == null)
        {
            if (listener!= null && listener instanceof CardDataPoolListener)
                ((CardDataPoolListener)listener).onDataError();
            return;
        }

        for (int i=0; i<cards.length; i++)
        {
            int id = elements.get(cards[i].getCardId());
            cardsDictionary.put(id, cards[i]);
            keyId.put(cards[i].getCardId(), id);
        }

        //search referred images. We only care about thumbs, so add the thumb of the first image when no url is present
        for (int i=0; i<data.length; i++)
        {
            // A microcard with a null or empty url takes its first image id whose cached card has
            // an image thumb, and copies that thumb and its anchor x and y. For example, image ids
            // [7, 9] with 7 uncached and 9 holding a thumb take the thumb of 9. Data must not be
            // null here.
            if (data[i].getUrl() == null || data[i].getUrl().length() == 0){
                // this card has no url.
                if(data[i].getImage_ids()!=null && data[i].getImage_ids().length>0){

                    for(int j=0;j<data[i].getImage_ids().length;j++){
                        int imageId = data[i].getImage_ids()[j];
                        if (cardsDictionary.get(imageId)!=null) {
                            if (cardsDictionary.get(imageId).getImage() != null) {
                                if (cardsDictionary.get(imageId).getImage() != null) {
                                    if(cardsDictionary.get(imageId).getImage().getThumb()!=null) {
                                        data[i].setUrl(cardsDictionary.get(imageId).getImage().getThumb());
                                        data[i].setUrl_x(cardsDictionary.get(imageId).getImage().getAnchorX());
                                        data[i].setUrl_y(cardsDictionary.get(imageId).getImage().getAnchorY());
                                        // Stops at the first usable thumb, so later images cannot
                                        // overwrite it.
                                        break;
                                    }
                                }
                            }
                        }
                    }


                }
            }
        }

        // The listener hears of the data only after the thumbnails are assigned.
        if (listener!= null && listener instanceof CardDataPoolListener) {
            ((CardDataPoolListener)listener).onDataReceived(level);
        }
    }

    @Override
    public void onSceneDataError(RestError error, BuffersLevel level, Listener listener) {
        // Same error path as onMiniCardsError.
        if (listener!= null && listener instanceof CardDataPoolListener)
            ((CardDataPoolListener)listener).onDataError();
    }
}
