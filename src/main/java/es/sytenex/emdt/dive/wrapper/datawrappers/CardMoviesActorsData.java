package es.sytenex.emdt.dive.wrapper.datawrappers;

import java.io.Serializable;

/**
 * An actor entry of a legacy CardData (actor_list); no field of it is read.
 */
public class CardMoviesActorsData implements Serializable {
}
