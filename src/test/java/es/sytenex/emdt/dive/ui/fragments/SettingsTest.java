/*
 * Checks the settings screen and the screens its rows open, using an AppHost started at home.
 * openSettingsRow is the common entry for every test and must run first, because it sets home,
 * which shown and toolbarTitle read. Each test then checks its screen's title and content, or the
 * dialog, activity or backend state that the row's click produces.
 */
package es.sytenex.emdt.dive.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import es.sytenex.emdt.dive.AppHost;
import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.TestBackend;
import es.sytenex.emdt.dive.ui.activities.Dive;
import es.sytenex.emdt.dive.ui.activities.WebViewActivity;
import es.sytenex.emdt.dive.ui.fragments.children.FeedbackFragment;

/**
 * Settings, opened from the home settings icon, and the screens its rows open: notifications,
 * help, feedback and about.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final AppHost host = new AppHost();
    private Activity home;

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Fragments are looked up by the name of their FragmentTag constant.
     */
    private Fragment shown(Dive.FragmentTag tag) {
        return ((AppCompatActivity) home).getSupportFragmentManager().findFragmentByTag(tag.name());
    }

    private String toolbarTitle() {
        return ((TextView) home.findViewById(R.id.dive_toolbar_title)).getText().toString();
    }

    /**
     * Pass a null tag for rows that open a dialog or change in place rather than showing a
     * fragment.
     */
    private void openSettingsRow(int row, Dive.FragmentTag tag) {
        home = HomeListsTest.startHome(host);
        home.findViewById(R.id.home_config_icon).performClick();
        // Idling the main looper lets the pending fragment transaction run, so the settings
        // fragment is resumed before it is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(shown(Dive.FragmentTag.SETTINGS).isResumed());
        assertEquals(home.getString(R.string.SETTINGS_TITLE), toolbarTitle());
        assertEquals(View.GONE, home.findViewById(R.id.dive_toolbar_logo).getVisibility());
        home.findViewById(row).performClick();
        ShadowLooper.idleMainLooper();
        if (tag != null) {
            assertTrue(shown(tag).isResumed());
        }
    }

    @Test
    public void writeUsOpensTheGeneralFeedbackForm() {
        openSettingsRow(R.id.settings_main_writeus_row, null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The feedback dialog is expected to offer exactly one choice, the general feedback entry.
        assertEquals(1, dialog.getListView().getAdapter().getCount());
        assertEquals(home.getString(R.string.SETTINGS_FEEDBACK_GENERAL), dialog.getListView().getAdapter().getItem(0).toString());
        shadowOf(dialog.getListView()).performItemClick(0);
        ShadowLooper.idleMainLooper();
        assertTrue(shown(Dive.FragmentTag.SETTINGS_FEEDBACK) instanceof FeedbackFragment);
        assertEquals(home.getString(R.string.SETTINGS_FEEDBACK), toolbarTitle());

        // Going back from the feedback form must return to settings, resumed, rather than leaving
        // home.
        home.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(Dive.FragmentTag.SETTINGS).isResumed());
    }

    @Test
    public void notificationSettingIsSavedToTheBackend() throws Exception {
        // The backend starts a user with push on; the start fetched the profile, so the switch is on.
        openSettingsRow(R.id.settings_main_notifications_row, Dive.FragmentTag.SETTINGS_NOTIFICATIONS);
        assertEquals(home.getString(R.string.SETTINGS_NOTIFICATIONS), toolbarTitle());
        Switch push = (Switch) home.findViewById(R.id.settings_main_notifications_push_switch);
        assertTrue(push.isChecked());

        push.performClick();
        // The backend keeps its profile state keyed by user id, so the id is read from the profile
        // answer first.
        final String user = new JSONObject(host.get("v1/profile")).getString("user_id");
        TestBackend.await(() -> {
            try {
                JSONObject config = new JSONObject(TestBackend.inspect("profile")).getJSONObject(user)
                        .getJSONObject("notification_config");
                // One tap on the push switch is expected to turn off both the dive and the email
                // settings stored for the user.
                return !config.getBoolean("dive") && !config.getBoolean("email");
            } catch (Exception e) {
                // A missing key or malformed JSON turns into an AssertionError.
                throw new AssertionError(e);
            }
        }, 15000);
    }

    @Test
    public void versionLabelTogglesToTheUserIdOfTheProfile() throws Exception {
        openSettingsRow(R.id.settings_main_version, null);
        TextView version = (TextView) home.findViewById(R.id.settings_main_version);
        // The version label first shows the user id; a tap switches it to text that starts with
        // the app name.
        assertEquals(new JSONObject(host.get("v1/profile")).getString("user_id"), version.getText().toString());
        version.performClick();
        assertTrue(version.getText().toString().startsWith(home.getString(R.string.app_name)));
    }

    @Test
    public void helpListsItsFiveQuestions() {
        openSettingsRow(R.id.settings_main_help_row, Dive.FragmentTag.SETTINGS_HELP);
        assertEquals(home.getString(R.string.SETTINGS_HELP), toolbarTitle());
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.fragment_settings_help_list);
        assertEquals(5, list.getAdapter().getItemCount());
        // The adapter count is known at once, but rows exist only after layout, so the test waits
        // for a child before reading row 0.
        TestBackend.await(() -> list.getChildCount() > 0, 5000);
        assertEquals(home.getString(R.string.SETTINGS_HELP_TITLE_1),
                ((TextView) list.getChildAt(0).findViewById(R.id.fragment_settings_help_row_title)).getText().toString());
        assertEquals(home.getString(R.string.SETTINGS_HELP_1),
                ((TextView) list.getChildAt(0).findViewById(R.id.fragment_settings_help_row_body)).getText().toString());
    }

    @Test
    public void aboutOpensTheLegalPagesInTheWebView() {
        openSettingsRow(R.id.settings_main_aboutdive_row, Dive.FragmentTag.SETTINGS_ABOUT);
        assertEquals(home.getString(R.string.SETTINGS_ABOUT_DIVE), toolbarTitle());
        // The legal section starts hidden, so the privacy link is expected to open a separate page
        // rather than expand text in place.
        assertEquals(View.GONE, home.findViewById(R.id.fragment_settings_about_dive_legal).getVisibility());

        home.findViewById(R.id.fragment_settings_about_dive_privacy).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("URL");
        assertTrue(url.endsWith("/privacy.html"));

        // Building WebViewActivity from the captured intent checks that the URL extra is the one
        // actually loaded into its WebView.
        ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class, page).setup();
        assertEquals(url, shadowOf((WebView) web.get().findViewById(R.id.webview)).getLastLoadedUrl());
        web.pause().stop().destroy();
    }
}
