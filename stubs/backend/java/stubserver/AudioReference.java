/*
 * Stand-in for the app's backend (local test server, not the real service).
 * The reference soundtrack of one movie of the data set, generated from the recipe in
 * data/audio.json, and the reference peaks taken from it.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The soundtrack is a quiet deterministic hiss with short loud chords (three tones) starting at
 * pseudo-random times. Every sample can be made on its own, so a test can play any part of it into
 * the app's microphone buffer: {@link #samples(double, int)}.
 */
public class AudioReference {

    public final String movieId;
    public final int sampleRate;
    public final double length;
    public final double timeRatio;
    private final String recipe;
    private final long seed;
    private final double[] toneHz;
    private final int toneAmplitude;
    private final int noiseAmplitude;
    private final int burstSamples;
    /** First sample of every chord, ascending. */
    private final long[] onsets;

    private volatile List<PeakExtractor.Peak> peaks;

    public AudioReference(String movieId, JsonNode recipe) {
        this.movieId = movieId;
        this.recipe = recipe.toString();
        sampleRate = recipe.path("sample_rate").asInt(44100);
        length = recipe.path("length").asDouble();
        timeRatio = recipe.path("time_ratio").asDouble(1.0);
        seed = recipe.path("seed").asLong();
        JsonNode tones = recipe.path("tone_hz");
        toneHz = new double[tones.size()];
        for (int i = 0; i < toneHz.length; i++) {
            toneHz[i] = tones.get(i).asDouble();
        }
        toneAmplitude = recipe.path("tone_amplitude").asInt();
        noiseAmplitude = recipe.path("noise_amplitude").asInt();
        burstSamples = (int) (recipe.path("burst_ms").asDouble() * sampleRate / 1000);
        double gapMin = recipe.path("gap_min_ms").asDouble() / 1000;
        double gapMax = recipe.path("gap_max_ms").asDouble() / 1000;

        // Chord start times: the first at gap_min, then a gap drawn between gap_min and gap_max.
        Random random = new Random(seed);
        List<Long> starts = new ArrayList<>();
        for (double t = gapMin; t < length; t += gapMin + random.nextDouble() * (gapMax - gapMin)) {
            starts.add(Math.round(t * sampleRate));
        }
        onsets = new long[starts.size()];
        for (int i = 0; i < onsets.length; i++) {
            onsets[i] = starts.get(i);
        }
    }

    /** PCM16 samples of the soundtrack from second {@code from}; silence outside the movie. */
    public short[] samples(double from, int count) {
        long first = Math.round(from * sampleRate);
        short[] out = new short[count];
        long total = Math.round(length * sampleRate);
        int burst = burstIndex(first);
        for (int i = 0; i < count; i++) {
            long n = first + i;
            if (n < 0 || n >= total) {
                continue;
            }
            while (burst + 1 < onsets.length && onsets[burst + 1] <= n) {
                burst++;
            }
            double value = noise(n);
            if (burst >= 0 && n - onsets[burst] < burstSamples) {
                double t = (double) (n - onsets[burst]) / sampleRate;
                double chord = 0;
                for (double hz : toneHz) {
                    chord += Math.sin(2 * Math.PI * hz * t);
                }
                value += toneAmplitude * chord / toneHz.length;
            }
            out[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(value)));
        }
        return out;
    }

    /** Index of the last chord starting at or before sample n, or -1. */
    private int burstIndex(long n) {
        int lo = 0;
        int hi = onsets.length - 1;
        int found = -1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            if (onsets[mid] <= n) {
                found = mid;
                lo = mid + 1;
            } else {
                hi = mid - 1;
            }
        }
        return found;
    }

    /** Hiss: a hash of the seed and the sample index, uniform in [-noise_amplitude, noise_amplitude]. */
    private double noise(long n) {
        long x = (n + 1) * 0x9E3779B97F4A7C15L ^ seed * 0xC2B2AE3D27D4EB4FL;
        x ^= x >>> 31;
        x *= 0xBF58476D1CE4E5B9L;
        x ^= x >>> 29;
        int span = 2 * noiseAmplitude + 1;
        return (int) Long.remainderUnsigned(x, span) - noiseAmplitude;
    }

    /** The reference peaks, or null while they are still being made. */
    public List<PeakExtractor.Peak> peaksIfReady() {
        return peaks;
    }

    /**
     * Makes the reference peaks of the whole soundtrack by the app's peak extraction, once. They
     * take a while, so they are kept in cacheDir (when given) under a name that holds the recipe's
     * hash, and read back from there by later starts.
     */
    public synchronized List<PeakExtractor.Peak> peaks(File cacheDir) throws IOException {
        if (peaks != null) {
            return peaks;
        }
        File cache = cacheDir == null ? null
                : new File(cacheDir, "peaks-" + movieId + "-" + Integer.toHexString((recipe + PeakExtractor.VERSION).hashCode()) + ".txt");
        List<PeakExtractor.Peak> made = new ArrayList<>();
        if (cache != null && cache.isFile()) {
            for (String line : Files.readAllLines(cache.toPath(), StandardCharsets.UTF_8)) {
                String[] pair = line.split(" ");
                made.add(new PeakExtractor.Peak(Double.parseDouble(pair[0]), Double.parseDouble(pair[1])));
            }
        } else {
            made = new PeakExtractor().extract(samples(0, (int) Math.round(length * sampleRate)));
            if (cache != null && (cacheDir.isDirectory() || cacheDir.mkdirs())) {
                StringBuilder text = new StringBuilder();
                for (PeakExtractor.Peak peak : made) {
                    text.append(peak.time).append(' ').append(peak.value).append('\n');
                }
                Files.write(cache.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        peaks = made;
        return peaks;
    }
}
