package es.sytenex.emdt.dive.ui.utils.waveform.helpers;

import java.util.Arrays;

/**
 * Extract peaks from a set of audio samples.
 */
public final class PeakExtractor {

    /**
     * Compute an array of peaks from a sequence on a raw PCM stream.
     *
     * @param sampleData            Sample data in signed 16-bit PCM format.
     * @param peaksLength           The array length of peak data.
     * @return Peak data.
     */
    public static short[][] computePeaks(final short[] sampleData, final int peaksLength) {
        // A peaksLength of zero fails on the division below; a negative one fails on this
        // allocation.
        final short[][] ret = new short[peaksLength][];
        // Integer division drops the remainder, so trailing samples past peaksLength * blockSize
        // are never read; e.g. 1005 samples into 10 peaks gives blocks of 100 and skips the last
        // 5.
        final int blockSize = sampleData.length / peaksLength;

        for (int block = 0; block < peaksLength; block++) {
            // When sampleData is shorter than peaksLength, blockSize is 0 and every block is
            // empty.
            final short[] samples = Arrays.copyOfRange(sampleData, block * blockSize, Math.min((block + 1) * blockSize, sampleData.length));

            // Start from the opposite extremes so the first sample replaces both; an empty block
            // leaves max at Short.MIN_VALUE and min at Short.MAX_VALUE.
            short localMin = Short.MAX_VALUE, localMax = Short.MIN_VALUE;

            for (short sample : samples) {
                localMin = (short) Math.min(localMin, sample);
                localMax = (short) Math.max(localMax, sample);
            }

            // Each entry is ordered max first, then min.
            ret[block] = new short[]{localMax, localMin};
        }

        return ret;
    }
}
