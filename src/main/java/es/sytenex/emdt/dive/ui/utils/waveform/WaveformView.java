/*
 * Keeps the last array passed to setSamples in a volatile field and asks for a redraw with
 * postInvalidate, which works off the main thread. onDraw reads the field once, so a concurrent
 * update cannot swap arrays in the middle of a draw. Peaks come from PeakExtractor with at most
 * one bucket per pixel column. The channel count and sample rate affect only the millisecond
 * label, which SampleTimeConverter computes.
 */
package es.sytenex.emdt.dive.ui.utils.waveform;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import es.sytenex.emdt.dive.ui.utils.waveform.helpers.PeakExtractor;
import es.sytenex.emdt.dive.ui.utils.waveform.helpers.SampleTimeConverter;
import es.sytenex.emdt.dive.ui.utils.waveform.helpers.TextSizeResolver;

/**
 * Draws the latest block of recorded samples as a waveform, one vertical line per pixel column
 * from the block's maximum to its minimum, with the length of the block in milliseconds.
 * setSamples may be called from any thread.
 */
public class WaveformView extends View {

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Defaults of one channel at 44100 Hz apply until the setters are called.
     */
    private int channels = 1;
    private int sampleRate = 44100;
    private volatile short[] samples;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(TextSizeResolver.getSmallTextSize(context));
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setSamples(short[] samples) {
        this.samples = samples;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A single read of the volatile field; the rest of the draw uses this local copy.
        short[] data = samples;
        int width = getWidth();
        // Nothing is drawn for a missing or empty block, or before the view has a width.
        if (data == null || data.length == 0 || width <= 0) {
            return;
        }
        float middle = getHeight() / 2f;
        // Maps a full-scale sample to half the height, e.g. height 200 gives middle 100, and a
        // sample of 32767 lands at y 0.
        float scale = middle / Short.MAX_VALUE;
        // Never more columns than samples, e.g. 100 samples on a 300 px view give 100 peaks and a
        // step of 3 px.
        short[][] peaks = PeakExtractor.computePeaks(data, Math.min(width, data.length));
        float step = (float) width / peaks.length;
        for (int i = 0; i < peaks.length; i++) {
            // Values are subtracted from the middle because screen y grows downward, so index 0
            // (the maximum) goes above the middle and index 1 (the minimum) below it.
            canvas.drawLine(i * step, middle - peaks[i][0] * scale, i * step, middle - peaks[i][1] * scale, wavePaint);
        }
        // Drawing at y equal to the text size puts the label's baseline one text height below the
        // top edge.
        canvas.drawText(SampleTimeConverter.toMilliseconds(data.length, sampleRate, channels) + " ms",
                0, textPaint.getTextSize(), textPaint);
    }
}
