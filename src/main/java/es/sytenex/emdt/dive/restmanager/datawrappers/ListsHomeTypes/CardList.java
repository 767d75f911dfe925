/*
 * Home list whose items are CardDetail objects; getItems returns the held list itself as JSON
 * property "items", and setData replaces it without copying.
 */
package es.sytenex.emdt.dive.restmanager.datawrappers.ListsHomeTypes;

import com.fasterxml.jackson.annotation.JsonProperty;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.restmanager.datawrappers.ListsHome;

import java.util.ArrayList;

public class CardList extends ListsHome {

    ArrayList<CardDetail> items;

    @JsonProperty("items")
    public ArrayList<CardDetail> getItems() {
        return  items;
    }

    public void setData(ArrayList<CardDetail> items) {
        this.items = items;
    }
}
