package es.sytenex.emdt.dive.ui.utils.waveform.helpers;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;

/**
 * Resolves a text size from the currently-assigned text appearance.
 */
public final class TextSizeResolver {

    /**
     * Resolve the size of the small text appearance.
     *
     * @param context Context reference.
     * @return Text size, in pixels.
     */
    public static float getSmallTextSize(final Context context) {
        final TypedValue typedValue = new TypedValue();
        // Passing true resolves references, so data holds the final style resource id of the small
        // text appearance.
        context.getTheme().resolveAttribute(android.R.attr.textAppearanceSmall, typedValue, true);

        final int[] textSizeAttrs = new int[]{android.R.attr.textSize};
        // Reads only textSize from that style; the TypedArray must be recycled once read.
        final TypedArray array = context.obtainStyledAttributes(typedValue.data, textSizeAttrs);

        // Yields -1 when the style defines no text size, so callers can see a negative result.
        final float textSize = array.getDimensionPixelSize(0, -1);
        array.recycle();

        return textSize;
    }
}
