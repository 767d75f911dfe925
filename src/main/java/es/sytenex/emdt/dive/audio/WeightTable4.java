package es.sytenex.emdt.dive.audio;

/**
 * Weights of the fifth of eight frequency bands (see WeightTable0).
 */
class WeightTable4 {

    /**
     * Nonzero from about 701 Hz to 1857 Hz, peaking at 1141 Hz.
     */
    static final double[] weights = WeightTable0.band(4);
}
