package es.sytenex.emdt.dive.audio;

/**
 * Weights of the fourth of eight frequency bands (see WeightTable0).
 */
class WeightTable3 {

    /**
     * Nonzero from about 431 Hz to 1141 Hz, peaking at 701 Hz.
     */
    static final double[] weights = WeightTable0.band(3);
}
