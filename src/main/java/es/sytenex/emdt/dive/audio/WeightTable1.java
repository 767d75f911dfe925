package es.sytenex.emdt.dive.audio;

/**
 * Weights of the second of eight frequency bands (see WeightTable0).
 */
class WeightTable1 {

    /**
     * Nonzero from about 163 Hz to 431 Hz, peaking at 265 Hz.
     */
    static final double[] weights = WeightTable0.band(1);
}
