/*
 * Stand-in for the app's backend (local test server, not the real service).
 * Peak extraction done the way the app's sync/SyncProcessor does it, so reference peaks and
 * uploaded peaks are comparable.
 */
package stubserver;

import org.jtransforms.fft.DoubleFFT_1D;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Frames of 3969 samples every 248.0625 samples (frame k starts at floor(k * 248.0625)), Hann
 * window, 4096-point FFT, energy = weighted sum of the magnitudes of bins 0..2047, each energy
 * normalised as (e - median) / sample std over the last 20 energies (the first 20 together), and one
 * peak per 20 normalised values: the largest, at time index * 0.005625 s. The server weighs every
 * bin alike; the reference soundtrack is made so that its peaks do not hang on the weighting.
 */
public class PeakExtractor {

    /** Changes when the extraction changes, so that cached reference peaks are made again. */
    static final String VERSION = "1";
    static final int WINDOW = 3969;
    static final double HOP = 248.0625;
    static final int FFT_SIZE = 4096;
    static final int SPAN = 20;
    static final double FRAME_SECONDS = 0.005625;

    public static class Peak {
        public final double time;
        public final double value;

        public Peak(double time, double value) {
            this.time = time;
            this.value = value;
        }
    }

    private final double[] hann = new double[WINDOW];

    public PeakExtractor() {
        for (int i = 0; i < WINDOW; i++) {
            hann[i] = 0.5 * (1 - Math.cos(2 * Math.PI * i / (WINDOW - 1)));
        }
    }

    /** Peaks of the signal, times in seconds from its first sample. */
    public List<Peak> extract(final short[] signal) {
        int count = 0;
        while ((long) Math.floor(count * HOP) + WINDOW <= signal.length) {
            count++;
        }
        final int frames = count;
        final double[] energies = new double[frames];
        // The frames' energies are independent of each other: shared out over the processors.
        final int workers = Math.max(1, Runtime.getRuntime().availableProcessors());
        Thread[] threads = new Thread[workers];
        for (int w = 0; w < workers; w++) {
            final int from = (int) ((long) frames * w / workers);
            final int to = (int) ((long) frames * (w + 1) / workers);
            threads[w] = new Thread(new Runnable() {
                @Override
                public void run() {
                    energies(signal, from, to, energies);
                }
            });
            threads[w].start();
        }
        for (Thread thread : threads) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        double[] normalized = normalize(energies);
        List<Peak> peaks = new ArrayList<>();
        for (int block = 0; (block + 1) * SPAN <= normalized.length; block++) {
            int best = block * SPAN;
            for (int i = best + 1; i < (block + 1) * SPAN; i++) {
                if (normalized[i] > normalized[best]) {
                    best = i;
                }
            }
            peaks.add(new Peak(best * FRAME_SECONDS, normalized[best]));
        }
        return peaks;
    }

    private void energies(short[] signal, int from, int to, double[] energies) {
        DoubleFFT_1D fft = new DoubleFFT_1D(FFT_SIZE);
        double[] buffer = new double[FFT_SIZE];
        for (int k = from; k < to; k++) {
            int start = (int) Math.floor(k * HOP);
            Arrays.fill(buffer, 0);
            for (int i = 0; i < WINDOW; i++) {
                buffer[i] = signal[start + i] * hann[i];
            }
            fft.realForward(buffer);
            // Packed layout: buffer[0] = bin 0, buffer[2k], buffer[2k+1] = bin k.
            double energy = Math.abs(buffer[0]);
            for (int bin = 1; bin < FFT_SIZE / 2; bin++) {
                double re = buffer[2 * bin];
                double im = buffer[2 * bin + 1];
                energy += Math.sqrt(re * re + im * im);
            }
            energies[k] = energy;
        }
    }

    private static double[] normalize(double[] energies) {
        if (energies.length < SPAN) {
            return new double[0];
        }
        double[] out = new double[energies.length];
        double[] first = stats(energies, 0);
        for (int i = 0; i < SPAN; i++) {
            out[i] = first[1] == 0 ? 0 : (energies[i] - first[0]) / first[1];
        }
        for (int end = SPAN + 1; end <= energies.length; end++) {
            double[] window = stats(energies, end - SPAN);
            out[end - 1] = window[1] == 0 ? 0 : (energies[end - 1] - window[0]) / window[1];
        }
        return out;
    }

    /** Median and sample standard deviation of 20 energies from index from. */
    private static double[] stats(double[] energies, int from) {
        double[] window = Arrays.copyOfRange(energies, from, from + SPAN);
        double mean = 0;
        for (double e : window) {
            mean += e;
        }
        mean /= SPAN;
        double squares = 0;
        for (double e : window) {
            squares += (e - mean) * (e - mean);
        }
        Arrays.sort(window);
        return new double[] {(window[SPAN / 2] + window[SPAN / 2 - 1]) / 2, Math.sqrt(squares / (SPAN - 1))};
    }
}
