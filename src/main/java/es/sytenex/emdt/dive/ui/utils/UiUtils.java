/*
 * Static helpers for the UI layer: color lookup by API level, a lazily filled typeface cache,
 * keyboard hiding, email checks, duration formatting, snackbars and toasts, reading two raw JSON
 * resources, bitmap scaling and rotation, and menu icon tinting. Typefaces are created from assets
 * on first request and kept in static fields for the rest of the process. The short public methods
 * near the end only delegate to these helpers under other names, and string constants for content
 * types and sections close the class.
 */
package es.sytenex.emdt.dive.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.backend.carddetail.relations.ContentTypes;
import es.sytenex.emdt.dive.ui.activities.Dive;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UiUtils {
    public enum FontType {
        LATO_REGULAR, LATO_SEMIBOLD, LATO_BOLD, LATO_LIGHT, LATO_ITALIC, ZONAPRO_BOLD, ZONAPRO_EXTRABOLD,
        FRONTAGE_REGULAR, FRONTAGE_BOLD, LATO_BLACK
    }

    /**
     * One cache slot per font; each stays null until getTypeface first asks for that font, then
     * holds the same Typeface for every later caller.
     */
    private static Typeface latoRegularFont;
    private static Typeface latoSemiboldFont;
    private static Typeface latoBoldFont;
    private static Typeface latoLightFont;
    private static Typeface latoItalicFont;
    private static Typeface latoBlackFont;
    private static Typeface zonaProBoldFont;
    private static Typeface zonaProExtraBoldFont;
    private static Typeface frontageRegularFont;
    private static Typeface frontageBoldFont;

    /**
     * Both fragments start with "&", so they are meant to be appended after an existing query
     * parameter rather than to begin a query string.
     */
    public static String afDpParam = "&af_dp=";
    public static String afWebDpParam = "&af_web_dp=";

    /**
     * Returns the color identified by the provided ‘color’ ID. On API 23 and above the ‘Compat’ version is used,
     * otherwise it falls back to the method ‘Resources.getColor’.
     *
     * @param context the current context.
     * @param color   the ID of the color to be returned.
     * @return returns the color specified by the provided ID.
     */
    @SuppressWarnings("deprecation")
    public static int getCompatColor(Context context, int color) {
        int compatColor;
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            compatColor = ContextCompat.getColor(context, color);
        } else {
            compatColor = context.getResources().getColor(color);
        }
        return compatColor;
    }

    /**
     * Returns the cached Typeface, creating it from the app's assets on first use, so the context
     * only matters on that first call. Every enum constant has its own case, so default is a
     * fallback to Lato Regular sharing the LATO_REGULAR slot; a null font throws
     * NullPointerException at the switch.
     */
    public static Typeface getTypeface(Context context, FontType font) {
        Typeface typeface;
        switch (font) {
            case LATO_REGULAR: {
                if (latoRegularFont == null) {
                    latoRegularFont = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");
                }
                typeface = latoRegularFont;
                break;
            }
            case LATO_SEMIBOLD: {
                if (latoSemiboldFont == null) {
                    latoSemiboldFont = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Semibold.ttf");
                }
                typeface = latoSemiboldFont;
                break;
            }
            case LATO_BOLD: {
                if (latoBoldFont == null) {
                    latoBoldFont = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Bold.ttf");
                }
                typeface = latoBoldFont;
                break;
            }
            case LATO_LIGHT: {
                if (latoLightFont == null) {
                    latoLightFont = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Light.ttf");
                }
                typeface = latoLightFont;
                break;
            }
            case LATO_ITALIC: {
                if (latoItalicFont == null) {
                    latoItalicFont = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Italic.ttf");
                }
                typeface = latoItalicFont;
                break;
            }
            case LATO_BLACK: {
                if (latoBlackFont == null) {
                    latoBlackFont = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Black.ttf");
                }
                typeface = latoBlackFont;
                break;
            }
            // Each ZonaPro and Frontage case has its own cache field.
            case ZONAPRO_BOLD: {
                if (zonaProBoldFont == null) {
                    zonaProBoldFont = Typeface.createFromAsset(context.getAssets(), "fonts/ZonaPro-Bold.otf");
                }
                typeface = zonaProBoldFont;
                break;
            }
            case ZONAPRO_EXTRABOLD: {
                if (zonaProExtraBoldFont == null) {
                    zonaProExtraBoldFont = Typeface.createFromAsset(context.getAssets(), "fonts/ZonaPro-ExtraBold.otf");
                }
                typeface = zonaProExtraBoldFont;
                break;
            }
            case FRONTAGE_REGULAR: {
                if (frontageRegularFont == null) {
                    frontageRegularFont = Typeface.createFromAsset(context.getAssets(), "fonts/frontage-regular.otf");
                }
                typeface = frontageRegularFont;
                break;
            }
            case FRONTAGE_BOLD: {
                if (frontageBoldFont == null) {
                    frontageBoldFont = Typeface.createFromAsset(context.getAssets(), "fonts/frontage-bold.otf");
                }
                typeface = frontageBoldFont;
                break;
            }
            default: {
                if (latoRegularFont == null) {
                    latoRegularFont = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");
                }
                typeface = latoRegularFont;
                break;
            }
        }
        return typeface;
    }

    /**
     * Hides the virtual keyboard.
     *
     * @param view     the view to be used to obtain the window token to hide the keyboard.
     * @param activity the activity to obtain the InputMethodManager used to hide the keyboard.
     */
    public static void hideKeyboard(View view, Activity activity) {
        // A null view makes the call a no-op, so the activity is only used when a window token is
        // available.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Checks if a given email is valid or not
     *
     * @param target CharSequence to check if it is valid or not.
     * @return returns TRUE if the email is valid, FALSE otherwise.
     */
    public static boolean isValidEmail(CharSequence target) {
        // matches() requires the whole sequence to fit the pattern, so text with surrounding
        // spaces fails; a null target throws NullPointerException.
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Formats a duration in seconds in the format HH:MM:SS.
     *
     * @param seconds provided to convert its hours, minutes and seconds as a String.
     * @return returns a String representing the provided seconds as HH:MM:SS.
     */
    public static String formatDuration(long seconds) {
        // Hours are not wrapped into days, while minutes and seconds are reduced modulo 60: 3725 s
        // gives 1 h, 62 % 60 = 2 min and 3725 % 60 = 5 s, so "01:02:05"; 90000 s gives "25:00:00".
        // %02d only pads, so 100 hours or more print three digits.
        return String.format("%02d:%02d:%02d",
                TimeUnit.SECONDS.toHours(seconds),
                TimeUnit.SECONDS.toMinutes(seconds) % TimeUnit.HOURS.toMinutes(1),
                TimeUnit.SECONDS.toSeconds(seconds) % TimeUnit.MINUTES.toSeconds(1));
    }

    /**
     * Formats a duration in seconds in the format DDD:HHH:MMM (days, hours and minutes).
     *
     * @param seconds provided to convert its days, hours and minutes as a String.
     * @return returns a String representing the provided seconds as DDD:HHH:MMM.
     */
    public static String formatDurationDHM(long seconds) {
        // Output looks like "01D:02H:03M" and leftover seconds are dropped: 93784 s gives 1 day,
        // 26 % 24 = 2 hours and 1563 % 60 = 3 minutes, with the remaining 4 seconds truncated.
        // Days are not wrapped.
        return String.format("%02dD:%02dH:%02dM",
                TimeUnit.SECONDS.toDays(seconds),
                TimeUnit.SECONDS.toHours(seconds) % TimeUnit.DAYS.toHours(1),
                TimeUnit.SECONDS.toMinutes(seconds) % TimeUnit.HOURS.toMinutes(1));
    }

    /**
     * Show the Snackbar
     *
     * @param context context for the activity
     * @param text    text for Snackbar
     */
    public static void showSnackbar(Context context, String text) {
        // The instanceof test also rejects null, so any context other than the Dive activity shows
        // nothing; the snackbar attaches to the activity's root content view.
        if (context != null && context instanceof Dive) {
            Dive dive = (Dive) context;
            final Snackbar snackbar = Snackbar
                    .make(dive.findViewById(android.R.id.content), text, Snackbar.LENGTH_LONG);

            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(UiUtils.getCompatColor(context, R.color.emdt_beige));
            // snackbar_text is the design library's id for the message view; the cast expects it
            // to resolve to a TextView.
            TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(UiUtils.getCompatColor(context, R.color.emdt_army_green));

            snackbar.show();
        }
    }

    /**
     * Reads the raw module_styles_onmovie resource into one buffer sized from available() with a
     * single read, decodes it with the platform default charset and parses it as a JSON array.
     * Returns null when reading fails or the text is not a valid array, the latter after printing
     * the stack trace.
     */
    public static JSONArray loadModuleStyles(Context context) {
        String json = null;
        try {
            InputStream inputStream = context.getResources().openRawResource(R.raw.module_styles_onmovie);
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            json = new String(buffer);
        } catch (Exception e) {
            return null;
        }
        JSONArray moduleStyles = null;
        try {
            moduleStyles = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return moduleStyles;
    }

    /**
     * Reads the raw small_movie resource like loadModuleStyles but returns the text itself once it
     * parses as a JSON object. Returns null if reading fails or the text is not an object; a
     * top-level JSON array counts as invalid here.
     */
    public static String loadSmallMovie(Context context) {
        String json = null;
        try {
            InputStream inputStream = context.getResources().openRawResource(R.raw.small_movie);
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            json = new String(buffer);
        } catch (Exception e) {
            return json;
        }
        // Only valid JSON content is returned
        try {
            // The parsed object is discarded; parsing only serves as validation.
            new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }
        return json;
    }

    /**
     * Resizes while keeping the source aspect ratio, fitting one target side only: a target wider
     * than tall fixes the height, otherwise (a square target included) the width is fixed and the
     * other side follows. A 400x200 source (ratio 2) with a 300x100 target gives 200x100; with a
     * 100x300 target it gives 100x50. A source with a zero side is returned unchanged.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        Bitmap result = bitmap;
        int realWidth = bitmap.getWidth();
        int realHeight = bitmap.getHeight();
        if (realHeight > 0 && realWidth > 0) {
            // Casting a derived side to int truncates it, so 133.9 becomes 133.
            float ratio = realWidth / (float) realHeight;
            float megaratio = width / (float) height;
            if (megaratio > 1) {
                realHeight = height;
                realWidth = (int) (ratio * realHeight);
            } else {
                realWidth = width;
                realHeight = (int) (realWidth / ratio);
            }
            result = Bitmap.createScaledBitmap(bitmap, realWidth, realHeight, true);
        }
        return result;
    }

    /**
     * Returns null for a null input; otherwise createBitmap applies the rotation and sizes the
     * result to the rotated bounds, so 90 or 270 degrees swaps width and height. The final true
     * enables filtering for smoother results.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Bitmap previewBitmap;
        if (bitmap == null) {
            previewBitmap = null;
        } else {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            previewBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
        }
        return previewBitmap;
    }

    /**
     * Maps the three EXIF rotation tags to degrees usable by rotateBitmap; every other value,
     * including normal, undefined and the flip or transpose tags, yields 0.
     */
    public static int orientationToDegrees(int orientation) {
        int degrees = 0;
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            degrees = 90;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            degrees = 180;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            degrees = 270;
        }
        return degrees;
    }

    /**
     * Walks only top-level items, so icons inside submenus are not reached; each item gets its
     * icon and, when present, its action view image tinted.
     */
    public static void tintMenuIcons(Menu menu, int color) {
        for (int index = 0; index < menu.size(); index++) {
            final MenuItem menuItem = menu.getItem(index);
            tintIcon(color, menuItem);
            tintActionViewIcon(color, menuItem);
        }
    }

    /**
     * Only an action view containing expand_activities_button with an R.id.image child is tinted;
     * any other action view is left as it is.
     */
    private static void tintActionViewIcon(int color, MenuItem menuItem) {
        if (menuItem.getActionView() != null) {
            View view = menuItem.getActionView().findViewById(R.id.expand_activities_button);
            if (view != null) {
                ImageView image = (ImageView) view.findViewById(R.id.image);
                if (image != null) {
                    Drawable drawable = image.getDrawable();
                    Drawable wrapped = DrawableCompat.wrap(drawable);
                    // mutate() gives the drawable its own state, so the tint does not spread to
                    // other drawables loaded from the same resource, which share state by default.
                    drawable.mutate();
                    DrawableCompat.setTint(wrapped, color);
                    image.setImageDrawable(wrapped);
                }
            }
        }
    }

    /**
     * Items without an icon are skipped; the tinted wrapper is set back on the item so the tint is
     * what gets drawn.
     */
    private static void tintIcon(int color, MenuItem menuItem) {
        final Drawable drawable = menuItem.getIcon();
        if (drawable != null) {
            Drawable wrapped = DrawableCompat.wrap(drawable);
            drawable.mutate();
            DrawableCompat.setTint(wrapped, color);
            menuItem.setIcon(wrapped);
        }
    }


    // Other names the callers use for the helpers above.
    public static int getColor(Context context, int color) {
        return getCompatColor(context, color);
    }

    public static void tintMenu(Menu menu, int color) {
        tintMenuIcons(menu, color);
    }

    public static int rotationFromOrientation(int orientation) {
        return orientationToDegrees(orientation);
    }

    /**
     * Delegates to formatDurationDHM, not formatDuration, so it returns the days-hours-minutes
     * form such as "01D:02H:03M".
     */
    public static String formatTime(long seconds) {
        return formatDurationDHM(seconds);
    }

    /**
     * Returns loadSmallMovie's text, or null when the resource cannot be read or is not a JSON
     * object.
     */
    public static String getCardDetailJson(Context context) {
        return loadSmallMovie(context);
    }

    public static JSONArray getCardStyle(Context context) {
        return loadModuleStyles(context);
    }

    /**
     * Unlike showSnackbar, this accepts any context and shows a short toast.
     */
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Gives the view at least the height of the window's visible area, so a short screen still
     * fills it.
     */
    public static void adjustForScreen(View view, Activity activity) {
        if (view != null && activity != null) {
            Rect visible = new Rect();
            // The visible display frame excludes areas covered by system decorations such as the
            // status bar or an open keyboard; only a minimum is set, so taller content still grows
            // the view.
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visible);
            view.setMinimumHeight(visible.height());
        }
    }

    // Relation content types that the card menus group into categories.
    public static final String FASHION_TYPE = ContentTypes.MOVIE_FASHION;
    /**
     * Music, places and cars each map to two content types, marked _1 and _2; fashion, trivia and
     * other map to one each.
     */
    public static final String MUSIC_TYPE_1 = ContentTypes.MOVIE_SONGS;
    public static final String MUSIC_TYPE_2 = ContentTypes.TRACKLIST;
    public static final String PLACES_TYPE_1 = ContentTypes.MOVIE_LOCATIONS;
    public static final String PLACES_TYPE_2 = ContentTypes.FEATURES_LOCATION;
    public static final String CARS_TYPE_1 = ContentTypes.MOVIE_VEHICLES;
    public static final String CARS_TYPE_2 = ContentTypes.VEHICLE_APPEARS_IN;
    public static final String TRIVIA_TYPE = ContentTypes.TRIVIAS;
    public static final String OTHER_TYPE = ContentTypes.MOVIE_MISCELLANEOUS;

    /**
     * These section keys are public and not final, so any class can reassign them; songs,
     * locations and vehicles each have a movie and a chapter variant.
     */
    public static String tvScheduleSection = "tv_schedule";
    public static String catalogueSection = "catalogue";
    public static String castingFashionSection = "casting_fashion";
    public static String movieSongsSection = "movie_songs";
    public static String chapterSongsSection = "chapter_songs";
    public static String movieLocationsSection = "movie_locations";
    public static String chapterLocationsSection = "chapter_locations";
    public static String movieVehiclesSection = "movie_vehicles";
    public static String chapterVehiclesSection = "chapter_vehicles";
    public static String triviasSection = "trivias";
    public static String miscellaneousSection = "miscellaneous";


}
