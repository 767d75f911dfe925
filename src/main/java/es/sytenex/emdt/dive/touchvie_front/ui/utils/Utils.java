package es.sytenex.emdt.dive.touchvie_front.ui.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

import es.sytenex.emdt.dive.ui.utils.UiUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers of the card front: fonts, colours, screen size and the text formats of the card
 * headers. Fonts and colours come from the app's UiUtils, which loads the same asset fonts.
 */
public class Utils {

    public enum TypeFaces {
        LATO_REGULAR, LATO_SEMIBOLD, LATO_BOLD, LATO_BLACK, LATO_LIGHT, LATO_ITALIC, FRONTAGE_REGULAR, FRONTAGE_BOLD
    }

    public enum ScreenAxis {
        X, Y
    }

    public enum ErrorCode {
        no_main_error
    }

    public static Typeface getFont(Context context, TypeFaces font) {
        // Each constant name must also exist in UiUtils.FontType, or valueOf throws
        // IllegalArgumentException.
        return UiUtils.getTypeface(context, UiUtils.FontType.valueOf(font.name()));
    }

    public static int getColor(Context context, int colorRes) {
        return UiUtils.getCompatColor(context, colorRes);
    }

    /**
     * Size of the screen in pixels along the given axis.
     */
    public static int getSize(Context context, ScreenAxis axis) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Uses the current display metrics, so width and height swap when the orientation changes.
        return axis == ScreenAxis.X ? metrics.widthPixels : metrics.heightPixels;
    }

    /**
     * Local time of day of an epoch time in milliseconds, as HH:mm.
     */
    public static String convertMillisToHHMM(long millis) {
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe. It
        // uses the default time zone, so 0 gives "01:00" in a UTC+1 zone.
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Genre keys are shown as words: "science_fiction" gives "Science fiction".
     */
    public static String getGenre(String genreId, Context context) {
        // Null or empty input gives an empty string. Only the first letter is changed; context is
        // unused.
        if (genreId == null || genreId.length() == 0)
            return "";
        final String words = genreId.replace('_', ' ');
        return words.substring(0, 1).toUpperCase(Locale.getDefault()) + words.substring(1);
    }

    /**
     * A runtime in minutes as "1h 52min", or "45min" under an hour.
     */
    public static String getTimeFromMinutes(int minutes, Context context) {
        if (minutes < 60)
            return minutes + "min";
        // Integer division: 112 gives "1h 52min" and 120 gives "2h 0min". Negative values are
        // below 60 and print as they are.
        return (minutes / 60) + "h " + (minutes % 60) + "min";
    }

    public static String getChapterAndSeason(int chapter, int season) {
        // Season comes first, padded to two digits: (3, 1) gives "S01E03", while 100 prints three
        // digits. Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "S%02dE%02d", season, chapter);
    }

    public static String getError(ErrorCode code) {
        switch (code) {
            case no_main_error:
                return "The card detail config has no \"main\" section";
            default:
                // Any code without its own message returns its constant name.
                return code.name();
        }
    }
}
