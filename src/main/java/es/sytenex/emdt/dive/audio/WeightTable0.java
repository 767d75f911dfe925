package es.sytenex.emdt.dive.audio;

/**
 * Weights of the first of eight frequency bands, one per bin of a 4096-point FFT at 44100 Hz
 * (2048 bins of about 10.77 Hz). The bands are triangles on a logarithmic scale from 100 Hz to
 * 8000 Hz: band n rises from edge n to edge n+1 and falls to edge n+2, and is 0 elsewhere.
 */
class WeightTable0 {

    static final double[] weights = band(0);

    /**
     * @param n band number, 0 to 7
     * @return the 2048 weights of that band
     */
    static double[] band(int n) {
        // Example for band 0: low = 100 Hz, centre ≈ 162.7 Hz, high ≈ 264.8 Hz. Each edge is
        // 80^(1/9) ≈ 1.627 times the one before, so edge(9) = 100 × 80 = 8000 Hz.
        double low = edge(n), centre = edge(n + 1), high = edge(n + 2);
        double[] result = new double[2048];
        for (int i = 0; i < result.length; i++) {
            // Bin width is 44100 / 4096 ≈ 10.77 Hz. For example, bin 10 is 107.7 Hz, and band 0
            // gives it (107.7 - 100) / 62.7 ≈ 0.12. From bin 744 (about 8010 Hz) up, every band is
            // 0.
            double f = i * 44100.0 / 4096;
            // The low end is open and the centre is closed. A bin exactly at the centre gets 1,
            // and one exactly at low or high gets 0.
            if (f > low && f <= centre) {
                result[i] = (f - low) / (centre - low);
            } else if (f > centre && f < high) {
                // Where band n falls, band n + 1 rises over the same two edges, so the two weights
                // there add up to 1.
                result[i] = (high - f) / (high - centre);
            }
        }
        return result;
    }

    private static double edge(int k) {
        return 100 * Math.pow(80, k / 9.0);
    }
}
