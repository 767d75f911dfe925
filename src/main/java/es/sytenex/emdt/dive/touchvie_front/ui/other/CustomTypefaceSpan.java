package es.sytenex.emdt.dive.touchvie_front.ui.other;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Span that draws its text with the given typeface (used to mix fonts inside one text view).
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {

    private final Typeface typeface;

    public CustomTypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // Measuring and drawing use the same typeface, so the line widths match the glyphs
        // actually drawn.
        apply(paint);
    }

    private void apply(Paint paint) {
        // A null typeface leaves the paint's current face untouched.
        if (typeface != null)
            paint.setTypeface(typeface);
    }
}
