package es.sytenex.emdt.dive.restmanager.datawrappers.ListsHomeTypes;

import com.b.a.a.r;

import es.sytenex.emdt.dive.backend.TVEventData;
import es.sytenex.emdt.dive.restmanager.datawrappers.ListsHome;

import java.util.ArrayList;

/**
 * Home list whose items are TVEventData entries, read from the "items" property by the annotated
 * getter.
 */
public class TVEventList extends ListsHome {

    ArrayList<TVEventData> items;

    @r(a = "items")
    public ArrayList<TVEventData> getItems() {
        return  items;
    }

    public void setData(ArrayList<TVEventData> items) {
        this.items = items;
    }
}
