/*
 * Maps each CardData2 card, in input order, to one carousel cell whose class depends on the card's
 * type, which is read from its MiniCard through TypeOfCard.getTypeOfCard. Paired types share a
 * cell class, and any unlisted type falls back to GenericCell. Each cell then receives its card
 * and the card's position as its scene number.
 */
package es.sytenex.emdt.dive.touchvie_front.logic;

import android.content.Context;

import es.sytenex.emdt.dive.backend.TypeOfCard;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.backend.carddetail.relations.SingleRel;
import es.sytenex.emdt.dive.touchvie_client.model.CardData2;
import es.sytenex.emdt.dive.touchvie_front.ui.cells.CarouselCell;
import es.sytenex.emdt.dive.touchvie_front.ui.cells.GenericCell;
import es.sytenex.emdt.dive.touchvie_front.ui.cells.HomeCell;
import es.sytenex.emdt.dive.touchvie_front.ui.cells.LocationCell;
import es.sytenex.emdt.dive.touchvie_front.ui.cells.PersonCell;
import es.sytenex.emdt.dive.touchvie_front.ui.cells.SongCell;
import es.sytenex.emdt.dive.touchvie_front.ui.cells.TriviaCell;

import java.util.ArrayList;

public class CarouselLogic {

    private Context context;

    public CarouselLogic(Context context){
        this.context = context;
    }

    /**
     * An empty list gives an empty result, and a null list throws at the size call.
     */
    public ArrayList<CarouselCell> processData(ArrayList<CardData2> cellElements){
        ArrayList<CarouselCell> carouselCells = new ArrayList<>();

        for (int i = 0; i < cellElements.size(); i++) {
            CardData2 element = cellElements.get(i);

            // If getTypeOfCard returns null here, the switch throws NullPointerException.
            TypeOfCard elementType = TypeOfCard.getTypeOfCard(element.getMiniCard().getType());
            CarouselCell cell;
            switch (elementType){
                case HOME :
                    // A home card only gets its own cell when its first off-relation carries data
                    if(element.getRelationsOfType("home_off_relation") != null &&
                            element.getRelationsOfType("home_off_relation").size() > 0){
                        // Both casts require the first home_off_relation entry to be a SingleRel.
                        Relation relation = (Relation) element.getRelationsOfType("home_off_relation").get(0);
                        // Example: data of length 2 gives a HomeCell, while a null entry, null
                        // data or a zero-length array gives a GenericCell.
                        if(relation != null && ((SingleRel) relation).getData() != null &&
                                ((SingleRel) relation).getData().length > 0){
                            cell = new HomeCell();
                        } else {
                            cell = new GenericCell();
                        }
                    } else {
                        // A null or empty home_off_relation lookup also gives a GenericCell.
                        cell = new GenericCell();
                    }
                    break;
                case PERSON:
                case CHARACTER:
                    cell = new PersonCell();
                    break;
                case SONG:
                    cell = new SongCell();
                    break;
                case TRIVIA:
                case REFERENCE:
                    cell = new TriviaCell();
                    break;
                case LOCATION:
                    cell = new LocationCell();
                    break;
                default:
                    cell = new GenericCell();
                    break;
            }

            cell.setCard(element);
            cell.setSceneNr(element.getPosition());

            carouselCells.add(cell);
        }

        // Index i of the result holds the cell built from card i.
        return carouselCells;
    }
}
