/*
 * Holds one subscene's time window, from start up to end, and its micro cards. It loads their data
 * through CardDataPool, turns that data into CarouselCard objects, groups them by offset, and
 * sends each group to the carousel once the shared BlackBoard playback offset reaches it. Control
 * runs getData or getImage, then cellDataPool, which passes this object as listener to the pool.
 * onDataReceived at level3 then calls buildSubScene, which runs buildSubSceneCards, duplicateCards
 * and applyAlgorithm, and finally update. The done and in-process flags gate each step. The groups
 * list is shared state: applyAlgorithm fills it and update consumes it, so a group is sent at most
 * once per build.
 */
package es.sytenex.emdt.dive.wrapper.carousel;

import android.content.Context;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.TypeOfCard;
import es.sytenex.emdt.dive.common.datawrappers.ChunkData;
import es.sytenex.emdt.dive.common.datawrappers.GenericCardData;
import es.sytenex.emdt.dive.common.datawrappers.MicroCardData;
import es.sytenex.emdt.dive.common.datawrappers.RelationsData;
import es.sytenex.emdt.dive.common.datawrappers.SubsceneData;
import es.sytenex.emdt.dive.restmanager.Utils.BuffersLevel;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;
import es.sytenex.emdt.dive.wrapper.datawrappers.CardData;
import es.sytenex.emdt.dive.wrapper.datawrappers.CardDataCarousel;
import es.sytenex.emdt.dive.wrapper.listeners.CarouselRESTListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Acts as the listener for the card data pool, the subscene and the carousel REST calls. Only the
 * level-only onDataReceived and onDataError callbacks do any work.
 */
public class SubSceneData implements CardDataPoolListener, SubSceneListener, CarouselRESTListener, Serializable {

    /*
    Timélapse de tarjetas por subcena
     */

    float start;
    /**
     * Exclusive end of the window: setMeasures treats an offset equal to end as outside. start is
     * inclusive.
     */
    float end;
    int id;
    private Picasso mPicasso;
    /**
     * Micro cards as delivered by the source SubsceneData. The constructor reads each one's offset
     * into sortedOffsets, so this array must not be null at construction.
     */
    MicroCardData[] cards;
    float lastOffset = -1;
    /**
     * dataDone and viewDone record that the data and image steps finished. buildDone and
     * algorithmDone record that cards were built and grouped. reinit clears only the last two.
     */
    boolean dataDone = false;
    boolean viewDone = false;
    boolean buildDone = false;
    boolean algorithmDone = false;
    /**
     * update returns at once while this is true. reinit sets it and clears it within the same
     * call.
     */
    boolean initializing = false;
    boolean updating = false; //Marcamos que el sistema está en el proceso de buscar cartas
    /**
     * A value of -1 means no SHARE group has been made yet, and applyAlgorithm adds one only in
     * that state. update sends share cards only while this is above -1, then stores the offset of
     * the group that triggered the send.
     */
    float shareOffset = -1;
    /**
     * Groups waiting to be sent, in the order applyAlgorithm built them. update removes each group
     * as it is sent, so the list shrinks as playback advances.
     */
    private volatile ArrayList<CarouselCardsGroup> groups = new ArrayList<>();
    /**
     * Set for the duration of an update pass. A second call that finds it true returns without
     * sending anything.
     */
    private Boolean isGettingCards = false;

    /**
     * Set while the pool request is in flight and cleared by onDataReceived or onDataError.
     * buildSubScene does nothing while this or inViewProcess is true.
     */
    private boolean inDataProcess = false;
    private boolean inViewProcess = false;

    private Context context = null;

    /**
     * Built cards: one per micro card whose data exists in the pool, plus the clones made by
     * duplicateCards. applyAlgorithm sorts them by offset.
     */
    private ArrayList<CarouselCard> carouselCards = null;

    /**
     * Offsets of all cards, sorted ascending by the constructor, so the last element is the latest
     * card offset.
     */
    private ArrayList<Float> sortedOffsets = null;

    /**
     * Sticky request to run update once the build finishes. buildSubScene only ever sets it to
     * true, and nothing in this class sets it back to false.
     */
    private boolean updateAfterCompletion = false;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Copies start, end and cards from the source subscene and gets a Picasso instance for the
     * context. It then collects and sorts the card offsets, so getLastTimeSubsceneCards can read
     * the maximum without scanning.
     */
    SubSceneData(Context context, SubsceneData oSubScene) {
        mPicasso = Picasso.with(context);
        this.context = context;

        start = oSubScene.getStart();
        end = oSubScene.getEnd();
        cards = oSubScene.getCards();

        carouselCards = new ArrayList<>();
        sortedOffsets = new ArrayList<>();

        for(MicroCardData card : cards){
            addOffset(card.getOffset());
        }
        sortOffsets();

    }

    /**
     * With cards, returns the largest card offset. Without cards, returns end - 1 but never less
     * than start. For example, start 10 and end 40 give 39, while start 10 and end 10.5 give 10
     * because 9.5 is below start.
     */
    public float getLastTimeSubsceneCards() {
        if (cards != null && cards.length > 0) {
            return sortedOffsets.get(sortedOffsets.size()-1);
        } else return end - 1 < start ? start  : end - 1;
    }

    /**
     * Unlike getCardsSize, this assumes cards is not null.
     */
    public int getNumberOfCards() {
        return cards.length;
    }

    /**
     * Forces the next buildSubScene to rebuild cards and groups. dataDone and viewDone are kept,
     * so the pool is not asked again.
     */
    public void reinit() {
        initializing = true;
        buildDone = false;
        algorithmDone = false;
        lastOffset = -1;
        initializing = false;
    }

    public boolean isBuildDone() {
        return buildDone;
    }

    public boolean isAlgorithmDone() {
        return algorithmDone;
    }

    private void addOffset(float offset) {
        sortedOffsets.add(offset);
    }

    /**
     * Sorts ascending. Collections.sort uses only the sign of the result, so 10 and -10 act like 1
     * and -1; for example, 5, 2, 9 becomes 2, 5, 9.
     */
    public void sortOffsets() {

        Collections.sort(sortedOffsets, new Comparator<Float>() {
            @Override
            public int compare(Float offset1, Float offset2) {
                return offset1 > offset2 ? 10 : (offset1.floatValue() == offset2.floatValue() ? 0 : -10);
            }
        });

    }

    public ArrayList<CarouselCard> getCarouselCards() {
        return carouselCards;
    }

    /**
     * Only when the playback offset lies inside the window and the whole Carousel, movie data and
     * generic manager chain exists does this pass start to the generic manager. Otherwise it does
     * nothing.
     */
    public void setMeasures() {
        // Comprobar si el offset está dentro de la subescena
        // y si hay información del DIVE MANAGER
        boolean busca = BlackBoard.offset >= start && BlackBoard.offset < end;
        if (busca) {
            if (Carousel.getInstance() != null) {
                if (Carousel.getInstance().getMovieData() != null) {
                    if (Carousel.getInstance().getMovieData().getGenericManager() != null) {

                        Carousel.getInstance().getMovieData().getGenericManager().setMeasures(start);

                    }
                }
            }
        }
    }


    /**
     * Has no effect once dataDone is set, so repeated calls do not request the pool twice.
     */
    public void getData(BuffersLevel level) {
        if(!dataDone) cellDataPool(level);
    }

      /*
    Agregar tarjeta en la posición que corresponde en el array de tarjetas
     */

    public void addCard(CarouselCard card, int index) {
        // Guarded by the carouselCards monitor, like the other structural changes in
        // buildSubSceneCards. index must lie between 0 and the current size.
        synchronized (carouselCards) {
            carouselCards. add(index, card);
        }
    }

    /**
     * Starts loading card data. With cards, it asks the pool for this subscene's cards, relations
     * and related data, and the pool reports back through onDataReceived or onDataError, which
     * clear inDataProcess. Without cards, it finishes the data step on the spot and continues as
     * the level requires.
     */
    private void cellDataPool (BuffersLevel level) {
        inDataProcess = true;
        if (cards != null && cards.length > 0) {

            // Both movie-data lookups get a fresh list copied from cards, and the relations lookup
            // is scoped to this subscene's id.
            CardDataPool.getInstance().getMicroCardImages(
                          cards,
                          new ArrayList<GenericCardData>(),
                          BlackBoard.getInstance().carousel.getMovieData().getCardOffRelations(new ArrayList<>(Arrays.asList(cards)), this.id),
                          BlackBoard.getInstance().carousel.getMovieData().getRelatedData(new ArrayList<>(Arrays.asList(cards))),
                          level,
                          this);
            }
        else {
            // No hay tarjetas en esta subcena
            inDataProcess = false;
            dataDone = true;
            // Level1 stops after the data step. Level2 and level3 continue to the image step if it
            // has not run, and level3 builds the subscene when the images are already done.
            if (level == BuffersLevel.level2 || level == BuffersLevel.level3) {

                if (!viewDone){
                    // Las imágenes no están cargadas
                    cellImagePool(level, false);
                } else if (level == BuffersLevel.level3){
                    // Las imágenes están cargadas pero no está
                    // la información de las tarjetas para esta subescena
                    // Continuar construcción de la subscena
                    buildSubScene(updateAfterCompletion);
                }
            }
        }
    }


    /**
     * For each micro card missing from the pool's cardsDictionary but known to the movie hashDict,
     * maps that entry's key to the card id. It fills and returns the same map it receives.
     */
    private HashMap getCardData (HashMap hash_microOf, MicroCardData[] microcards) {
        // Insertar en el hashmap la key y la id de las tarjetas
        // que no están en CardDataPool

        for (int i = 0; i < microcards.length; i++) {
            if (CardDataPool.getInstance().cardsDictionary.get(microcards[i].getId()) == null) {
                if (Carousel.getInstance().getMovieData().hashDict.get(microcards[i].getId()) != null) {
                    hash_microOf.put(Carousel.getInstance().getMovieData().hashDict.get(microcards[i].getId()).getKey(), microcards[i].getId());
                }
            }
        }
        return hash_microOf;

    }

    /**
     * When data is still missing, it only calls getData, and the image step is then reached from
     * the data path. Otherwise it runs the image step directly.
     */
    public void getImage(BuffersLevel level){
        if(!viewDone) {
            if (!dataDone) {
                // No se ha cargado la información de esta subescena
                getData(level);
            }
            else {
                // Proceso de cargar imágenes
                cellImagePool(level, false);
            }
        }

    }

    /**
     * Reads each card id, so cards must not be null.
     */
    public void cellImagePool (BuffersLevel level, boolean isVisVideo) {
        inViewProcess = true;

        for (int i = 0; i < cards.length; i++) {
            cards[i].getId();
        }
        inViewProcess = false;

        // When isVisVideo is true, viewDone stays false and no build follows.
        if (!isVisVideo) {
            viewDone = true;
            if (level == BuffersLevel.level3) {
                // Ya no tengo que esperar más y puedo construir la subscena
                buildSubScene(updateAfterCompletion);
            }
        }
    }

    private void loadCardImage(MicroCardData[] cards) {
        for (int i = 0; i < cards.length; i++) {
        }
    }

    /**
     * Drives the build. If images are missing, it calls getImage at level3, and the load path
     * calls back here. If cards and groups are already built, it only runs update. Otherwise it
     * builds the cards.
     */
    public void buildSubScene(boolean updateAfterCompletion) {

        // The field only moves from false to true, so a later call with false never cancels an
        // earlier request.
        if (!this.updateAfterCompletion) {
            this.updateAfterCompletion = updateAfterCompletion;
        }

        // Solo continuar si no hay cargas de datos o imágenes en curso
        if(!inDataProcess && !inViewProcess) {
            if(!viewDone)
                getImage(BuffersLevel.level3);
            else {
                // On this branch update depends on the parameter, not the stored flag, so a call
                // with false sends nothing even if an earlier call asked for it.
                if (buildDone && algorithmDone) {
                    if (algorithmDone) {
                        if (updateAfterCompletion) {
                            this.update();
                        }
                    }
                } else {

                    buildSubSceneCards(this.updateAfterCompletion);
                }
            }
        }

    }

    /**
     * Rebuilds groups from the sorted and trimmed cards. It makes an initial-feedback group at
     * start, then one group per distinct offset, so cards with equal offsets share a group. For
     * example, start 10 and cards at 12, 12 and 15 give INITIAL(10), a group at 12 with two cards,
     * and a group at 15.
     */
    private void applyAlgorithm(boolean updateAfterCompletion) {

        // Ordenar tarjetas por offset
        sortCardsByOffset();

        // Drops relations later than each card's offset. This runs after duplicateCards, so each
        // clone keeps the relations up to its own offset.
        deleteDuplicated();

        groups.clear();

        if(carouselCards.size() > 0){

            CarouselCardsGroup oInitialFeedBackGroup = new CarouselCardsGroup();
            oInitialFeedBackGroup.setOffset(start);
            oInitialFeedBackGroup.setType(CarouselCardsGroup.GroupType.SCENE_INITIAL_FEEDBACK);
            groups.add(oInitialFeedBackGroup);

            // Shadows the field of the same name. It starts at -1, so the first card always opens
            // a new group.
            float lastOffset = -1;
            CarouselCardsGroup oGroup;
            for(CarouselCard carouselCard : carouselCards){
                final float offset = carouselCard.getOffset();

                // Equal offsets are adjacent because the cards were sorted just above, so one
                // comparison with the previous offset is enough.
                if(offset != lastOffset) {
                    oGroup = new CarouselCardsGroup();
                    groups.add(oGroup);
                    oGroup.setOffset(offset);
                    lastOffset = offset;
                }

                // Nunca estará vacío ya que se acaba de añadir un OffsetGroup
                if(!groups.isEmpty()) groups.get(groups.size()-1).addCarouselCard(carouselCard);

                lastOffset = offset;
            }

            // Share -> Después de las tarjetas y sólo una vez
            if(BlackBoard.getInstance().getOffset()<end && BlackBoard.getInstance().getOffset()>start && shareOffset == -1) {

                // Share activate feedback
                CarouselCardsGroup oShareGroup = new CarouselCardsGroup();
                oShareGroup.setOffset(start + 1);
                oShareGroup.setType(CarouselCardsGroup.GroupType.SHARE);
                groups.add(oShareGroup);

                shareOffset = groups.get(groups.size() - 1).getOffset();

            }
            // Hands the whole built list to the carousel for preloading, clones included.
            BlackBoard.getInstance().carousel.preloadCarouselCards(carouselCards);

        } else {

            // Equivalente a INITIAL_FEEDBACK
            CarouselCardsGroup oEmptySceneGroup = new CarouselCardsGroup();
            oEmptySceneGroup.setOffset(start);
            oEmptySceneGroup.setType(CarouselCardsGroup.GroupType.EMPTY_SCENE);
            groups.add(oEmptySceneGroup);

            // SHARE Si no hay tarjetas, añadir un grupo de share tras el inicio
            if(shareOffset == -1){
                CarouselCardsGroup oShareGroup = new CarouselCardsGroup();
                oShareGroup.setOffset(start + 1);
                oShareGroup.setType(CarouselCardsGroup.GroupType.SHARE);
                groups.add(oShareGroup);

                // From -1, adding 600 gives 599. That is above -1, so update will send the share
                // card, and a later rebuild will not add another SHARE group.
                shareOffset += 600;
           }

        }

        algorithmDone = true;

        // Runs update when either the parameter or the stored request asks for it.
        if(updateAfterCompletion || this.updateAfterCompletion) this.update();

    }

    /**
     * Creates one CarouselCard per micro card. Relations come from the movie's
     * subsceneRelationsDict2 entry for this card and subscene when one exists, pruned to the ids
     * the pool knows, or else from the micro card itself. Cards whose own data is missing from the
     * pool are dropped. The method then adds clones, groups the cards, and marks the build done.
     */
    private void buildSubSceneCards(boolean updateAfterCompletion) {

        // Inicializar carouselCards
        synchronized (carouselCards) {
            // The clear happens under the lock, so a concurrent addCard cannot interleave with the
            // reset.
            carouselCards.clear();
        }

        for(int i=0; i<cards.length; i++) {

            synchronized (carouselCards) {
                // A placeholder is appended first, and every later step in the loop addresses it
                // as the last element.
                carouselCards.add(new CarouselCard());
            }

            if (BlackBoard.getInstance().carousel.getMovieData().subsceneRelationsDict2.get(cards[i].getId()) != null) {
                if(BlackBoard.getInstance().carousel.getMovieData().subsceneRelationsDict2.get(cards[i].getId()).get(id) != null) {
                    ArrayList<CustomRelationsData> listData = BlackBoard.getInstance().carousel.getMovieData().subsceneRelationsDict2.get(cards[i].getId()).get(id);

                    Iterator<CustomRelationsData> ite = listData.iterator();
                    while (ite.hasNext()) {
                        CustomRelationsData item = ite.next();

                        // Relations whose card is not in the pool are removed, because key and
                        // data cannot be filled for them.
                        if(CardDataPool.getInstance().cardsDictionary.get(item.getId()) == null) {
                            ite.remove();
                            continue;
                        }

                        item.setKey(CardDataPool.getInstance().cardsDictionary.get(item.getId()).getCardId());
                        item.setData(CardDataPool.getInstance().cardsDictionary.get(item.getId()));

                        // Nested related relations get the same pruning and filling as their
                        // parent.
                        if (item.getRelatedRelations() != null && item.getRelatedRelations().size() != 0) {

                            Iterator<CustomRelationsData> ite_relations = item.getRelatedRelations().iterator();

                            while (ite_relations.hasNext()) {
                                CustomRelationsData item_relations = ite_relations.next();

                                if (CardDataPool.getInstance().cardsDictionary.get(item_relations.getId()) == null) {
                                    ite_relations.remove();
                                    continue;
                                }

                                item_relations.setKey(CardDataPool.getInstance().cardsDictionary.get(item_relations.getId()).getCardId());
                                item_relations.setData(CardDataPool.getInstance().cardsDictionary.get(item_relations.getId()));

                            }
                        }
                    }

                    CustomRelationsData[] customRelations = listData.toArray(new CustomRelationsData[listData.size()]);

                    carouselCards.get(carouselCards.size() - 1).addMicroCardData(cards[i]);
                    carouselCards.get(carouselCards.size() - 1).setRelations(customRelations);
                }else{
                    carouselCards.get(carouselCards.size() - 1).addMicroCardData(cards[i]);
                    carouselCards.get(carouselCards.size() - 1).setRelations(cards[i].getRelations());
                }
            }else {
                carouselCards.get(carouselCards.size() - 1).addMicroCardData(cards[i]);
                carouselCards.get(carouselCards.size() - 1).setRelations(cards[i].getRelations());
            }

            // La carta existe, añadir info
            if (CardDataPool.getInstance().cardsDictionary.get(cards[i].getId()) != null) {
                carouselCards.get(carouselCards.size()-1).addData(CardDataPool.getInstance().cardsDictionary.get(cards[i].getId()));
                // info y relaciones de la carta
                if (cards[i].getRelations() != null && cards[i].getRelations().length > 0) {
                    for(int j=0 ; j<cards[i].getRelations().length; j++) {
                        if (CardDataPool.getInstance().cardsDictionary.get(cards[i].getRelations()[j].getId()) != null) {
                            cards[i].getRelations()[j].setData(CardDataPool.getInstance().cardsDictionary.get(cards[i].getRelations()[j].getId()));
                            cards[i].getRelations()[j].setKey(CardDataPool.getInstance().cardsDictionary.get(cards[i].getRelations()[j].getId()).getCardId());
                        }

                    }
                }
                carouselCards.get(carouselCards.size() - 1).setSubscene(id);
                cleanHomeAndFashionCards(carouselCards.get(carouselCards.size() - 1));

            }
            else { // Eliminar la tarjeta y no añadirla
                // Drops the placeholder appended at the top of this iteration.
                carouselCards.remove(carouselCards.size()-1);
            }
        }

        // Clones are made before applyAlgorithm, so they are sorted and grouped with the
        // originals.
        duplicateCards();

        applyAlgorithm(updateAfterCompletion);
        // Set after applyAlgorithm, so an update started inside applyAlgorithm runs while
        // buildDone is still false.
        buildDone = true;


    }

    /**
     * For CHARACTER cards, narrows each "wears" relation's related relations to FASHION cards.
     * Items with null data are dropped too, and a list is replaced only if something was removed.
     * For HOME cards, keeps only relations whose type matches the HOME name; for example, types
     * home, x, home become the two home relations.
     */
    private void cleanHomeAndFashionCards(CarouselCard carouselCard) {

        if (TypeOfCard.CHARACTER.equals(carouselCard.getTypeOfCard())) {
            if (carouselCard.getRelations() != null && carouselCard.getRelations().length != 0) {
                ArrayList<RelationsData> rArrayList = new ArrayList<>();

                for (RelationsData data : carouselCard.getRelations()) {
                    if (!(data instanceof CustomRelationsData) || !"wears".equals(data.getRel_type())) {
                        rArrayList.add(data);
                        continue;
                    }

                    if (((CustomRelationsData) data).getRelatedRelations() != null && ((CustomRelationsData) data).getRelatedRelations().size() != 0) {
                        ArrayList<CustomRelationsData> customArrayList = new ArrayList<>();
                        boolean hasChanged = false;
                        for (CustomRelationsData item : ((CustomRelationsData) data).getRelatedRelations()) {
                            if (item.getData() != null && TypeOfCard.FASHION.getName().equals(item.getData().getType())) {
                                customArrayList.add(item);
                            } else {
                                hasChanged = true;
                            }
                        }
                        if (hasChanged) {
                            ((CustomRelationsData) data).setRelatedRelations(customArrayList);
                        }
                    }
                }
            }
        } else if (TypeOfCard.HOME.equals(carouselCard.getTypeOfCard())) {
            if (carouselCard.getRelations() != null && carouselCard.getRelations().length != 0) {
                ArrayList<RelationsData> homeArrayList = new ArrayList<>();
                boolean hasChanged = false;
                for (RelationsData data : carouselCard.getRelations()) {
                    if (!TypeOfCard.HOME.getName().equals(data.getRel_type())) {
                        hasChanged = true;
                    } else {
                        homeArrayList.add(data);
                    }
                }

                if (hasChanged) {
                    carouselCard.setRelations(homeArrayList.toArray(new RelationsData[homeArrayList.size()]));
                }
            }
        }
    }

    /**
     * Splits PERSON, CHARACTER and LOCATION cards by time. Each trigger relation later than the
     * card's offset yields a clone at that relation's offset. Triggers are "wears" for people and
     * "featured_in" or "filmed_in" for locations. The clone holds every earlier non-trigger
     * relation, the trigger, and the following non-trigger relations up to the trigger's offset.
     * The original keeps only the relations before the first trigger.
     */
    private void duplicateCards() {
        ArrayList<CarouselCard> duplicatedCards = new ArrayList<>();
        for (CarouselCard carouselCard : carouselCards) {
            if (carouselCard.getTypeOfCard() == TypeOfCard.PERSON || carouselCard.getTypeOfCard() == TypeOfCard.CHARACTER) {
                if (carouselCard.getRelations() != null && carouselCard.getRelations().length != 0) {
                    ArrayList<RelationsData> rData = new ArrayList<>();
                    ArrayList<RelationsData> tempCopy = new ArrayList<>();
                    boolean hasChanged = false;
                    for (int i = 0; i < carouselCard.getRelations().length; i++) {
                        RelationsData data = carouselCard.getRelations()[i];
                        // Trace with card offset 10 and relations A(5), W1(wears, 12), B(11),
                        // C(20), W2(wears, 15). W1 makes a clone at 12 holding A, W1 and B,
                        // stopping at C because 20 > 12. W2 makes a clone at 15 holding A, B, C
                        // and W2. The original keeps only A.
                        if ("wears".equals(data.getRel_type()) && data.getOffset() > carouselCard.getOffset()) {
                            try {
                                ArrayList<RelationsData> tempList = new ArrayList<>();
                                tempList.addAll(tempCopy);
                                tempList.add(data);
                                for (int j = i + 1; j < carouselCard.getRelations().length; j++) {
                                    RelationsData newData = carouselCard.getRelations()[j];
                                    if ("wears".equals(newData.getRel_type())) {
                                        continue;
                                    }
                                    if (newData.getOffset() <= data.getOffset()) {
                                        tempList.add(newData);
                                    } else {
                                        break;
                                    }

                                }

                                // If the clone fails, that trigger simply produces no clone.
                                CarouselCard newCard = (CarouselCard) carouselCard.clone();
                                newCard.setOffset(data.getOffset());
                                newCard.setRelations(null);
                                newCard.setRelations(tempList.toArray(new RelationsData[tempList.size()]));
                                duplicatedCards.add(newCard);
                                hasChanged = true;
                            } catch (CloneNotSupportedException e) {
                            }

                        } else {
                            // Before the first trigger, relations stay on the original. After it
                            // they only feed later clones. A trigger-type relation at or before
                            // the card's offset stays on the original, but is never copied to a
                            // clone.
                            if (!hasChanged) {
                                rData.add(data);
                                if (!"wears".equals(data.getRel_type())) {
                                    tempCopy.add(data);
                                }
                            } else {
                                if (!"wears".equals(data.getRel_type())) {
                                    tempCopy.add(data);
                                }
                            }
                        }
                    }

                    if (hasChanged) {
                        carouselCard.setRelations(null);
                        carouselCard.setRelations(rData.toArray(new RelationsData[rData.size()]));
                    }
                }
            } else if (carouselCard.getTypeOfCard() == TypeOfCard.LOCATION) {
                if (carouselCard.getRelations() != null && carouselCard.getRelations().length != 0) {
                    ArrayList<RelationsData> rData = new ArrayList<>();
                    ArrayList<RelationsData> tempCopy = new ArrayList<>();
                    boolean hasChanged = false;
                    for (int i = 0; i < carouselCard.getRelations().length; i++) {
                        RelationsData data = carouselCard.getRelations()[i];
                        // && binds tighter than ||, so each relation type is paired with its own
                        // offset check.
                        if ("featured_in".equals(data.getRel_type()) && data.getOffset() > carouselCard.getOffset() || "filmed_in".equals(data.getRel_type()) && data.getOffset() > carouselCard.getOffset()) {
                            try {
                                ArrayList<RelationsData> tempList = new ArrayList<>();
                                tempList.addAll(tempCopy);
                                tempList.add(data);
                                for (int j = i + 1; j < carouselCard.getRelations().length; j++) {
                                    RelationsData newData = carouselCard.getRelations()[j];
                                    if ("featured_in".equals(newData.getRel_type()) || "filmed_in".equals(newData.getRel_type())) {
                                        continue;
                                    }
                                    if (newData.getOffset() <= data.getOffset()) {
                                        tempList.add(newData);
                                    } else {
                                        break;
                                    }

                                }

                                CarouselCard newCard = (CarouselCard) carouselCard.clone();
                                newCard.setOffset(data.getOffset());
                                newCard.setRelations(null);
                                newCard.setRelations(tempList.toArray(new RelationsData[tempList.size()]));
                                duplicatedCards.add(newCard);
                                hasChanged = true;
                            } catch (CloneNotSupportedException e) {
                            }

                        } else {
                            if (!hasChanged) {
                                rData.add(data);
                                if (!"featured_in".equals(data.getRel_type()) && !"filmed_in".equals(data.getRel_type())) {
                                    tempCopy.add(data);
                                }
                            } else {
                                if (!"featured_in".equals(data.getRel_type()) && !"filmed_in".equals(data.getRel_type())) {
                                    tempCopy.add(data);
                                }
                            }
                        }
                    }

                    if (hasChanged) {
                        carouselCard.setRelations(null);
                        carouselCard.setRelations(rData.toArray(new RelationsData[rData.size()]));
                    }
                }
            }
        }

        // Clones are appended after the loop, so they are not split again in this pass.
        carouselCards.addAll(duplicatedCards);
    }

    private void transferRelations(CarouselCard sourceCard, CarouselCard destinationCard) {

    }

    /**
     * Sorts ascending by offset, so groups added during update fall into place before the next
     * pass.
     */
    private void sortGroups() {
        Collections.sort(groups, new Comparator<CarouselCardsGroup>() {
            @Override
            public int compare(CarouselCardsGroup group1, CarouselCardsGroup group2) {
                return group1.getOffset() > group2.getOffset() ? 10 : (group1.getOffset() == group2.getOffset() ? 0 : -10);
            }
        });
    }

    /*
    Mantener la lógica de sendFeedback en la subcena
     */

    public void update() {

        if (initializing) return;

        updating = true;

        // Evitar que haya más de un thread accediendo a este code block a la vez
        synchronized (isGettingCards) {

            if (isGettingCards) {
                updating = false;
                return;
            }

            if (groups.size() <= 0){
                updating = false;
                return;
            }

            isGettingCards = true;

            // Only plain card groups set this value, so feedback, share and initial groups never
            // trigger the gap logic below.
            float lastGroupSentOffset = -1;
            boolean bShareSent = false;
            CarouselCardsGroup oGroup;
            Iterator<CarouselCardsGroup> oIterator = groups.iterator();

            while(oIterator.hasNext()){
                oGroup = oIterator.next();
                // A group at exactly the playback offset counts as due.
                if(oGroup.getOffset() <= BlackBoard.getInstance().getOffset()) {

                    // Feedback card
                    if (oGroup.getType() == CarouselCardsGroup.GroupType.FEEDBACK) {
                        BlackBoard.getInstance().carousel.sendFeedBackCard(id);
                    } else if (oGroup.getType() == CarouselCardsGroup.GroupType.SHARE) {
                        // Sends only while shareOffset is above -1, and applyAlgorithm sets it to
                        // start + 1 when it creates the group.
                        if (shareOffset > -1) { // Si alguien ya lo ha usado no se envía la card
                            BlackBoard.getInstance().carousel.sendShareCard(id);
                            shareOffset = oGroup.getOffset();
                        }
                    } else if (oGroup.getType() == CarouselCardsGroup.GroupType.SCENE_INITIAL_FEEDBACK) {

                        BlackBoard.getInstance().carousel.sendInitialFeedBackCard(id);

                        // Also sends a share card when the last share lies more than 600 before
                        // this subscene's start.
                        if (shareOffset > -1 && shareOffset + 600 < start) {
                            BlackBoard.getInstance().carousel.sendShareCard(id);
                            shareOffset = oGroup.getOffset();
                        }
                    } else if (oGroup.getType() == CarouselCardsGroup.GroupType.EMPTY_SCENE) {
                        // Si hay que enviar una tarjeta de escena vacía
                        BlackBoard.getInstance().carousel.sendEmptyCard(id);
                    } else {
                        lastGroupSentOffset = oGroup.getOffset();
                        BlackBoard.getInstance().carousel.sendCarouselCards(oGroup.getCarouselCards());
                    }

                    // Tarjeta de share en la última escena con tarjetas
                    if (BlackBoard.getInstance().carousel.getSubsceneFromOffset(start) == BlackBoard.getInstance().lastSceneWithCards && !bShareSent) {
                        // Share activate feedback
                        BlackBoard.getInstance().carousel.sendShareCard(id);
                        shareOffset = oGroup.getOffset();
                        bShareSent = true;
                    }

                    // Removes through the iterator, so a sent group is not sent again by a later
                    // pass.
                    oIterator.remove();
                }
                else {
                    // Si ya se ha enviado un grupo, añadir feedback cuando
                    // el siguiente grupo está a más de 60 del último enviado
                    if(lastGroupSentOffset > -1) {
                        if (oIterator.hasNext()) {
                            // oGroup is already the first pending group, so nextGroup is the group
                            // after it. The gap is measured from the last sent offset to that
                            // later group.
                            CarouselCardsGroup nextGroup = oIterator.next();
                            float nextGroupOffset = nextGroup.getOffset();

                            // For example, a card group sent at 100 with the following group at
                            // 200 gives 200 - 100 = 100, which is over 60. A FEEDBACK group is
                            // then added at 160, unless the pending group is itself FEEDBACK.
                            if (nextGroupOffset - lastGroupSentOffset > 60) {
                                CarouselCardsGroup oFeedbackCardGroup = new CarouselCardsGroup();
                                oFeedbackCardGroup.setOffset(lastGroupSentOffset + 60);
                                oFeedbackCardGroup.setType(CarouselCardsGroup.GroupType.FEEDBACK);
                                if (!oGroup.getType().equals(CarouselCardsGroup.GroupType.FEEDBACK)) {
                                    groups.add(oFeedbackCardGroup);
                                }
                                sortGroups();
                            }


                            // When the last share lies more than 600 before start, adds a SHARE
                            // group at the pending group's offset, unless that group is already
                            // SHARE.
                            if (shareOffset > -1 && shareOffset + 600 < start) {
                                // Share activate feedback
                                CarouselCardsGroup oShareGroup = new CarouselCardsGroup();
                                shareOffset = oGroup.getOffset();
                                oShareGroup.setOffset(shareOffset);
                                oShareGroup.setType(CarouselCardsGroup.GroupType.SHARE);
                                if (!oGroup.getType().equals(CarouselCardsGroup.GroupType.SHARE)) {
                                    groups.add(oShareGroup);
                                }
                                sortGroups();
                            }

                            // Adds a SHARE group just after the next group when that group falls
                            // in the last scene with cards.
                            if (BlackBoard.getInstance().carousel.getSubsceneFromOffset(nextGroupOffset) == BlackBoard.getInstance().lastSceneWithCards) {
                                // Share activate feedback
                                CarouselCardsGroup oShareGroup = new CarouselCardsGroup();
                                oShareGroup.setOffset(nextGroupOffset + 1);
                                oShareGroup.setType(CarouselCardsGroup.GroupType.SHARE);
                                if (!oGroup.getType().equals(CarouselCardsGroup.GroupType.SHARE)) {
                                    groups.add(oShareGroup);
                                }
                                sortGroups();
                            }
                        } else if (end - lastGroupSentOffset > 60) {
                            CarouselCardsGroup oFeedbackCardGroup = new CarouselCardsGroup();
                            oFeedbackCardGroup.setOffset(lastGroupSentOffset + 60);
                            oFeedbackCardGroup.setType(CarouselCardsGroup.GroupType.FEEDBACK);
                            if (!oGroup.getType().equals(CarouselCardsGroup.GroupType.FEEDBACK)) {
                                groups.add(oFeedbackCardGroup);
                            }
                            sortGroups();
                        }
                    }
                    // The pass stops at the first pending group, so due groups listed after it
                    // wait for a later call.
                    break;
                }
            }
            isGettingCards = false;

        }
        updating = false;

    }

    /**
     * Returns 0 when cards is null, unlike getNumberOfCards.
     */
    public int getCardsSize() {
        if (cards != null) {
            return cards.length;
        }
        return 0;
    }


    /**
     * Marks data and images as loaded without building, so getData and getImage skip loading and
     * the next buildSubScene goes straight to building cards.
     */
    public void setBuildDone() {
        dataDone = true;
        viewDone = true;

    }

    public float getStart() {
        return start;
    }

    public float getEnd() {
        return end;
    }

    public MicroCardData[] getCards() {
        return cards;
    }

    /**
     * Sorts ascending. Collections.sort is stable, so cards with equal offsets keep their build
     * order, with clones after the originals.
     */
    private void sortCardsByOffset() {

        Collections.sort(carouselCards, new Comparator<CarouselCard>() {
            @Override
            public int compare(CarouselCard card1, CarouselCard card2) {
                return card1.getOffset() > card2.getOffset() ? 10 : (card1.getOffset() == card2.getOffset() ? 0 : -10);
            }
        });

    }

    private void  sortRelationsByOffset(ArrayList<RelationsData> relationsDataArrayList) {
        Collections.sort(relationsDataArrayList, new Comparator<RelationsData>() {
            @Override
            public int compare(RelationsData relations1, RelationsData relations2) {
                return relations1.getOffset() > relations2.getOffset() ? 10 : (relations1.getOffset() == relations2.getOffset() ? 0 : -10);
            }
        });
    }

    /**
     * Removes from each card the relations later than its offset and sorts the rest ascending. For
     * example, a clone at 12 with A(5), W1(12) and B(11) becomes A, B, W1. Cards without relations
     * are left as they are.
     */
    private void deleteDuplicated() {
        for (CarouselCard card : carouselCards) {

            if (card.getRelations() == null || card.getRelations().length <= 0) {
                continue;
            }
            ArrayList<RelationsData> relationsDataArrayList = new ArrayList<RelationsData>();
            Collections.addAll(relationsDataArrayList, card.getRelations());
            Iterator<RelationsData> ite = relationsDataArrayList.iterator();
            while(ite.hasNext()) {
                // Quitar relaciones posteriores al offset de la tarjeta
                RelationsData relationsData = ite.next();
                if (relationsData.getOffset() > card.getOffset()) {
                    ite.remove();
                }

            }

            sortRelationsByOffset(relationsDataArrayList);
            card.setRelations(relationsDataArrayList.toArray(new RelationsData[relationsDataArrayList.size()]));

        }

    }

    /**
     * After the context is cleared, onDataReceived ignores pool callbacks for this object.
     */
    public void destroy() {
        reinit();
        context = null;
    }

    @Override
    public void onChunkReceived(ChunkData oData) {

    }

    @Override
    public void onChunkError(RestError oRestError) {

    }

    @Override
    public void onCardReceived(CardData oCardData, int iTotalResults, int iTotalResultsPending) {

    }

    @Override
    public void onCardError(RestError oRestError) {

    }

    /**
     * The detailed pool callbacks are ignored, and this class reacts only to the level-only
     * onDataReceived and onDataError.
     */
    @Override
    public void onDataReceived(CardDataCarousel[] cardDetailDataArray, HashMap<String, Integer> hashMap, BuffersLevel oBuffersLevel, CardDataPoolListener oListener) {

    }

    @Override
    public void onDataError(RestError oRestError, BuffersLevel oBuffersLevel, CardDataPoolListener oListener) {

    }

    /**
     * Marks both data and images loaded unless destroy has already run. At level3 it goes on to
     * build, and lower levels stop here.
     */
    @Override
    public void onDataReceived(BuffersLevel oBuffersLevel) {
        if (context != null) {
            inDataProcess = false;
            inViewProcess = false;
            dataDone = true;
            viewDone = true;
            if (oBuffersLevel == BuffersLevel.level3) {
                // La información y las imágenes ya están cargadas,
                // se construye la subescena
                buildSubScene(updateAfterCompletion);
            }
        }
    }

    /**
     * Leaves dataDone false, so a later getData asks the pool again.
     */
    @Override
    public void onDataError() {
        inDataProcess = false;
    }

    @Override
    public void onViewReceived() {

    }

    @Override
    public void onViewError() {

    }


    @Override
    public void onSceneDataReceived(MicroCardData[] microCardDataArray, CardDataCarousel[] cardDetailDataArray, HashMap<String, Integer> hashMap, BuffersLevel buffersLevel, CardDataPoolListener cardDataPoolListener) {

    }

    @Override
    public void onSceneDataError(RestError restError, BuffersLevel buffersLevel, CardDataPoolListener cardDataPoolListener) {

    }

}
