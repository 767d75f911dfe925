package es.sytenex.emdt.dive.audio;

/**
 * Weights of the sixth of eight frequency bands (see WeightTable0).
 */
class WeightTable5 {

    /**
     * Nonzero from about 1141 Hz to 3021 Hz, peaking at 1857 Hz.
     */
    static final double[] weights = WeightTable0.band(5);
}
