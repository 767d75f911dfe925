package es.sytenex.emdt.dive.audio;

/**
 * Weights of the eighth of eight frequency bands (see WeightTable0).
 */
class WeightTable7 {

    /**
     * Nonzero from about 3021 Hz to 8000 Hz, peaking at 4916 Hz.
     */
    static final double[] weights = WeightTable0.band(7);
}
