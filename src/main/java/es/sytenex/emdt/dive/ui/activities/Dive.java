/*
 * Home activity that swaps fragments in the dive_content container and starts the other screens.
 * Home is placed there without a back-stack entry. Every screen opened through show is added on
 * top with its tag as the back-stack name, so back, up and onNewIntent pop toward home. Cards, the
 * TV sync and web pages open as separate activities that receive string extras. Home hides the
 * action bar, and other screens show it again through showToolbar or setupTopBar. The home load
 * callbacks toggle the progress view.
 */
package es.sytenex.emdt.dive.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.callbacks.CardClickListener;
import es.sytenex.emdt.dive.ui.fragments.HomeFragment;
import es.sytenex.emdt.dive.ui.fragments.ProfileFragment;
import es.sytenex.emdt.dive.ui.fragments.SettingsFragment;
import es.sytenex.emdt.dive.ui.fragments.children.AboutDiveFragment;
import es.sytenex.emdt.dive.ui.fragments.children.FeedbackFragment;
import es.sytenex.emdt.dive.ui.fragments.children.HelpFragment;
import es.sytenex.emdt.dive.ui.fragments.children.NotificationsSettingsFragment;
import es.sytenex.emdt.dive.ui.utils.UiUtils;
import es.sytenex.emdt.dive.wrapper.datawrappers.MovieSynchroTDTInfo;

/**
 * Home activity: hosts home, my cards, settings and the settings screens, and opens cards, web
 * pages and the TV sync from them.
 */
public class Dive extends AppCompatActivity implements CardClickListener {

    /**
     * Fragment tags and back-stack names, used here and by the other activities.
     */
    public enum FragmentTag {
        /**
         * name() of each constant serves as both the fragment tag and the back-stack name, so
         * renaming a constant changes both.
         */
        HOME, PROFILE, SETTINGS, SETTINGS_NOTIFICATIONS, SETTINGS_HELP, SETTINGS_ABOUT, SETTINGS_FEEDBACK,
        CARDDETAIL_MENU, CAROUSEL_EXIT, CAROUSEL_MENU, CAROUSEL_MENU_OPTION, FULL_CAST, FULL_SHOP,
        FULL_TRAVEL_SHOP, FASHION_BEAUTY_CATEGORY, MUSIC_CATEGORY, PLACES_CATEGORY, VEHICLES_CATEGORY,
        FUNFACTS_CATEGORY, OTHER_CATEGORY
    }

    private Toolbar toolbar;
    private TextView toolbarTitle;
    private View toolbarLogo;
    /**
     * Visible only between onHomeLoadStarted and onHomeLoadFinished.
     */
    private View progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dive);

        toolbar = (Toolbar) findViewById(R.id.dive_toolbar);
        toolbarTitle = (TextView) findViewById(R.id.dive_toolbar_title);
        toolbarLogo = findViewById(R.id.dive_toolbar_logo);
        progress = findViewById(R.id.dive_progress);
        setSupportActionBar(toolbar);
        // The action bar's own title is turned off, so titles appear only in toolbarTitle, set
        // through setToolbarTitle.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle.setTypeface(UiUtils.getTypeface(this, UiUtils.FontType.LATO_BOLD));

        // On recreation the fragment manager restores its fragments itself, and adding home again
        // would put a second one in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.dive_content, HomeFragment.newInstance(), FragmentTag.HOME.name())
                    .commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this intent instead of the one that started
        // the activity. Popping inclusively with a null name empties the whole back stack, and
        // home stays because it never had an entry.
        setIntent(intent);
        // Coming back with CLEAR_TOP (go home) drops every screen above home.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like back: it pops the last screen added by show, or leaves the activity when
        // only home is left.
        onBackPressed();
        return true;
    }

    private void show(Fragment fragment, FragmentTag tag) {
        // The first two animations play when going forward and the last two when the entry is
        // popped, so back slides the other way. addToBackStack with the tag lets back undo each
        // call on its own.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                .replace(R.id.dive_content, fragment, tag.name())
                .addToBackStack(tag.name())
                .commit();
    }

    /* NAVIGATION */

    @Override
    public void onCardClicked(String cardId, String type) {
        // This and openSynchro both use request code 0, so a result cannot tell the two apart by
        // its code.
        Intent intent = new Intent(this, CardDetail.class);
        intent.putExtra("CARD_ID", cardId);
        intent.putExtra("CARD_TYPE", type);
        intent.putExtra("CARD_WITH_RELATIONS", true);
        intent.putExtra("is_carousel", false);
        startActivityForResult(intent, 0);
    }

    @Override
    public void openSynchro(MovieSynchroTDTInfo info, String title, boolean isMovie) {
        Intent intent = new Intent(this, PreCarouselActivity.class);
        // PreCarouselActivity reads this back with FragmentType.valueOf, so it must be the exact
        // constant name.
        intent.putExtra("PRE_CAROUSEL_FRAGMENT", PreCarouselActivity.FragmentType.tune_channel.name());
        intent.putExtra("carousel_fragment", Carousel.SyncState.carousel);
        // The TV-channel step passes time and ratio to Carousel unchanged, while the audio step
        // replaces them with the position it measured.
        intent.putExtra("carousel_time", -1f);
        intent.putExtra("carousel_timeratio", -1f);
        intent.putExtra("movie_id", info.getCardId());
        intent.putExtra("movie_name", title);
        intent.putExtra("movie_img", info.getImageThumb());
        intent.putExtra("is_movie", isMovie);
        intent.putExtra("is_tdt", true);
        intent.putExtra("channel_id", info.getChannelId());
        intent.putExtra("channel_name", info.getChannelName());
        intent.putExtra("previous_screen", info.getPreviousScreen());
        startActivityForResult(intent, 0);
    }

    @Override
    public void openLikes() {
        show(ProfileFragment.newInstance(), FragmentTag.PROFILE);
    }

    @Override
    public void openConfig() {
        show(SettingsFragment.newInstance(), FragmentTag.SETTINGS);
    }

    @Override
    public void openNotificationSettings() {
        show(NotificationsSettingsFragment.newInstance(), FragmentTag.SETTINGS_NOTIFICATIONS);
    }

    @Override
    public void openHelp() {
        show(HelpFragment.newInstance(), FragmentTag.SETTINGS_HELP);
    }

    @Override
    public void openFeedback(int feedbackOpts) {
        show(FeedbackFragment.newInstance(feedbackOpts, null, null, -1), FragmentTag.SETTINGS_FEEDBACK);
    }

    @Override
    public void openAboutDive() {
        show(AboutDiveFragment.newInstance(), FragmentTag.SETTINGS_ABOUT);
    }

    @Override
    public void openUrl(String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("URL", url);
        startActivity(intent);
        // Called right after startActivity so the page slides in from the bottom;
        // WebViewActivity.finish plays the matching slide out.
        overridePendingTransition(R.anim.enter_from_bottom, 0);
    }

    /* HOME */

    @Override
    public void prepareHomeScreen() {
        // Home draws its own header with the settings and likes icons.
        getSupportActionBar().hide();
    }

    @Override
    public void onHomeLoadStarted() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHomeLoadFinished() {
        progress.setVisibility(View.GONE);
    }

    /* TOOLBAR */

    @Override
    public void showToolbar() {
        // Undoes the hide from prepareHomeScreen when a screen that uses the toolbar is shown.
        getSupportActionBar().show();
    }

    @Override
    public void showProfileToolbar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The logo then stays visible until setToolbarLogoVisible(false) is called.
        setToolbarLogoVisible(true);
    }

    @Override
    public void showSettingsToolbar() {
        // Settings brings its own home item in the menu instead of the up arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    @Override
    public void setToolbarLogoVisible(boolean visible) {
        toolbarLogo.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hideUploadButton() {
        // This toolbar has no upload button; nothing to hide.
    }

    @Override
    public void hideInfoButton() {
        // This toolbar has no info button; nothing to hide.
    }

    @Override
    public void setupTopBar() {
        ActionBar actionBar = getSupportActionBar();
        // show also undoes the hide from prepareHomeScreen.
        actionBar.show();
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void updateTopBarButtons() {
        // Both calls are empty in this activity, so this has no effect here.
        hideUploadButton();
        hideInfoButton();
    }

    @Override
    public void setTopBarTitle(String title) {
        // Writes to the same title view as setToolbarTitle.
        setToolbarTitle(title);
    }
}
