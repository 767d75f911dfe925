package es.sytenex.emdt.dive.wrapper.datawrappers;

import java.io.Serializable;

/**
 * The subject of a legacy feed entry or notification; no field of it is read.
 */
public class SubjectData implements Serializable {
}
