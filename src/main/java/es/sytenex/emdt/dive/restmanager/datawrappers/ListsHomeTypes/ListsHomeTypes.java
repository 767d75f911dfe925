/*
 * String constants naming the home list kinds, grouped in the inner class ListHomeTypes and
 * referenced as ListsHomeTypes.ListHomeTypes.CARD.
 */
package es.sytenex.emdt.dive.restmanager.datawrappers.ListsHomeTypes;

public class ListsHomeTypes {
    public class ListHomeTypes {
        public static final String TV_EVENT = "tv_event";
        public static final String CURRENT_EVENT = "current_event";
        public static final String CARD = "card";
    }
}
