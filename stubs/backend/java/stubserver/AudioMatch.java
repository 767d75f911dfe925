/*
 * Stand-in for the app's backend (local test server, not the real service).
 * Finds where the peaks uploaded by the app fit best in a movie's reference peaks.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Only the strong peaks (normalised value at least {@link #STRONG}, the onsets of the chords) take
 * part. Every pairing of an uploaded onset with a reference onset proposes a shift; the shift under
 * which the most onsets pair up wins: uploaded onsets landing within {@link #TOLERANCE} s of a
 * reference onset, as a share of the uploaded onsets or of the reference onsets in the span the upload
 * covers, whichever are more. It must reach {@link #MIN_SHARE}, with {@link #MIN_ONSETS} pairs at
 * least. The answer is the median difference of the pairs.
 */
public final class AudioMatch {

    static final double STRONG = 3.0;
    static final double TOLERANCE = 0.025;
    static final double MIN_SHARE = 0.7;
    static final int MIN_ONSETS = 6;

    private AudioMatch() {
    }

    /** The movie second at the upload's time 0, or null when the peaks fit nowhere. */
    public static Double offset(double[] times, double[] values, List<PeakExtractor.Peak> reference) {
        List<Double> uploaded = new ArrayList<>();
        for (int i = 0; i < times.length && i < values.length; i++) {
            if (values[i] >= STRONG) {
                uploaded.add(times[i]);
            }
        }
        List<Double> known = new ArrayList<>();
        for (PeakExtractor.Peak peak : reference) {
            if (peak.value >= STRONG) {
                known.add(peak.time);
            }
        }
        if (uploaded.size() < MIN_ONSETS || known.isEmpty()) {
            return null;
        }
        double[] onsets = new double[known.size()];
        for (int i = 0; i < onsets.length; i++) {
            onsets[i] = known.get(i);
        }

        // Every pairing votes for its shift, in bins of TOLERANCE; the best-voted bins (with their
        // neighbours) are then counted exactly.
        Map<Long, Integer> votes = new HashMap<>();
        for (double up : uploaded) {
            for (double ref : onsets) {
                Long bin = (long) Math.floor((ref - up) / TOLERANCE);
                Integer n = votes.get(bin);
                votes.put(bin, n == null ? 1 : n + 1);
            }
        }
        int most = 0;
        for (int n : votes.values()) {
            most = Math.max(most, n);
        }
        Set<Long> candidates = new HashSet<>();
        for (Map.Entry<Long, Integer> vote : votes.entrySet()) {
            if (vote.getValue() == most) {
                candidates.add(vote.getKey() - 1);
                candidates.add(vote.getKey());
                candidates.add(vote.getKey() + 1);
            }
        }
        double bestScore = 0;
        double bestShift = 0;
        double first = uploaded.get(0);
        double last = uploaded.get(uploaded.size() - 1);
        for (double up : uploaded) {
            for (double ref : onsets) {
                double shift = ref - up;
                if (!candidates.contains((long) Math.floor(shift / TOLERANCE))) {
                    continue;
                }
                int fit = 0;
                for (double u : uploaded) {
                    if (near(onsets, u + shift)) {
                        fit++;
                    }
                }
                // Reference onsets in the span the upload covers: each one should have been heard.
                int expected = 0;
                for (double ref2 : onsets) {
                    if (ref2 >= first + shift - TOLERANCE && ref2 <= last + shift + TOLERANCE) {
                        expected++;
                    }
                }
                double score = fit >= MIN_ONSETS ? (double) fit / Math.max(uploaded.size(), expected) : 0;
                if (score > bestScore) {
                    bestScore = score;
                    bestShift = shift;
                }
            }
        }
        if (bestScore < MIN_SHARE) {
            return null;
        }
        // Refine: the median of the differences of the pairs that fit under the winning shift.
        List<Double> differences = new ArrayList<>();
        for (double u : uploaded) {
            double ref = nearest(onsets, u + bestShift);
            if (Math.abs(ref - (u + bestShift)) <= TOLERANCE) {
                differences.add(ref - u);
            }
        }
        double[] sorted = new double[differences.size()];
        for (int i = 0; i < sorted.length; i++) {
            sorted[i] = differences.get(i);
        }
        Arrays.sort(sorted);
        double median = sorted.length % 2 == 1 ? sorted[sorted.length / 2]
                : (sorted[sorted.length / 2 - 1] + sorted[sorted.length / 2]) / 2;
        return Math.round(median * 1000) / 1000.0;
    }

    private static boolean near(double[] onsets, double t) {
        return Math.abs(nearest(onsets, t) - t) <= TOLERANCE;
    }

    private static double nearest(double[] onsets, double t) {
        int i = Arrays.binarySearch(onsets, t);
        if (i >= 0) {
            return onsets[i];
        }
        i = -i - 1;
        if (i == 0) {
            return onsets[0];
        }
        if (i == onsets.length) {
            return onsets[onsets.length - 1];
        }
        return t - onsets[i - 1] < onsets[i] - t ? onsets[i - 1] : onsets[i];
    }
}
