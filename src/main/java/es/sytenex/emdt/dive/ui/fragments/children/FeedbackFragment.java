/*
 * Collects a feedback message and a reply email and sends them to the server. newInstance packs
 * the option code, card id, movie id and timestamp into the arguments bundle, and onCreate unpacks
 * them into fields. onCreateView turns the option code into the request type and the header texts.
 * The send item in the app bar checks both fields, disables itself and hands everything to
 * RestManager with this fragment as the listener. onFeedbackSent then shows a confirmation dialog
 * whose dismissal leaves the screen, and each onResume reports a screen view and opens the
 * keyboard on the email field.
 */
package es.sytenex.emdt.dive.ui.fragments.children;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.callbacks.CardClickListener;
import es.sytenex.emdt.dive.network.eventsmanager.AnalyticsManager;
import es.sytenex.emdt.dive.restmanager.RestManager;
import es.sytenex.emdt.dive.restmanager.datawrappers.FeedbackData;
import es.sytenex.emdt.dive.restmanager.listeners.FeedbackListener;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;
import es.sytenex.emdt.dive.ui.activities.Dive;
import es.sytenex.emdt.dive.ui.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;

public class FeedbackFragment extends android.support.v4.app.Fragment implements FeedbackListener {

    /**
     * Set only when the host is the Dive activity; while it is null, onResume skips the toolbar
     * changes.
     */
    private CardClickListener activityListener;
    /**
     * Holds this fragment once onCreate runs and is the callback passed to sendFeedback, so the
     * server reply comes back to onFeedbackSent.
     */
    private FeedbackFragment listener = null;

    private int feedbackOpts = 0; // These are the available options
    /**
     * Request type sent to the server, derived from feedbackOpts in onCreateView: option 1 gives
     * 1, option 2 gives 5, and anything else keeps 0.
     */
    private int feedbackType = 0;

    private String cardId = null;
    private String movieId = null;
    /**
     * Stays -1 until onCreate reads the arguments, and is sent unchanged with the feedback.
     */
    private double timestamp = -1;


    private TextView titleView;
    private EditText bodyEditText;
    private EditText emailEditText;

    /**
     * The keys written here must match the ones read in onCreate; the ids may be null and are
     * passed on as given.
     */
    public static FeedbackFragment newInstance(int feedbackOpts, String cardId, String movieId, double timestamp) {
        FeedbackFragment fragment = new FeedbackFragment();

        Bundle args = new Bundle();
        args.putInt("FEEDBACK_OPTS", feedbackOpts);
        args.putString("CARD_ID", cardId);
        args.putString("MOVIE_ID", movieId);
        args.putDouble("TIMESTAMP", timestamp);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.listener = this;
        setHasOptionsMenu(true);
        // Arguments are absent when the fragment is built without newInstance, and the fields then
        // keep their defaults: option 0, null ids and timestamp -1.
        Bundle b = getArguments();
        if (b != null) {
            feedbackOpts = b.getInt("FEEDBACK_OPTS");
            cardId = b.getString("CARD_ID");
            movieId = b.getString("MOVIE_ID");
            timestamp = b.getDouble("TIMESTAMP");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Typeface semiboldFont = UiUtils.getTypeface(getContext(), UiUtils.FontType.LATO_SEMIBOLD);
        Typeface regularFont = UiUtils.getTypeface(getContext(), UiUtils.FontType.LATO_REGULAR);
        View rootView = inflater.inflate(R.layout.fragment_settings_feedback, container, false);

        // Kept in a field because its text is read again in onOptionsItemSelected and sent with
        // the request.
        titleView = (TextView) rootView.findViewById(R.id.fragment_settings_feedback_title);
        titleView.setTypeface(semiboldFont);
        final TextView subtitleView = (TextView) rootView.findViewById(R.id.fragment_settings_feedback_subtitle);
        titleView.setTypeface(regularFont);

        emailEditText = (EditText) rootView.findViewById(R.id.fragment_settings_feedback_email);
        emailEditText.setTypeface(semiboldFont);

        bodyEditText = (EditText) rootView.findViewById(R.id.fragment_settings_feedback_edittext);
        bodyEditText.setTypeface(regularFont);


        // Option 1 is general feedback, option 2 is a copyright problem.
        switch (feedbackOpts) {
            case 1:
                feedbackType = 1;
                titleView.setText(getString(R.string.SETTINGS_FEEDBACK_GENERAL));
                subtitleView.setText(getString(R.string.SETTINGS_FEEDBACK_GENERAL_SUBTITLE));
                break;

            case 2:
                feedbackType = 5;
                titleView.setText(getString(R.string.COPYRIGHT_PROBLEMS_TITLE));
                subtitleView.setText(getString(R.string.COPYRIGHT_PROBLEMS_SUBTITLE));
                break;

            // Any other option leaves feedbackType at 0 and the layout's default title, which is
            // then what gets sent.
            default:

                break;
        }

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items added by the host or by earlier screens, so only this
        // screen's send action shows.
        menu.clear();
        inflater.inflate(R.menu.menu_appbar_settings_feedback, menu);
        // Tint the menu items to beige.
        UiUtils.tintMenu(menu, UiUtils.getColor(getContext(), R.color.emdt_beige));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The keyboard is hidden for every selected item, before a failed check may reopen it on
        // one field.
        UiUtils.hideKeyboard(getView(), getActivity());
        switch (menuItem.getItemId()) {
            case R.id.appbar_settings_feedback_send:
                String textFavoriteListEditText = bodyEditText.getText().toString();
                // An empty body stops the send: a toast explains the format, focus and the
                // keyboard move to the body field, and false reports the item as unhandled. Only
                // length is checked, so a single space passes.
                if (textFavoriteListEditText.length() < 1) {
                    UiUtils.showToast(getContext(),
                            getContext().getResources().getString(R.string.SETTINGS_FEEDBACK_TEXT_FORMAT));
                    bodyEditText.requestFocus();
                    ((InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE))
                            .showSoftInput(bodyEditText, InputMethodManager.SHOW_IMPLICIT);
                    return false;
                }

                String emailFavoriteListEditText = emailEditText.getText().toString();
                // The email must be non-empty and pass UiUtils.isValidEmail; on failure the same
                // toast, focus and keyboard steps run on the email field.
                if (emailFavoriteListEditText.length() < 1 || !UiUtils.isValidEmail(emailFavoriteListEditText)) {
                    UiUtils.showToast(getContext(),
                            getContext().getResources().getString(R.string.SETTINGS_FEEDBACK_EMAIL_FORMAT));
                    emailEditText.requestFocus();
                    ((InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE))
                            .showSoftInput(emailEditText, InputMethodManager.SHOW_IMPLICIT);
                    return false;
                }

                // Disabling the item stops repeated taps from sending the same feedback again
                // while the request is pending.
                menuItem.setEnabled(false);

                // Title, body and email are read from the views at this moment. The two null
                // arguments and the ids from the arguments go in unchanged, and listener routes
                // the reply to onFeedbackSent.
                RestManager.getInstance()
                        .sendFeedback(feedbackType, null, titleView
                                .getText().toString(), bodyEditText
                                .getText().toString(), null, cardId, emailEditText.getText().toString(), movieId, timestamp, listener);
                // Records the sent title in the Crashlytics log at error level, so it appears
                // alongside any later crash report.
                Crashlytics.log(Log.ERROR, "RestManager sendFeedback: ", titleView
                        .getText().toString());
                return true;


            default:
                // Items other than send go to the default handling.
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the Dive host is cast to CardClickListener; any other host leaves activityListener
        // null.
        if (context instanceof Dive) {
            activityListener = (CardClickListener) context;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard so it does not stay open over the screen that follows.
        UiUtils.hideKeyboard(getView(), getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (activityListener != null) {
            activityListener.hideUploadButton();
            activityListener.hideInfoButton();
            activityListener.setToolbarTitle(getString(R.string.SETTINGS_FEEDBACK));
        }
        // Posting to the view queue delays the focus and keyboard request until after the current
        // layout pass, once the field is attached.
        emailEditText.post(new Runnable() {
            @Override
            public void run() {
                emailEditText.requestFocus();
                ((InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(emailEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        // The screen event carries null markers for the origin fields and the current wall-clock
        // time in milliseconds under the time-spent key.
        Map<String, Object> attributes = new HashMap<>();
        attributes.put(AnalyticsKeys.NAME, "settings_feedback");
        attributes.put(AnalyticsKeys.FROM, AnalyticsKeys.NULL_FIELD);
        attributes.put(AnalyticsKeys.FROM_BUTTON, AnalyticsKeys.NULL_FIELD);
        attributes.put(AnalyticsKeys.TIME_SPENT_IN_FROM_SCREEN,
                System.currentTimeMillis());
        AnalyticsManager.getInstance().sendTrackEvent(AnalyticsKeys.SCREEN,
                attributes);
    }

    /* FEEDBACK LISTENER */
    @Override
    public void onFeedbackSent(FeedbackData feedbackData) {
        // The reply can arrive after the user has left the form, with no activity to show it in.
        if (!isAdded()) return;
        // Show the alert dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.SETTINGS_RECEIVED_MSG));
        builder.setMessage(getString(R.string.SETTINGS_RECEIVED_MSG_INFO));
        // The OK button has no handler of its own; tapping it dismisses the dialog, which runs the
        // dismiss listener below.
        builder.setPositiveButton(getString(android.R.string.ok), null);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Any dismissal, by OK or by cancelling, runs the host's back action and so leaves
                // the form after the confirmation is seen.
                getActivity().onBackPressed();
            }
        });
        builder.create().show();

        // A second analytics event marks that the server accepted the feedback.
        Map<String, Object> attributes = new HashMap<>();
        attributes.put(AnalyticsKeys.NAME, "settings_send_feedback_received");
        attributes.put(AnalyticsKeys.FROM, AnalyticsKeys.NULL_FIELD);
        attributes.put(AnalyticsKeys.FROM_BUTTON, AnalyticsKeys.NULL_FIELD);
        attributes.put(AnalyticsKeys.TIME_SPENT_IN_FROM_SCREEN,
                System.currentTimeMillis());
        AnalyticsManager.getInstance().sendTrackEvent(AnalyticsKeys.SCREEN,
                attributes);
    }

    @Override
    public void onFeedbackError() {
        return;
    }

    /* FEEDBACK LISTENER */
    @Override
    public void onFeedbackImageSent(String url, int position) {
        return;
    }

    /* FEEDBACK LISTENER */
    @Override
    public void onFeedbackImageError(RestError error) {
        return;
    }
}
