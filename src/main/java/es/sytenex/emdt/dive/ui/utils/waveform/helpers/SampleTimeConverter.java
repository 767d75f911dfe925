/*
 * Converts an interleaved sample count to milliseconds per channel, using long arithmetic before
 * truncating.
 */
package es.sytenex.emdt.dive.ui.utils.waveform.helpers;

public final class SampleTimeConverter {

    public static int toMilliseconds(final int samples, final int samplesPerSecond, final int channels) {
        return (int) ((long) samples / channels * 1000 / samplesPerSecond);
    }
}
