package es.sytenex.emdt.dive.restmanager.datawrappers.ListsHomeTypes;

import com.b.a.a.r;

import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.restmanager.datawrappers.ListsHome;

import java.util.ArrayList;

/**
 * Home list whose items are MiniCard entries, read from the "items" property by the annotated
 * getter.
 */
public class MiniCardList extends ListsHome {

    ArrayList<MiniCard> items;

    @r(a = "items")
    public ArrayList<MiniCard> getItems() {
        return  items;
    }

    public void setData(ArrayList<MiniCard> items) {
        this.items = items;
    }
}
