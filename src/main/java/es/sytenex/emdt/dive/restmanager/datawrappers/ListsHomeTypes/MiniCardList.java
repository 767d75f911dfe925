/*
 * Home list whose items are MiniCard objects; getItems returns the stored list itself under JSON
 * name "items", and setData swaps in the given list.
 */
package es.sytenex.emdt.dive.restmanager.datawrappers.ListsHomeTypes;

import com.fasterxml.jackson.annotation.JsonProperty;

import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.restmanager.datawrappers.ListsHome;

import java.util.ArrayList;

public class MiniCardList extends ListsHome {

    ArrayList<MiniCard> items;

    @JsonProperty("items")
    public ArrayList<MiniCard> getItems() {
        return  items;
    }

    public void setData(ArrayList<MiniCard> items) {
        this.items = items;
    }
}
