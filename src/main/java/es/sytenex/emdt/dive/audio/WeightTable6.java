package es.sytenex.emdt.dive.audio;

/**
 * Weights of the seventh of eight frequency bands (see WeightTable0).
 */
class WeightTable6 {

    /**
     * Nonzero from about 1857 Hz to 4916 Hz, peaking at 3021 Hz.
     */
    static final double[] weights = WeightTable0.band(6);
}
