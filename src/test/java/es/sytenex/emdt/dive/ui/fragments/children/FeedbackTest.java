/*
 * Drives the app's three feedback routes through their screens and then reads what the test
 * backend stored. Each route types a text made unique with System.nanoTime, so stored can find
 * that run's entry among all stored feedback. The settings tests open home through host. The card
 * and carousel tests start TestBackend and DiveService themselves and build their activity
 * directly. They keep the service and activity controllers in fields so that tearDown can shut
 * them down before the host stops. Most steps idle the main looper after a click so that fragment
 * transactions and dialogs take effect before the next lookup.
 */
package es.sytenex.emdt.dive.ui.fragments.children;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import es.sytenex.emdt.dive.AppHost;
import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.TestBackend;
import es.sytenex.emdt.dive.core.DiveService;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FeedbackCard;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.ui.activities.CardDetail;
import es.sytenex.emdt.dive.ui.activities.Carousel;

/**
 * The three ways feedback reaches the backend replacement: the settings form, 'report a problem'
 * from a card's menu, and the carousel's three steps with a link and a photo.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private final AppHost host = new AppHost();
    /**
     * Set only by the tests that build the service themselves; it stays null for the settings
     * tests, which tearDown checks.
     */
    private ServiceController<DiveService> service;
    private ActivityController<? extends Activity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            // The activity goes through pause, stop and destroy in that order before the service
            // and host are torn down.
            controller.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
        host.stop();
    }

    /** The stored feedback whose text is {@code text}, or null. */
    private static JSONObject stored(String text) {
        try {
            // The whole feedback store as a JSON array; the first entry whose body text matches
            // exactly is returned.
            JSONArray all = new JSONArray(TestBackend.inspect("feedback"));
            for (int i = 0; i < all.length(); i++) {
                if (text.equals(all.getJSONObject(i).getJSONObject("body").optString("text"))) {
                    return all.getJSONObject(i);
                }
            }
            return null;
        } catch (Exception e) {
            // Checked exceptions are turned into AssertionError so this helper can be called
            // inside the conditions given to TestBackend.await.
            throw new AssertionError(e);
        }
    }

    private static int storedCount() {
        try {
            return new JSONArray(TestBackend.inspect("feedback")).length();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static boolean dialogShows(Activity activity, int title) {
        // Only the most recent dialog is checked, and it must be an AlertDialog that is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) {
            return false;
        }
        // The title is looked for as the exact text of any TextView under the dialog's window.
        return shows(dialog.getWindow().getDecorView(), activity.getString(title));
    }

    private static boolean shows(View view, String text) {
        // Depth-first search that stops at the first TextView whose whole text equals the given
        // string.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static FeedbackFragment form(FragmentActivity activity) {
        // Settings and card detail both host the form under this tag; the result is null when no
        // such fragment is attached.
        return (FeedbackFragment) activity.getSupportFragmentManager().findFragmentByTag("SETTINGS_FEEDBACK");
    }

    private static void fill(FeedbackFragment form, String email, String text) {
        ((EditText) form.getView().findViewById(R.id.fragment_settings_feedback_email)).setText(email);
        ((EditText) form.getView().findViewById(R.id.fragment_settings_feedback_edittext)).setText(text);
    }

    /** Home, its settings, 'write to us' and the general form, as the user opens them. */
    private FragmentActivity openSettingsForm() {
        FragmentActivity home = (FragmentActivity) host.startToHome();
        home.findViewById(R.id.home_config_icon).performClick();
        // Each click is followed by idling the main looper so the settings screen, the choice
        // dialog and the form are in place before they are looked up.
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.settings_main_writeus_row).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first item of the choice dialog opens the general form.
        shadowOf(choice.getListView()).performItemClick(0);
        ShadowLooper.idleMainLooper();
        assertNotNull(form(home));
        return home;
    }

    @Test
    public void settingsFormStoresTheFeedback() throws Exception {
        final FragmentActivity home = openSettingsForm();
        final String text = "The audio sync took a while " + System.nanoTime();
        fill(form(home), "viewer@example.com", text);

        // clickMenuItem returns true here because the form accepted its input and sent it.
        assertTrue(shadowOf(home).clickMenuItem(R.id.appbar_settings_feedback_send));
        TestBackend.await(() -> stored(text) != null, 15000);
        JSONObject entry = stored(text);
        assertEquals("viewer@example.com", entry.getString("user_email"));
        assertEquals("FEEDBACK", entry.getJSONObject("body").getString("type"));
        // The stored title is the app's general feedback string, not anything the user typed.
        assertEquals(home.getString(R.string.SETTINGS_FEEDBACK_GENERAL), entry.getJSONObject("body").getString("title"));
        TestBackend.await(() -> dialogShows(home, R.string.SETTINGS_RECEIVED_MSG), 5000);
    }

    @Test
    public void anAnswerReachingAFormThatIsGoneShowsNothing() throws Exception {
        final FragmentActivity home = openSettingsForm();
        final String text = "Sent as the screen turns " + System.nanoTime();
        fill(form(home), "viewer@example.com", text);

        assertTrue(shadowOf(home).clickMenuItem(R.id.appbar_settings_feedback_send));
        // The screen turns before the answer: the form is made again and the one that sent is gone.
        home.recreate();
        TestBackend.await(() -> stored(text) != null, 15000);
        // After the entry is stored, the test waits two more seconds so that the answer has time
        // to reach the app.
        final long answered = System.currentTimeMillis() + 2000;
        TestBackend.await(() -> System.currentTimeMillis() > answered, 5000);
        // No confirmation dialog may appear, because the form that sent the request no longer
        // exists.
        assertFalse(dialogShows(home, R.string.SETTINGS_RECEIVED_MSG));
    }

    @Test
    public void settingsFormRefusesAnEmptyTextAndABadEmail() {
        FragmentActivity home = openSettingsForm();
        int before = storedCount();

        fill(form(home), "viewer@example.com", "");
        // With an empty text, the send item reports the click as not handled and a toast names the
        // text rule.
        assertFalse(shadowOf(home).clickMenuItem(R.id.appbar_settings_feedback_send));
        assertEquals(home.getString(R.string.SETTINGS_FEEDBACK_TEXT_FORMAT), ShadowToast.getTextOfLatestToast());

        fill(form(home), "not an email", "Some text");
        // The same happens for a malformed email, this time with the email rule's toast.
        assertFalse(shadowOf(home).clickMenuItem(R.id.appbar_settings_feedback_send));
        assertEquals(home.getString(R.string.SETTINGS_FEEDBACK_EMAIL_FORMAT), ShadowToast.getTextOfLatestToast());

        // Pending main-thread work is run before counting, so a send queued by either click would
        // show up as an extra entry.
        ShadowLooper.idleMainLooper();
        assertEquals(before, storedCount());
    }

    @Test
    public void reportAProblemFromACardStoresItWithTheCard() throws Exception {
        // The card detail is built directly rather than through home, so the backend and
        // DiveService are started here.
        TestBackend.start();
        service = Robolectric.buildService(DiveService.class).create();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardDetail.class)
                .putExtra("CARD_ID", "movie-night-harbour").putExtra("CARD_TYPE", "movie")
                .putExtra("CARD_WITH_RELATIONS", true).putExtra("is_carousel", false);
        ActivityController<CardDetail> detail = Robolectric.buildActivity(CardDetail.class, intent).setup();
        controller = detail;
        final CardDetail card = detail.get();
        // The card's menu is used only once its modules section has children, that is, once the
        // card has loaded.
        TestBackend.await(() -> {
            View modules = card.findViewById(R.id.section_modules);
            return modules != null && ((ViewGroup) modules).getChildCount() > 0;
        }, 15000);

        assertTrue(shadowOf(card).clickMenuItem(R.id.settings_feedback_menu_general));
        ShadowLooper.idleMainLooper();
        final String text = "The director's name is misspelt " + System.nanoTime();
        // Report a problem opens the same form fragment, under the same tag, inside the card
        // detail.
        fill(form(card), "viewer@example.com", text);

        assertTrue(shadowOf(card).clickMenuItem(R.id.appbar_settings_feedback_send));
        TestBackend.await(() -> stored(text) != null, 15000);
        // The stored body carries the id of the card the report was made from.
        assertEquals("movie-night-harbour", stored(text).getJSONObject("body").getString("card_id"));
        TestBackend.await(() -> dialogShows(card, R.string.SETTINGS_RECEIVED_MSG), 5000);
    }

    @Test
    public void carouselFeedbackStoresItsLinkAndPhoto() throws Exception {
        TestBackend.start();
        service = Robolectric.buildService(DiveService.class).create();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Carousel.class)
                .putExtra("movie_id", "movie-night-harbour").putExtra("movie_name", "Night Harbour")
                .putExtra("is_movie", true).putExtra("is_tdt", false)
                .putExtra("carousel_time", 35f).putExtra("carousel_timeratio", 1f);
        ActivityController<Carousel> opened = Robolectric.buildActivity(Carousel.class, intent).setup();
        controller = opened;
        final Carousel carousel = opened.get();

        // What a feedback cell of the carousel posts when it is tapped.
        FrontEventBusManager.getInstance().post(new FeedbackCard(FrontEventBusIds.OPEN_CARD.getName()));
        ShadowLooper.idleMainLooper();
        final TextView next = (TextView) carousel.findViewById(R.id.feedback_topbar_next);

        // Step one: what is missing, and the email.
        final View stepOne = carousel.getSupportFragmentManager().findFragmentByTag("FEEDBACK_STEP_ONE").getView();
        final RecyclerView choices = (RecyclerView) stepOne.findViewById(R.id.feedback_step_one_recycler);
        TestBackend.await(() -> choices.getChildCount() > 0, 5000);
        // Taps the first choice offered in step one; the subtype later asserted as character is
        // the one stored for this choice.
        choices.getChildAt(0).findViewById(R.id.feedback_step_one_row_btn).performClick();
        ((EditText) stepOne.findViewById(R.id.feedback_step_one_email)).setText("viewer@example.com");
        next.performClick();
        ShadowLooper.idleMainLooper();

        // Step two: a link and a photo from the camera.
        FeedbackAddMediaFragment media = (FeedbackAddMediaFragment)
                carousel.getSupportFragmentManager().findFragmentByTag("FEEDBACK_STEP_TWO");
        final RecyclerView links = (RecyclerView) media.getView().findViewById(R.id.feedback_step_two_url_recycler);
        TestBackend.await(() -> links.getChildCount() > 0, 5000);
        ((EditText) links.getChildAt(0).findViewById(R.id.feedback_step_two_link_row_txt)).setText("https://example.com/harbour");
        // Permissions are granted before the tap so that the image picker opens directly instead
        // of asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        media.getView().findViewById(R.id.feedback_step_two_add_image_container).performClick();
        Intent chooser = shadowOf(carousel).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // The picker's result is a red 40 by 30 bitmap in the data extra, the extra in which a
        // camera capture returns its thumbnail.
        shadowOf(carousel).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        ShadowLooper.idleMainLooper();
        next.performClick();
        ShadowLooper.idleMainLooper();

        // Step three: topic and text, then send.
        View stepThree = carousel.getSupportFragmentManager().findFragmentByTag("FEEDBACK_STEP_THREE").getView();
        ((EditText) stepThree.findViewById(R.id.feedback_step_three_topic)).setText("Missing song");
        final String text = "The waltz in the harbour scene has no card " + System.nanoTime();
        ((EditText) stepThree.findViewById(R.id.feedback_step_three_text)).setText(text);
        // Tapping next on the last step sends the feedback.
        next.performClick();

        // The wait lasts until the stored entry holds exactly one image, not just until the entry
        // exists.
        TestBackend.await(() -> {
            JSONObject entry = stored(text);
            return entry != null && entry.optJSONArray("images").length() == 1;
        }, 15000);
        JSONObject body = stored(text).getJSONObject("body");
        assertEquals("SUGGESTION", body.getString("type"));
        assertEquals("character", body.getString("subtype"));
        assertEquals("Missing song", body.getString("title"));
        assertEquals("https://example.com/harbour", body.getJSONArray("urls").getString(0));
        // The carousel's movie_id extra is stored as the card the suggestion belongs to.
        assertEquals("movie-night-harbour", body.getString("synchronizable_card_id"));
        TestBackend.await(() -> dialogShows(carousel, R.string.FEEDBACK_CAROUSEL_OK_TITLE), 5000);
    }
}
