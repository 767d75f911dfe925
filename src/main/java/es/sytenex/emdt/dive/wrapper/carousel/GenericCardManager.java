/*
 * Ranks a movie's context, generic and highlight cards by an accumulated score for the carousel.
 * The constructor splits the incoming card data into three key-indexed maps and removes keys
 * repeated across them. It then indexes subscene data by start time and attaches each card's
 * MiniCard from CardDataPool. Scores grow through onTap, which adds a weight from scoresMatrix,
 * and through timing: setMeasures starts a Measure on a subscene's cards, getScore adds its
 * running seconds, and deleteMeasures folds them into the stored score.
 */
package es.sytenex.emdt.dive.wrapper.carousel;

import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.common.datawrappers.GenericCardData;
import es.sytenex.emdt.dive.common.datawrappers.GlobalCardData;
import es.sytenex.emdt.dive.common.datawrappers.HighlightCardData;
import es.sytenex.emdt.dive.common.datawrappers.MicroCardData;
import es.sytenex.emdt.dive.restmanager.Utils.BuffersLevel;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;
import es.sytenex.emdt.dive.wrapper.datawrappers.CardDataCarousel;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.ListIterator;

public class GenericCardManager implements GenericCardManagerListener,SubSceneListener,Serializable
{

    private enum TypeOfGenericCards
    {
        Context,
        Generic,
        HighLight
    }
    private enum TypeOfScores
    {
        Tap,
        Scene,
        Second
    }
    /**
     * Set only while getGlobalCardsBunch runs and nulled again before it returns; while null,
     * getCandidates keeps only context cards.
     */
    private WeakReference<SubSceneData> subScene;
    /**
     * Rows follow the TypeOfGenericCards order (Context, Generic, HighLight) and columns the
     * TypeOfScores order, because addScore indexes by both ordinals; for example a tap on a
     * generic card adds 10 and a tap on a highlight card adds 7. Reordering either enum changes
     * the weights.
     */
    float[][] scoresMatrix=
    {
        /*Tap,Scene,Second*/
            {5,3,1},
            {10,7,5},
            {7,5,3}
    };
    /**
     * Keyed by each subscene's start, so setMeasures finds an entry only when the cue point equals
     * that start exactly; a later subscene with the same start replaces the earlier one.
     */
    private HashMap<Float,SubSceneGenericScoreData> genericsForSubScene= new HashMap<Float,SubSceneGenericScoreData>();
    /**
     * Scratch list that getCandidates clears and refills on each ranking.
     */
    private ArrayList<CardGenericScoreData> candidates=new ArrayList<CardGenericScoreData>();
    /**
     * Insertion order is the order the cards arrived in, which deleteDuplicates walks.
     */
    private LinkedHashMap<String,CardGenericScoreData> contextCards=new LinkedHashMap<String,CardGenericScoreData>();
    private LinkedHashMap<String,CardGenericScoreData> genericCards=new LinkedHashMap<String,CardGenericScoreData>();
    private LinkedHashMap<String,CardGenericScoreData> highLightsCards=new LinkedHashMap<String,CardGenericScoreData>();

    /**
     * Within each category only the first card seen for a key is kept, and its starting score
     * comes from scoreOfCards under that key, or 0 when the map or entry is missing.
     * deleteDuplicates must run before buildGenericCardDatas so each key resolves to a single
     * card.
     */
    GenericCardManager(GlobalCardData[] globalCards,GenericCardData[] genericCards,HighlightCardData[] highlightCards,ArrayList<SubSceneGenericScoreData> genericsForSubScene,HashMap<String,Double> scoreOfCards)
    {
        if (globalCards!=null && globalCards.length>0) {
            for (GlobalCardData myContextCard : globalCards) {
                // The map key is the key hashDict holds for the card id, not the id itself; onTap,
                // CardDataPool.keyId and scoreOfCards all use that key.
                if (contextCards.get(Carousel.getInstance().getMovieData().hashDict.get(myContextCard.getId()).getKey()) == null) {
                    contextCards.put(Carousel.getInstance().getMovieData().hashDict.get(myContextCard.getId()).getKey(), new CardGenericScoreData(myContextCard, TypeOfGenericCards.Context, (scoreOfCards == null)?null:scoreOfCards.get(Carousel.getInstance().getMovieData().hashDict.get(myContextCard.getId()).getKey())));
                }
            }
        }
        if(genericCards!=null && genericCards.length>0) {
            for (GenericCardData myGenericCard : genericCards) {
                if (this.genericCards.get(Carousel.getInstance().getMovieData().hashDict.get(myGenericCard.getId()).getKey()) == null) {
                    this.genericCards.put(Carousel.getInstance().getMovieData().hashDict.get(myGenericCard.getId()).getKey(), new CardGenericScoreData(myGenericCard, TypeOfGenericCards.Generic,(scoreOfCards == null)?null:scoreOfCards.get(Carousel.getInstance().getMovieData().hashDict.get(myGenericCard.getId()).getKey())));
                }
            }
        }
        if(highlightCards!=null && highlightCards.length>0) {
            for (HighlightCardData myHighlightCard : highlightCards) {
                if (this.highLightsCards.get(Carousel.getInstance().getMovieData().hashDict.get(myHighlightCard.getId()).getKey()) == null) {
                    this.highLightsCards.put(Carousel.getInstance().getMovieData().hashDict.get(myHighlightCard.getId()).getKey(), new CardGenericScoreData(myHighlightCard, TypeOfGenericCards.HighLight,(scoreOfCards == null)?null:scoreOfCards.get(Carousel.getInstance().getMovieData().hashDict.get(myHighlightCard.getId()).getKey())));
                }
            }
        }
        deleteDuplicates();
        if(genericsForSubScene!=null && genericsForSubScene.size()>0) {
            for (SubSceneGenericScoreData mySubscene : genericsForSubScene)
                this.genericsForSubScene.put(mySubscene.getStart(), mySubscene);
        }
        buildGenericCardDatas();
    }
    /**
     * The list follows HashMap iteration order, not start order.
     */
    public ArrayList<SubSceneGenericScoreData> getGenericsForSubScene()
    {
        ArrayList<SubSceneGenericScoreData> mySubscenes=new ArrayList<SubSceneGenericScoreData>();
        for(float key:genericsForSubScene.keySet())
            mySubscenes.add(genericsForSubScene.get(key));
        return mySubscenes;
    }
    public ArrayList<CarouselCard> getGlobalCardsBunch(SubSceneData subScene)
    {
        // Held weakly and cleared before return, so subscene filtering in getCandidates applies
        // only within this call.
        this.subScene=new WeakReference<SubSceneData>(subScene);
        ArrayList<CarouselCard> finalRanking=new ArrayList<CarouselCard>();
        makeRanking();
        subScene.getCarouselCards();
        SubSceneGenericScoreData subSceneGenericScoreData = new SubSceneGenericScoreData();
        this.subScene=null;
        return finalRanking;
    }
    /**
     * Lookup order context, highlight, generic matches the priority deleteDuplicates keeps; an
     * unknown key adds nothing.
     */
    public void onTap(String key)
    {
        CardGenericScoreData card;
        if((card=contextCards.get(key))!=null)
            addScore(card, TypeOfScores.Tap);
        else if((card=highLightsCards.get(key))!=null)
            addScore(card, TypeOfScores.Tap);
        else if((card=genericCards.get(key))!=null)
            addScore(card, TypeOfScores.Tap);
    }
    private void makeRanking()
    {
        getCandidates();
        // The comparator returns a positive value when the first score is larger, so candidates
        // end in ascending score order, lowest first. Scores include live Measure seconds read at
        // comparison time.
        Collections.sort(candidates, new Comparator<CardGenericScoreData>()
        {
            @Override
            public int compare(final CardGenericScoreData object1, final CardGenericScoreData object2) {
                return (object1.getScore()>object2.getScore())?10:(object1.getScore().doubleValue()==object2.getScore().doubleValue())?0:-10;
            }
        });
    }

    /**
     * Context cards always qualify. A generic card qualifies once its first offset is at or before
     * the subscene end; a highlight card is added for each offset strictly between start and end.
     * Cards whose MiniCard is already among the subscene's carousel cards are then dropped.
     */
    private void getCandidates()
    {
        candidates.clear();
        for(String key:contextCards.keySet())
            candidates.add(contextCards.get(key));
        for(String key:genericCards.keySet())
        {
            CardGenericScoreData cardGenericScoreData=genericCards.get(key);
            if(subScene!=null  && cardGenericScoreData.getOffsets()!=null && cardGenericScoreData.getOffsets().size()>0 && cardGenericScoreData.getOffsets().get(0)<=subScene.get().end){
                candidates.add(cardGenericScoreData);
            }
        }
        for(String key:highLightsCards.keySet()) {
            CardGenericScoreData cardGenericScoreData=highLightsCards.get(key);
            if(subScene!=null && cardGenericScoreData.getOffsets()!=null && cardGenericScoreData.getOffsets().size()>0)
            {
                for(float offset:cardGenericScoreData.getOffsets())
                {
                    if(offset>subScene.get().start && offset<subScene.get().end)
                        candidates.add(cardGenericScoreData);
                }
            }
        }
        // Removals are collected first because removing from candidates while iterating it would
        // throw ConcurrentModificationException.
        ArrayList<CardGenericScoreData> bannedAlreadyIn=new ArrayList<CardGenericScoreData>();
        for(CardGenericScoreData cardGenericScoreData:candidates)
        {
            if(subScene!=null && subScene.get().getCarouselCards()!=null && subScene.get().getCarouselCards().contains(cardGenericScoreData.card))
                bannedAlreadyIn.add(cardGenericScoreData);
        }
        for(CardGenericScoreData cardGenericScoreData:bannedAlreadyIn)
            candidates.remove(cardGenericScoreData);
    }

    /**
     * A key gets its MiniCard only when CardDataPool maps it to an id and that id to a card;
     * otherwise the card keeps none. Keys come from the three maps, so getCardByKey never returns
     * null here.
     */
    private void buildGenericCardDatas()
    {
        ArrayList<String> ctxKeys=new ArrayList<String>();
        if(contextCards.size()>0)
             ctxKeys.addAll(contextCards.keySet());
        if(genericCards.size()>0)
            ctxKeys.addAll(genericCards.keySet());
        if(highLightsCards.size()>0)
            ctxKeys.addAll(highLightsCards.keySet());
        if(ctxKeys.size()>0) {
            for (String key : ctxKeys) {
                if (CardDataPool.getInstance().keyId.get(key) != null && CardDataPool.getInstance().cardsDictionary.get(CardDataPool.getInstance().keyId.get(key)) != null)
                    getCardByKey(key).addCardData(CardDataPool.getInstance().cardsDictionary.get(CardDataPool.getInstance().keyId.get(key)));
            }
        }
    }
    //Delete duplicates give priority to Context Cards, then Highlight Cards and at last Generic Cards
    public void deleteDuplicates()
    {
        // Holds every key kept so far; a later category loses any key already present.
        LinkedHashMap<String,String> dictionayKey=new LinkedHashMap<String, String>();
        for(String key:contextCards.keySet())
            dictionayKey.put(key,key);
        //check Highlights
        ArrayList<String> copyHighLightKeys=new ArrayList<String>(highLightsCards.keySet());
        // Iterates a copy of the keys, from last to first, since removing from the map while
        // walking its own keySet would throw ConcurrentModificationException. Map keys are unique,
        // so the direction does not change which cards go; only keys shared with context cards are
        // removed here.
        ListIterator itHighlights=copyHighLightKeys.listIterator(highLightsCards.size());
        while (itHighlights.hasPrevious())
        {
            String key=(String)itHighlights.previous();
            if(dictionayKey.get(key)!=null) {
                highLightsCards.remove(key);
            }
            else
                dictionayKey.put(key,key);
        }
        // Generic keys are dropped when they already appear among context or highlight keys.
        ArrayList<String> copyGenericsKeys=new ArrayList<String>(genericCards.keySet());
        ListIterator itGenerics=copyGenericsKeys.listIterator(genericCards.size());
        while (itGenerics.hasPrevious())
        {
            String key=(String)itGenerics.previous();
            if(dictionayKey.get(key)!=null) {
                genericCards.remove(key);
            }
            else
                dictionayKey.put(key,key);
        }
    }

    private void addScore(CardGenericScoreData card,TypeOfScores type)
    {
        // Example: a tapped context card gets scoresMatrix[0][0], adding 5.
        card.addScore((double)scoresMatrix[card.type.ordinal()][type.ordinal()]);
    }
    /**
     * Counts every context card, each highlight offset from start to end inclusive, and each
     * generic offset at or before start. With start 10 and end 20, highlight offsets 5, 12 and 20
     * add 2, and a generic offset of 10 adds 1. These bounds differ from those getCandidates uses.
     */
    public int getMaxGenericNumber(float start,float end)
    {
        int genericsNumber=0;
        genericsNumber+=contextCards.size();
        if(highLightsCards!=null && highLightsCards.size()>0)
        {
            for(String key:highLightsCards.keySet())
            {
                CardGenericScoreData card=highLightsCards.get(key);
                if(card.getOffsets().size()>0)
                {
                    for(float offset:card.getOffsets())
                    {
                        if(start <=offset && offset<=end)
                            genericsNumber++;
                    }
                }
            }
        }
        if(genericCards!=null && genericCards.size()>0)
        {
            for(String key:genericCards.keySet())
            {
                CardGenericScoreData card=genericCards.get(key);
                if(card.getOffsets().size()>0)
                {
                    for(float offset:card.getOffsets())
                    {
                        if(offset<=start)
                            genericsNumber++;
                    }
                }
            }
        }
        return genericsNumber;
    }
    /**
     * Same priority as onTap; returns null when no map holds the key.
     */
    private CardGenericScoreData getCardByKey(String key)
    {
        CardGenericScoreData card;
        if((card=contextCards.get(key))!=null)
            return card;
        else if((card=highLightsCards.get(key))!=null)
            return card;
        else if((card=genericCards.get(key))!=null)
            return card;
        return null;
    }
    //region FROM LISTENERS NOT USED
    @Override
    public void onDataReceived(CardDataCarousel[] carouselCards, HashMap<String, Integer> keyIdTemp, BuffersLevel tileFeedLevel, CardDataPoolListener listener) {
        //Not used
    }
    @Override
    public void onDataError(RestError error, BuffersLevel tileFeedLevel, CardDataPoolListener listener) {
        //Not used
    }
    @Override
    public void onSceneDataReceived(MicroCardData[] microCards, CardDataCarousel[] carouselCards, HashMap<String, Integer> keyIdTemp, BuffersLevel tileFeedLevel, CardDataPoolListener listener) {
        //not used
    }
    @Override
    public void onSceneDataError(RestError error, BuffersLevel tileFeedLevel, CardDataPoolListener listener) {
        //not used
    }
    @Override
    public void onViewReceived() {
        //not used
    }
    @Override
    public void onViewError() {
        //not used
    }
    //endregion

    public void deleteMeasures()
    {
        //Acumulated Measures
        for(String key:genericCards.keySet())
        {
            // Adds the seconds elapsed since setMeasures to the stored score and clears the
            // Measure, so getScore does not count that time twice.
            CardGenericScoreData card=genericCards.get(key);
            if(card.getTimeSinceInstantiate()!=null) {
                card.addScore((double)card.getTimeSinceInstantiate().getMeasureInSeconds(false));
                card.resetMeasure();
            }
        }
        for(String key:highLightsCards.keySet())
        {
            CardGenericScoreData card=highLightsCards.get(key);
            if(card.getTimeSinceInstantiate()!=null) {
                card.addScore((double)card.getTimeSinceInstantiate().getMeasureInSeconds(false));
                card.resetMeasure();
            }
        }
        for(String key:contextCards.keySet())
        {
            CardGenericScoreData card=contextCards.get(key);
            if(card.getTimeSinceInstantiate()!=null) {
                card.addScore((double)card.getTimeSinceInstantiate().getMeasureInSeconds(false));
                card.resetMeasure();
            }
        }
        printScores();
    }
    public void setMeasures(float cuePoint)
    {
        // A cue point that is not exactly a subscene start does nothing. Each listed id starts a
        // new Measure on the first map holding it, replacing any running one without adding its
        // elapsed time to the score.
        SubSceneGenericScoreData subSceneGenericScoreData=genericsForSubScene.get(cuePoint);
        if(subSceneGenericScoreData!=null)
        {
            for(String key:subSceneGenericScoreData.getAllGenericIds())
            {
                CardGenericScoreData genericScoreData;
                if((genericScoreData=contextCards.get(key))!=null)
                    genericScoreData.timeSinceInstantiate =new Measure();
                else if((genericScoreData=highLightsCards.get(key))!=null)
                    genericScoreData.timeSinceInstantiate =new Measure();
                else if((genericScoreData=genericCards.get(key))!=null)
                    genericScoreData.timeSinceInstantiate =new Measure();
            }
        }
    }
    /**
     * One card's data, category, offsets, base score and optional running Measure. Context cards
     * keep an empty offset list, generic cards a single offset, and highlight cards every offset
     * of their array.
     */
    private class CardGenericScoreData implements Serializable
    {
        private MiniCard card;
        private ArrayList<Float> offsets=new ArrayList<Float>();
        private Measure timeSinceInstantiate=null;
        private GlobalCardData globalCardData;
        private TypeOfGenericCards type;
        private Double score;
        CardGenericScoreData(GlobalCardData globalCard,TypeOfGenericCards type,Double score)
        {
            this.globalCardData=globalCard;
            this.type=type;
            // A null score means none was saved, so the card starts at 0.
            this.score=(score==null)?0:score;
            if(this.type == TypeOfGenericCards.HighLight)
            {
                float[] aux=((HighlightCardData) this.globalCardData).getOffsets();
                if(aux!=null && aux.length>0)
                {
                    for (int i=0;i<aux.length;i++)
                        this.offsets.add(aux[i]);
                }
            }
            else if(this.type != TypeOfGenericCards.Context)
                this.offsets.add(((GenericCardData) this.globalCardData).getOffset());
        }
        public void addScore(Double score)
        {
            this.score+=score;
        }
        /**
         * Base score plus the seconds elapsed on the running Measure, so the value grows while a
         * measure is active.
         */
        public Double getScore()
        {
            if(timeSinceInstantiate!=null)
                return this.score+this.timeSinceInstantiate.getMeasureInSeconds(false);
            return this.score;
        }
        public ArrayList<Float> getOffsets()
        {
            return this.offsets;
        }
        public void addCardData(MiniCard card)
        {
            this.card=card;
        }
        public GlobalCardData getGlobalCard()
        {
            return this.globalCardData;
        }
        public GenericCardData getGenericCard()
        {
            return (GenericCardData)this.globalCardData;
        }
        public HighlightCardData getHighlightCard()
        {
            return (HighlightCardData) this.globalCardData;
        }
        public Measure getTimeSinceInstantiate()
        {
            return this.timeSinceInstantiate;
        }
        public void resetMeasure()
        {
            this.timeSinceInstantiate=null;
        }
        public TypeOfGenericCards getType()
        {
            return this.type;
        }
    }

    private void printScores()
    {
        for(String key:genericCards.keySet())
        {
            CardGenericScoreData aux=genericCards.get(key);
        }
        for(String key:highLightsCards.keySet())
        {
            CardGenericScoreData aux=highLightsCards.get(key);
        }
        for(String key:contextCards.keySet())
        {
            CardGenericScoreData aux=contextCards.get(key);
        }
    }

    /**
     * After deleteDuplicates each key lives in one map, so no entry overwrites another. The keys
     * match those the constructor reads from scoreOfCards, and live Measure time is included.
     */
    public HashMap<String,Double> getAllCardsScores()
    {
        HashMap<String,Double> scores=new HashMap<String, Double>();
        for(String key:contextCards.keySet())
        {
            scores.put(key,contextCards.get(key).getScore());
        }
        for(String key:highLightsCards.keySet())
        {
            scores.put(key, highLightsCards.get(key).getScore());
        }
        for(String key:genericCards.keySet())
        {
            scores.put(key,genericCards.get(key).getScore());
        }
        return scores;
    }
}
