package es.sytenex.emdt.dive.audio;

/**
 * Weights of the third of eight frequency bands (see WeightTable0).
 */
class WeightTable2 {

    /**
     * Nonzero from about 265 Hz to 701 Hz, peaking at 431 Hz.
     */
    static final double[] weights = WeightTable0.band(2);
}
