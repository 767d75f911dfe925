package es.sytenex.emdt.dive.wrapper.datawrappers;

import java.io.Serializable;

/**
 * A filmography entry of a legacy CardData; no field of it is read.
 */
public class FilmographyData implements Serializable {
}
