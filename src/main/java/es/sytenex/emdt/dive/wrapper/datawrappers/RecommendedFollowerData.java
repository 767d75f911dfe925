package es.sytenex.emdt.dive.wrapper.datawrappers;

import java.io.Serializable;

/**
 * A recommended user of the legacy Home2Data; no field of it is read.
 */
public class RecommendedFollowerData implements Serializable {
}
