package es.sytenex.emdt.dive.wrapper.carousel;

import es.sytenex.emdt.dive.common.datawrappers.GenericCardData;
import es.sytenex.emdt.dive.common.datawrappers.MicroCardData;
import es.sytenex.emdt.dive.common.datawrappers.RelationsData;
import es.sytenex.emdt.dive.restmanager.Utils.BuffersLevel;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CarouselMenuListener;
import es.sytenex.emdt.dive.touchvie_front.ui.other.CarouselMenuCategory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class MenuItem {
    /**
     * Variable que indica el último timeOffset procesado de la categoria de carousel.
     */
    private float lastProcessedOffset;
    /**
     * Variable que indica el último índice de la subescena procesado de la categoria de carousel menu.
     */
    private int lastProcessedSubscene;
    /**
     * Tipo de categoria de carousel menu que se está procesando.
     */
    private CarouselMenuCategory category;
    /**
     * Diccionario con las tarjetas del carousel procesadas. Las guarda agrupadas con las relaciones con las que se muestran en el carousel.
     */
    private LinkedHashMap<String, CarouselCard> processedCards;
    /**
     * Diccionario con las microtarjetas contempladas para esta categoria de carousel. Se agrupan por subescena.
     */
    private LinkedHashMap<Integer, ArrayList<MicroCardData>> subsceneMicrocards;

    /**
     * Constructor de objetos MenuItem.
     * @param category categoria de carousel menu.
     */
    public MenuItem(CarouselMenuCategory category) {
        this.category = category;
        // -1 marks that nothing has been processed, so any sync offset of 0 or more triggers the
        // first fetch.
        lastProcessedOffset = -1;
        // -1 makes the first scan in getCardsToGet start at subscene 0.
        lastProcessedSubscene=-1;
        processedCards = new LinkedHashMap<>();
        subsceneMicrocards = new LinkedHashMap<>();
    }

    /**
     * Selecciona y devuelve las tarjetas que hay que pintar en la categoria de carousel que representa este objeto MenuItem.
     * Las tarjetas resultantes son un subconjunto de las tarjetas asignadas al vídeo según el timeOffset de sincronización con el vídeo que se está reproduciendo.
     * Si el timeOffset es mayor que el último procesado, se piden al pool las tarjetas nuevas y sus relaciones y se agregan a las tarjetas procesadas.
     * En otro caso simplemente se envían las tarjetas ya procesadas a ser pintadas por el wrapper.
     * @param menuListener listener del wrapper de carousel menu.
     */
    public void getCards(final CarouselMenuListener menuListener) {
        final float newOffset = BlackBoard.getInstance().synchroOffset;
        final int subsceneIndex = BlackBoard.getInstance().carousel.getMovieData().getSubSceneIndexByTime(newOffset);
        // Only a forward move of the sync offset fetches new cards. A seek backwards, or an equal
        // offset, only resends the stored cards, filtered by the new offset.
        if(newOffset>lastProcessedOffset) {
            //Diccionario con las tarjetas correspondientes a cada subscena.
            final HashMap<Integer, ArrayList<MicroCardData>> subsceneCardsToGet = new HashMap<>();
            //Lista de tarjetas a solicitar en esta petición al pool.
            ArrayList<MicroCardData> microCards = new ArrayList<>();
            //Lista de relaciones de las tarjetas fuera de su subescena.
            final ArrayList<CustomRelationsData> customRelations = new ArrayList<>();
            //Se obtiene el subconjunto de tarjetas correspondientes a la sincronización y las relaciones que aplican a esas tarjetas. La tarjetas se clasifican por subescenas.
            getCardsToGet(subsceneCardsToGet, microCards, customRelations, newOffset,subsceneIndex);
            CardDataPoolListener cardDataPoolListener = new CardDataPoolListener() {
                @Override
                public void onDataReceived(BuffersLevel buffersLevel) {
                    //Lista que contendrá las tarjetas generadas
                    ArrayList<CarouselCard> cards = new ArrayList<>();
                    //Se recorren las subescenas
                    for (int subscene : subsceneCardsToGet.keySet()) {
                        //Se generan las tarjetas con sus campos
                        for (MicroCardData miCard : subsceneCardsToGet.get(subscene)) {
                            // A placeholder card is added first and filled through cards.size() -
                            // 1. Every branch below relies on it still being the last element
                            // until it is completed or removed at the end.
                            cards.add(new CarouselCard());
                            //Si existen relaciones previas de las tarjeta
                            if(BlackBoard.getInstance().carousel.getMovieData().subsceneRelationsDict2.get(miCard.getId())!=null){
                                //Si existen relaciones previas de la tarjeta en la subescena correspondiente
                                if(BlackBoard.getInstance().carousel.getMovieData().subsceneRelationsDict2.get(miCard.getId()).get(subscene)!=null){
                                    //Se obtinen las relaciones previas
                                    ArrayList<CustomRelationsData> relations = BlackBoard.getInstance().carousel.getMovieData().subsceneRelationsDict2.get(miCard.getId()).get(subscene);
                                    // The stored relation list is pruned and filled in place.
                                    // Removals made here persist in the movie data for later
                                    // calls.
                                    Iterator<CustomRelationsData> it = relations.iterator();
                                    while (it.hasNext()) { //Se recorre la lista de relaciones
                                        CustomRelationsData data = it.next();
                                        // A relation whose data is missing from the pool is
                                        // dropped. Without that data it would have no key and
                                        // nothing to display.
                                        if (CardDataPool.getInstance().cardsDictionary.get(data.getId()) == null) { //Si el pool no tiene la microTask de una relación, la relación no puede pintarse en las tarjetas.
                                            it.remove();
                                        } else {
                                            //Se establece el campo data/key de la relación de la tarjeta.
                                            data.setKey(CardDataPool.getInstance().cardsDictionary.get(data.getId()).getCardId());
                                            data.setData(CardDataPool.getInstance().cardsDictionary.get(data.getId()));
                                            // Only one nested level of related relations is
                                            // resolved. Deeper levels are left as they are.
                                            if (data.getRelatedRelations()!= null && data.getRelatedRelations().size()!=0) { //Si la relación tiene a su vez relaciones
                                                Iterator<CustomRelationsData> relatedIterator = data.getRelatedRelations().iterator();
                                                while (relatedIterator.hasNext()) {
                                                    CustomRelationsData relatedRelation = relatedIterator.next();
                                                    if (CardDataPool.getInstance().cardsDictionary.get(relatedRelation.getId()) == null) { //Si el pool no tiene la microTask de estas subrelaciones, estás no pueden pintarse en las tarjetas.
                                                        relatedIterator.remove();
                                                    } else {
                                                        //Se añaden los campos data/key de las subrelación.
                                                        relatedRelation.setKey(CardDataPool.getInstance().cardsDictionary.get(relatedRelation.getId()).getCardId());
                                                        relatedRelation.setData(CardDataPool.getInstance().cardsDictionary.get(relatedRelation.getId()));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    //Se agregan las relaciones a la tarjeta
                                    CustomRelationsData[] relations2 = relations.toArray(new CustomRelationsData[relations.size()]);
                                    cards.get(cards.size() - 1).addMicroCardData(miCard);
                                    cards.get(cards.size() - 1).setRelations(relations2);
                                }else{ //Si no hay relaciones previas a los tarjetas las relaciones de la tarjeta son las relaciones de la microTask.
                                    //Se añaden las relaciones a la tarjeta
                                    cards.get(cards.size() - 1).addMicroCardData(miCard);
                                    cards.get(cards.size() - 1).setRelations(miCard.getRelations());
                                }
                            }else{ //Si no hay relaciones previas a los tarjetas las relaciones de la tarjeta son las relaciones de la microTask.
                                //Se añaden las relaciones a la tarjeta
                                cards.get(cards.size() - 1).addMicroCardData(miCard);
                                cards.get(cards.size() - 1).setRelations(miCard.getRelations());
                            }
                            //A partir del id de la microtarjeta se toma el dato del pool. Si no existe en el pool se elimina dicha tarjeta.
                            //Se agrega el dato del pool a la tarjeta.
                            if (CardDataPool.getInstance().cardsDictionary.get(miCard.getId()) != null) {
                                cards.get(cards.size() - 1).addData(CardDataPool.getInstance().cardsDictionary.get(miCard.getId()));
                                //Para todas las relaciones que tuviera la tarjeta
                                if (miCard.getRelations() != null && miCard.getRelations().length > 0) {
                                    // These fill data and key on the microcard's own relation
                                    // objects, which may be the same array given to the card in
                                    // the else branches above. Relations absent from the pool keep
                                    // no key.
                                    for (int i = 0; i < miCard.getRelations().length; i++) {
                                        //Solo se completan las relaciones cuya poolTask existe en el pool.
                                        if (CardDataPool.getInstance().cardsDictionary.get(miCard.getRelations()[i].getId()) != null) {
                                            //Se añaden los campos data/key a la relación de la tarjeta.
                                            miCard.getRelations()[i].setData(CardDataPool.getInstance().cardsDictionary.get(miCard.getRelations()[i].getId()));
                                            miCard.getRelations()[i].setKey(CardDataPool.getInstance().cardsDictionary.get(miCard.getRelations()[i].getId()).getCardId());
                                        }
                                    }
                                }
                                cards.get(cards.size() - 1).setSubscene(subscene);
                            } else { //Si no existe, se elimina dicha tarjeta.
                                cards.remove(cards.size() - 1);
                            }
                        }
                    }
                    addCardsToProcessed(cards); //Se agregan las tarjetas generadas a las tarjetas procesadas
                    sendProcessedCards(menuListener,newOffset); //Se envían las tarjetas generadas y las anteriormente generadas
                }
                @Override
                public void onDataError() {
                }
            };
            // Nothing new falls in the window, so the pool is skipped and the stored cards are
            // sent straight away. The listener still gets exactly one answer.
            if (microCards.size()==0) {
                sendProcessedCards(menuListener, newOffset);
            }
            else{
                //Se piden las poolTasks al pool para una serie de microTasks
                CardDataPool.getInstance().getMicroCardImages(microCards.toArray(new MicroCardData[microCards.size()]), new ArrayList <GenericCardData>(),customRelations, BlackBoard.getInstance().carousel.getMovieData().getRelatedData(microCards), BuffersLevel.level1, cardDataPoolListener);
            }
        }else{
            sendProcessedCards(menuListener, newOffset);
        }
    }

    /**
     * Agrega las tarjetas pasadas por parámetro a la lista de tarjetas procesadas.
     * Si alguna de las tarjetas a agregar a la lista ya estuviera en la lista, agrega a todas las relaciones anteriores las nuevas, en función del tipo de tarjeta.
     * @param cards lista de tarjetas a agregar.
     */
    private void addCardsToProcessed(ArrayList<CarouselCard> cards) {
        if(cards!=null && cards.size() > 0) {
            for (CarouselCard card : cards) {
                //Si no existe la tarjeta en la lista se agrega.
                if (!processedCards.containsKey(card.getData().getCardId())) {
                    processedCards.put(card.getData().getCardId(), card);
                } else {
                    //En caso de que existir la tarjeta en la lista, y a esta tarjeta se le tuviera que agregar nuevas relaciones lo hace en funcion del tipo de tarjeta
                    if ( card.getRelations() !=null && card.getRelations().length!=0) {
                        // Only PERSON and CHARACTER cards merge relations on a repeat. Any other
                        // type keeps its first stored version, and the new relations are
                        // discarded.
                        switch (card.getTypeOfCard()){
                            case PERSON:
                            case CHARACTER:
                                // Only "wears" relations are merged into the stored card. Other
                                // relation kinds on the repeat card are ignored.
                                ArrayList<RelationsData> relations = card.getRelations("wears");
                                if(relations != null && relations.size()!=0) {
                                    CarouselCard cardValue = processedCards.get(card.getData().getCardId());
                                    if (cardValue.getRelations()!=null && cardValue.getRelations().length!=0){
                                        ArrayList<RelationsData> relationsToAdd = new ArrayList(Arrays.asList(cardValue.getRelations()));
                                        relationsToAdd.addAll(relations);
                                        cardValue.setRelations(relationsToAdd.toArray(new RelationsData[relationsToAdd.size()]));
                                        // Appending can repeat relations that are already stored,
                                        // so duplicates are removed right after the merge.
                                        removeDuplicatedRelations(cardValue);
                                    }else{
                                        // When the stored card had no relations, it takes all
                                        // relations of the new card, not just the "wears" ones.
                                        cardValue.setRelations(card.getRelations());
                                    }
                                }
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Eliminar las relaciones duplicadas de tarjetas
     * @param card tarjeta a la que se le quierel eliminar las relaciones duplicadas.
     */
    private void removeDuplicatedRelations(CarouselCard card){
        if(card.getRelations()!=null && card.getRelations().length!=0) {
            LinkedHashMap<String, RelationsData> auxDict = new LinkedHashMap<>();
            for (RelationsData relation : card.getRelations()) {
                // Uniqueness is by relation key and the first occurrence wins. A LinkedHashMap
                // keeps the original order. A relation with a null key still counts as one entry.
                if (!auxDict.containsKey(relation.getKey())) {
                    auxDict.put(relation.getKey(), relation);
                }
            }
            ArrayList<RelationsData> relations = new ArrayList<>();
            for (String key: auxDict.keySet()) {
                relations.add(auxDict.get(key));
            }
            card.setRelations(relations.toArray(new RelationsData[relations.size()]));
        }
    }

    /**
     * Ordena las tarjetas por timeOffset de mayor a menor.
     * @param cards tarjetas del carousel a ordenar.
     */
    private void sortCardsByOffsetReverseOrder(ArrayList<CarouselCard> cards){
        Collections.sort(cards, new Comparator<CarouselCard>() {
            @Override
            public int compare(CarouselCard o1, CarouselCard o2) {
                // Returns a positive value when o1 is earlier, which sorts in descending offset
                // order. Collections.sort is stable, so cards with equal offsets keep their
                // processed insertion order.
                return o1.getOffset() < o2.getOffset() ? 10 : o1.getOffset() == o2.getOffset() ? 0 : -10;
            }
        });
    }

    /**
     * Ordena las relaciones de la tarjeta por timeOffset de mayor a menor.
     * @param card tarjeta del carousel a ordenar sus relaciones.
     */
    private void sortRelationsByOffsetReverseOrder(CarouselCard card){
        // The sort rewrites the relations of the stored card itself, not a copy. Later merges
        // append to this sorted order.
        if(card.getRelations()!=null && card.getRelations().length!=0) {
            ArrayList<RelationsData> relations = new ArrayList(Arrays.asList(card.getRelations()));
            Collections.sort(relations, new Comparator<RelationsData>() {
                @Override
                public int compare(RelationsData o1, RelationsData o2) {
                    // Same descending comparator as for cards, here applied to relations.
                    return o1.getOffset() < o2.getOffset() ? 10 : o1.getOffset() == o2.getOffset() ? 0 : -10;
                }
            });
            card.setRelations(relations.toArray(new RelationsData[relations.size()]));
        }
    }

    /**
     * Envía las tarjetas del carousel al wrapper.
     * Para ello, a cada tarjeta se le eliminan las relaciones que en tiempo aparecen después del timeOffset de sincronización con el vídeo.
     * Después las tarjetas se ordenan y se envían a la clase general de carousel.
     * @param menuListener listener del wrapper de carousel menu
     * @param newOffset timeOffset de sincronización.
     */
    private void sendProcessedCards(CarouselMenuListener menuListener, float newOffset) {
        ArrayList<CarouselCard> cards = new ArrayList<>();
        //Para cada tarjeta que existe en la lista de tarjetas procesadas
        for (String key: processedCards.keySet()) {
            CarouselCard card = processedCards.get(key);
            //Si tuviera relaciones se filtran las relaciones en función del timeOffset.
            if(card.getRelations()!=null && card.getRelations().length!=0) {
                //Se ordenan las relaciones.
                sortRelationsByOffsetReverseOrder(card);
                ArrayList<RelationsData> auxRelations  = new ArrayList<RelationsData>();
                try {
                    // A clone is sent so that the time filter never shrinks the stored relations.
                    // If the sync goes back and then forward again, relations hidden earlier can
                    // reappear.
                    CarouselCard newCard = (CarouselCard)card.clone();
                    //Se recorren las relaciones de la tarjeta y se filtran con el timeOffset.
                    for (RelationsData relation : card.getRelations()) {
                        // Relations are kept up to and including the sync offset. Relations later
                        // in the video stay stored but are not shown yet.
                        if (relation.getOffset() <= newOffset) {
                            auxRelations.add(relation);
                        }
                    }
                    if(auxRelations.size()>0){
                        newCard.setRelations(auxRelations.toArray(new RelationsData[auxRelations.size()]));
                    }else{
                        // With no relation reached yet, null is sent instead of an empty array.
                        newCard.setRelations(null);
                    }
                    cards.add(newCard);
                } catch (CloneNotSupportedException e) {
                }
            }else{
                //Si no tuviera relaciones simplemente se añade a la lista de tarjetas a procesar, las relaciones pueden ser nulas.
                cards.add(card);
            }
        }
        //Se ordenan las tarjetas por timeOffset de mayor a menor.
        sortCardsByOffsetReverseOrder(cards);
        BlackBoard.getInstance().carousel.sendMenuCards(cards,menuListener,category);
    }

    /**
     * Comprueba si hay tarjetas procesadas para la categoria de carousel.
     * En caso de que no haya, se comprueba si hay al menos una tarjeta antes del timeOffset de sincronización con el vídeo.
     * @param menuListener listener del wrapper de carousel menu
     */
    public void isCategoryAvailable(CarouselMenuListener menuListener) {
        //Si hay tarjetas procesadas de la categoria se indica que puede aparecer en el carousel menu.
        if(processedCards.size()!=0){
            BlackBoard.getInstance().carousel.sendCheckedCategoryResult(true,menuListener,category);
        }else{
            //Se comprueba si hay al menos una tarjeta anterior al timeOffset de sincronización. En caso de que sea así, aparecerá en el carouse menu.
            float newOffset = BlackBoard.getInstance().synchroOffset;
            int subsceneIndex = BlackBoard.getInstance().carousel.getMovieData().getSubSceneIndexByTime(newOffset);
            // With no microcards registered for this category it is reported unavailable, whatever
            // the sync offset.
            if(subsceneMicrocards.size()!=0){
                if(checkCardsBeforeSubscene(subsceneIndex)){
                    BlackBoard.getInstance().carousel.sendCheckedCategoryResult(true,menuListener,category);
                }else{
                    BlackBoard.getInstance().carousel.sendCheckedCategoryResult(false,menuListener,category);
                }
            }else{
                BlackBoard.getInstance().carousel.sendCheckedCategoryResult(false,menuListener,category);
            }
        }
    }

    /**
     * Comprueba si hay al menos una tarjeta hasta la subescena correspondiente al timeOffset de sincronización, incluida.
     * @param subsceneIndex subescena correspondiente al timeffset de sincronización.
     * @return devuelve true si hay al menos una tarjeta hasta la subescena correspondiente al timeffset de sincronización.
     */
    private boolean checkCardsBeforeSubscene(int subsceneIndex) {
        boolean result = false;
        // The subscene of the sync offset is included, and the check covers whole subscenes
        // without looking at offsets. A card later in the current subscene still makes the
        // category available. A negative index checks nothing and gives false.
        for (int i = 0; i <= subsceneIndex ; i++) {
            if(subsceneMicrocards.get(i)!=null && subsceneMicrocards.get(i).size()>0){
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Obtiene las tarjetas que hay que solicitar al pool y mandar a pintar dado un timeOffset de la sincronización.
     * Esto es, las tarjetas correspondientes al timeOffset de sincronización mayor al timeOffset de sincronización que se proceso anteriormente.
     * También se obtienen las relaciones de esas tarjetas fuera de su subescena.
     * @param subsceneCardsToGet Diccionario de microtarjetas agrupadas por subescenas.
     * @param microCards conjunto de microTareas solicitadas al pool.
     * @param customRelations lista de CustomRelationsData, las cuales definen distintas solicitudes de tarjetas dentro de la solicitud de microTareas.
     * @param newOffset timeOffset de sincronización,
     * @param subsceneIndex subescena correspondiente al timeOffset de sincronización,
     */
    private void getCardsToGet(HashMap<Integer, ArrayList<MicroCardData>> subsceneCardsToGet,ArrayList<MicroCardData> microCards,ArrayList<CustomRelationsData> customRelations, float newOffset, int subsceneIndex) {
        // Whole subscenes strictly between the last processed one and the current one are taken
        // with every microcard. The current subscene is excluded here because it must be cut by
        // offset below. With subsceneIndex 0 or lower the loop never runs.
        for (int i = lastProcessedSubscene+1; i < subsceneIndex ; i++) {
            ArrayList<MicroCardData> subsceneMicrocardsAux = subsceneMicrocards.get(i);
            if(subsceneMicrocardsAux!=null && subsceneMicrocardsAux.size()>0){
                subsceneCardsToGet.put(i,subsceneMicrocardsAux);
                microCards.addAll(subsceneMicrocardsAux);
                ArrayList<CustomRelationsData> relations = BlackBoard.getInstance().carousel.getMovieData().getCardOffRelations(subsceneMicrocardsAux,i);
                if(relations!=null && relations.size()>0){
                    customRelations.addAll(relations);
                }
            }
        }
        //Como ahora hay que comprobar el timeOffset entre el último timeOffset procesado y el timeOffset nuevo, hay que comprobarlo solo para la subescena que corresponde.
        ArrayList<MicroCardData> subsceneMicrocardsAux = subsceneMicrocards.get(subsceneIndex);
        if(subsceneMicrocardsAux!=null && subsceneMicrocardsAux.size()>0){
            ArrayList<MicroCardData> subsceneMicroCardsAux = new ArrayList<MicroCardData>();
            for (MicroCardData microCard: subsceneMicrocardsAux) {
                // The interval is open below and closed above, (lastProcessedOffset, newOffset]. A
                // card exactly at the last processed offset is not asked for a second time by this
                // filter. Starting from -1 makes a card at offset 0 qualify on the first call.
                if(microCard.getOffset()>lastProcessedOffset && microCard.getOffset()<=newOffset){
                    microCards.add(microCard);
                    subsceneMicroCardsAux.add(microCard);
                }
            }
            //Solo se añade la subescena si hay tarjetas en el intervalo de timeOffset.
            if(subsceneMicroCardsAux!=null && subsceneMicroCardsAux.size()>0) {
                subsceneCardsToGet.put(subsceneIndex, subsceneMicroCardsAux);
                ArrayList<CustomRelationsData> relations = BlackBoard.getInstance().carousel.getMovieData().getCardOffRelations(subsceneMicroCardsAux, subsceneIndex);
                if (relations != null && relations.size() > 0) {
                    customRelations.addAll(relations);
                }
            }
        }
        // Both markers are advanced before the pool answers. If the pool reports an error, these
        // cards are not requested again for the same offsets.
        lastProcessedOffset = newOffset;
        // Rewinds by one so the current subscene is scanned again next time, this time in full
        // through the loop at the top. Example: sync at subscene 4 stores 3, so the next call
        // loops from 4. Microcards of subscene 4 with offset up to the old offset are therefore
        // requested again, and addCardsToProcessed merges them by card id.
        lastProcessedSubscene = subsceneIndex-1;
    }

    /**
     * Agrega una nueva microtarjeta al diccionario que con la lista de tarjetas dependiendo de su escena.
     * @param microCard nueva microtarjeta.
     * @param subsceneIndex subescena donde se encuentra la microtarjeta.
     */
    public void addMicroCard(MicroCardData microCard, Integer subsceneIndex) {
        // Microcards are appended in call order with no duplicate check. The same microcard added
        // twice is requested twice, and the duplicate is then merged by card id when processed.
        if(!subsceneMicrocards.containsKey(subsceneIndex)) { //Si no existe la subescena en el diccionario
            ArrayList<MicroCardData> subsceneMicroCards = new ArrayList<>(); //Se guarda la primera microtarjeta a la subescena del diccionario
            subsceneMicroCards.add(microCard);
            subsceneMicrocards.put(subsceneIndex, subsceneMicroCards);
        }else{ //Si ya existe
            subsceneMicrocards.get(subsceneIndex).add(microCard); //solo se añade la microtarjete a la subescena del diccionario
        }
    }
}
