/*
 * Gathers the eight frequency-weighting arrays of WeightTable0 to WeightTable7 under one class.
 * Each field refers to the same array as its source, so a change made through either name is seen
 * through both.
 */
package es.sytenex.emdt.dive.audio;

public class WeightTables {

	// Frequency-weighting tables
	public static final double[] bandWeights0 = WeightTable0.weights;
	public static final double[] bandWeights1 = WeightTable1.weights;
	public static final double[] bandWeights2 = WeightTable2.weights;
	public static final double[] bandWeights3 = WeightTable3.weights;
	public static final double[] bandWeights4 = WeightTable4.weights;
	public static final double[] bandWeights5 = WeightTable5.weights;
	public static final double[] bandWeights6 = WeightTable6.weights;
	public static final double[] bandWeights7 = WeightTable7.weights;	

}
