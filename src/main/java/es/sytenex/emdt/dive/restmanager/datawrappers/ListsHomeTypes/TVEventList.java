/*
 * Home list holding TVEventData items; Jackson reads getItems as the "items" property, and setData
 * stores the passed list directly, so later changes to it show through.
 */
package es.sytenex.emdt.dive.restmanager.datawrappers.ListsHomeTypes;

import com.fasterxml.jackson.annotation.JsonProperty;

import es.sytenex.emdt.dive.backend.TVEventData;
import es.sytenex.emdt.dive.restmanager.datawrappers.ListsHome;

import java.util.ArrayList;

public class TVEventList extends ListsHome {

    ArrayList<TVEventData> items;

    @JsonProperty("items")
    public ArrayList<TVEventData> getItems() {
        return  items;
    }

    public void setData(ArrayList<TVEventData> items) {
        this.items = items;
    }
}
