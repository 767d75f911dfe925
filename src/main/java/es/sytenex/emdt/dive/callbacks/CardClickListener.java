/*
 * Implemented by the host activity. Fragments call it to navigate and to change the toolbar and
 * top bar. Every method returns void, so any result comes back only through what the host does
 * next.
 */
package es.sytenex.emdt.dive.callbacks;

import es.sytenex.emdt.dive.wrapper.datawrappers.MovieSynchroTDTInfo;

/**
 * Navigation and toolbar calls that the home side fragments make on their host activity (Dive).
 */
public interface CardClickListener {

    /**
     * The card is identified by its id plus its type string, and both are passed on as given.
     */
    void onCardClicked(String cardId, String type);

    /**
     * isMovie separates a movie from a chapter, in the same way as in PlaybackListener.
     */
    void openSynchro(MovieSynchroTDTInfo info, String title, boolean isMovie);

    void prepareHomeScreen();

    void onHomeLoadStarted();

    void onHomeLoadFinished();

    void openConfig();

    void openLikes();

    void openNotificationSettings();

    void openHelp();

    void openFeedback(int feedbackOpts);

    void openAboutDive();

    void openUrl(String url);

    void showToolbar();

    void showProfileToolbar();

    void showSettingsToolbar();

    void setToolbarTitle(String title);

    void setToolbarLogoVisible(boolean visible);

    void hideUploadButton();

    void hideInfoButton();

    void setupTopBar();

    void updateTopBarButtons();

    void setTopBarTitle(String title);
}
