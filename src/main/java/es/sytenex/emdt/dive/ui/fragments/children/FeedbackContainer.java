/*
 * Hosts a three-step feedback flow inside the carousel activity. It owns a top bar with back,
 * title and next controls, and swaps each step fragment into feedback_container, adding each to
 * the back stack. The step fragments report their input through the FeedbackListener methods,
 * which store it in fields and recolour or rewire the next button through setTopBarButtons. On the
 * last step, next sends the collected data through RestManager. onFeedbackSent then uploads images
 * one at a time, each onFeedbackImageSent triggering the next, and the sent dialog appears after
 * the last one; any API error backs out of the flow.
 */
package es.sytenex.emdt.dive.ui.fragments.children;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.network.datawrappers.FeedbackStepOneData;
import es.sytenex.emdt.dive.network.eventsmanager.AnalyticsManager;
import es.sytenex.emdt.dive.network.listeners.FeedbackListener;
import es.sytenex.emdt.dive.restmanager.RestManager;
import es.sytenex.emdt.dive.restmanager.datawrappers.FeedbackData;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CarouselFragmentListener;
import es.sytenex.emdt.dive.ui.activities.Carousel;
import es.sytenex.emdt.dive.ui.utils.UiUtils;
import es.sytenex.emdt.dive.wrapper.carousel.BlackBoard;

import java.util.ArrayList;
import java.util.HashMap;

public class FeedbackContainer extends Fragment implements FeedbackListener, es.sytenex.emdt.dive.restmanager.listeners.FeedbackListener {

    /**
     * Index of the step the top bar is set up for, from 0 to 2. onResume shows this step the first
     * time, and the back button treats 0 as leaving the flow.
     */
    private int currentStep = 0;
    /**
     * Reference to this fragment for use inside the anonymous listeners, where this would mean the
     * listener. It is handed to the step fragments and given to RestManager as the callback.
     */
    private FeedbackContainer feedbackFragment;
    private ArrayList<String> feedbackTexts;
    private TextView backButton;
    private TextView titleView;
    private TextView nextButton;
    private CarouselFragmentListener carouselListener;
    private ArrayList<Bitmap> images;
    private String message;
    private String subject;
    /**
     * Set by showStep, so onResume does not push the first step again on later resumes.
     */
    private boolean stepShown = false;
    /**
     * True only when the last isFeedbackStepThreeOK call had both a non-empty topic and a
     * non-empty text.
     */
    private boolean stepThreeValid = false;
    private String email;
    private FeedbackStepOneData stepOneData = null;


    public static FeedbackContainer newInstance() {
        return new FeedbackContainer();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.feedbackFragment = this;
        feedbackTexts = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_feedback_container, container, false);

        // Typeface
        Typeface semiboldTypeface = UiUtils.getTypeface(getContext(), UiUtils.FontType.LATO_SEMIBOLD);

        RelativeLayout topBar = (RelativeLayout) v.findViewById(R.id.feedback_topbar);

        // Buttons and title
        backButton = (TextView) v.findViewById(R.id.feedback_topbar_back);
        backButton.setTypeface(semiboldTypeface);

        titleView = (TextView) v.findViewById(R.id.feedback_topbar_title);
        titleView.setTypeface(semiboldTypeface);

        nextButton = (TextView) v.findViewById(R.id.feedback_topbar_next);
        nextButton.setTypeface(semiboldTypeface);
        nextButton.setTextColor(UiUtils.getColor(getContext(), R.color.warmGrey));

        // On step 0 the whole flow is dismissed through the carousel listener. On later steps a
        // back press pops the current step off the back stack and returns to the previous one.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentStep == 0) {
                    carouselListener.onCallPlayingMovie();
                } else {
                    getActivity().onBackPressed();
                }
            }
        });

        return v;
    }

    /**
     * Replaces the step container with a new fragment for the given step, passes it this container
     * as listener, and adds it to the back stack under its tag. Step 0 uses a transition code;
     * steps 1 and 2 use slide animations for both entering and popping. Positions outside 0 to 2
     * add nothing but still mark a step as shown.
     */
    private void showStep(int position) {
        stepShown = true;
        currentStep = position;
        switch (currentStep) {
            case 0:
                FeedbackStepOneFragment fOne = FeedbackStepOneFragment.newInstance(feedbackFragment);
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .setTransition(4097)
                        .replace(R.id.feedback_container, fOne, "FEEDBACK_STEP_ONE")
                        .addToBackStack("FEEDBACK_STEP_ONE")
                        .commit();
                break;
            case 1:
                FeedbackAddMediaFragment fTwo = FeedbackAddMediaFragment.newInstance(feedbackFragment);
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                                R.anim.enter_from_left, R.anim.exit_to_right)
                        .replace(R.id.feedback_container, fTwo, "FEEDBACK_STEP_TWO")
                        .addToBackStack("FEEDBACK_STEP_TWO")
                        .commit();
                break;
            case 2:
                FeedbackStepThreeFragment fThree = FeedbackStepThreeFragment.newInstance(feedbackFragment);
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                                R.anim.enter_from_left, R.anim.exit_to_right)
                        .replace(R.id.feedback_container, fThree, "FEEDBACK_STEP_THREE")
                        .addToBackStack("FEEDBACK_STEP_THREE")
                        .commit();
                break;
            default:
                return;
        }
    }

    @Override
    public void setTopBarButtons(int position) {
        if (isAdded()) {
            currentStep = position;
            switch (position) {
                case 0:
                    backButton.setText(getString(R.string.FEEDBACK_CANCEL));
                    titleView.setText(getString(R.string.FEEDBACK_STEP1));
                    nextButton.setText(getString(R.string.FEEDBACK_NEXT));
                    // Next is highlighted, and its click acts, only when step-one data exists and
                    // the email is longer than one character and passes isValidEmail. For example,
                    // an email of "a" keeps the button grey and the click does nothing.
                    if (stepOneData != null && email != null
                        && email.length() > 1 && UiUtils.isValidEmail(email)) {
                        nextButton.setTextColor(UiUtils.getColor(getContext(), R.color.emdt_camel));
                    } else {
                        nextButton.setTextColor(UiUtils.getColor(getContext(), R.color.warmGrey));
                    }
                    nextButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (stepOneData != null && email != null
                                && email.length() > 1 && UiUtils.isValidEmail(email)) {
                                showStep(1);
                            }
                        }
                    });
                    break;
                case 1:
                    backButton.setText(getString(R.string.FEEDBACK_BACK));
                    titleView.setText(getString(R.string.FEEDBACK_STEP2));
                    nextButton.setText(getString(R.string.FEEDBACK_NEXT));
                    // Step two has no required input, so next is always active here.
                    nextButton.setTextColor(UiUtils.getColor(getContext(), R.color.emdt_camel));
                    nextButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showStep(2);
                        }
                    });
                    break;
                case 2:
                    backButton.setText(getString(R.string.FEEDBACK_BACK));
                    titleView.setText(getString(R.string.FEEDBACK_STEP3));
                    nextButton.setText(getString(R.string.FEEDBACK_SEND));

                    // The colour reflects stepThreeValid at the time of this call; later
                    // isFeedbackStepThreeOK calls recolour the button.
                    if (stepThreeValid) {
                        nextButton.setTextColor(UiUtils.getColor(getContext(), R.color.emdt_camel));
                    } else {
                        nextButton.setTextColor(UiUtils.getColor(getContext(), R.color.warmGrey));
                    }

                    nextButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Validity is read at click time, so this listener needs no rewiring
                            // when validity changes. The request carries the step-one key,
                            // subject, message, step-two texts, email, and the current movie id
                            // and offset from BlackBoard. This fragment receives onFeedbackSent or
                            // onFeedbackError for it.
                            if (stepThreeValid) {
                                // Disable buttons
                                backButton.setEnabled(false);
                                // Both buttons stay disabled while the request is pending, so the
                                // send cannot be started twice and the step cannot be left
                                // mid-request.
                                nextButton.setEnabled(false);
                                // Send feedback data to rest api
                                RestManager.getInstance().
                                        sendFeedback(
                                            9,
                                            stepOneData.getKey(),
                                            subject,
                                            message,
                                            feedbackTexts,
                                            null,
                                            email,
                                            BlackBoard.getInstance().movieId,
                                            BlackBoard.getInstance().getOffset(),
                                            feedbackFragment);
                            }
                        }
                    });
                    break;
            }
        }
    }

    // Activity Listener methods
    @Override
    public void isFeedbackStepOneOK() {
        // Tells the carousel that the feedback flow is open; without an attached Carousel the call
        // is skipped.
        if (carouselListener != null) {
            carouselListener.setFeedbackIsOpen(true);
        }
    }

    /**
     * Both step-one setters store their value and rebuild step 0's top bar, so next turns active
     * as soon as the data and a valid email are both present. Values that arrive while the
     * fragment is detached are dropped.
     */
    @Override
    public void setFeedbackStepOneData(FeedbackStepOneData data) {
        if (isAdded()) {
            stepOneData = data;
            setTopBarButtons(0);
        }
    }

    @Override
    public void setEmailStepOne(String email) {
        if (isAdded()) {
            this.email = email;
            setTopBarButtons(0);
        }
    }

    /**
     * Stores the step-two texts for the final send and the images for the later uploads. The given
     * list references are kept as they are.
     */
    @Override
    public void setFeedbackStepTwoData(ArrayList<String> feedback, ArrayList<Bitmap> images) {
        feedbackTexts = feedback;
        this.images = images;
    }

    /**
     * Validity needs both a non-empty topic and a non-empty text. For example, a set topic with a
     * text of "" gives false and a grey next button. Subject and message are stored even when the
     * input is invalid.
     */
    @Override
    public void isFeedbackStepThreeOK(String topic, String text) {
        stepThreeValid = (topic != null && topic.length() > 0 && text != null && text.length() > 0);
        subject = topic;
        message = text;
        if (stepThreeValid) {
            nextButton.setTextColor(UiUtils.getColor(getContext(), R.color.emdt_camel));
        } else {
            nextButton.setTextColor(UiUtils.getColor(getContext(), R.color.warmGrey));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * The carousel listener is set only when the host is a Carousel activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Carousel) {
            carouselListener = (CarouselFragmentListener) context;
        }
    }

    /**
     * Shows the current step only on the first resume; later resumes leave the fragment manager's
     * back stack as it is.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!stepShown) {
            showStep(currentStep);
        }
    }

    /**
     * When this container is destroyed, it tells the carousel the flow is closed and restores the
     * carousel's bottom button.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        carouselListener.setFeedbackIsOpen(false);
        carouselListener.showBottomButton();
    }

    /**
     * Confirms the send. Dismissing the dialog presses back three times, once for each step
     * fragment on the back stack, because the send only starts from step three. It also sends a
     * screen event named feedback_sent that carries the current clock time.
     */
    private void showSentDialog() {
        // The reply can arrive after the user has left the feedback, with no activity to show it in.
        if (!isAdded()) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.FEEDBACK_CAROUSEL_OK_TITLE));
        builder.setMessage(getString(R.string.FEEDBACK_CAROUSEL_OK_SUBTITLE));
        builder.setPositiveButton(getString(R.string.FEEDBACK_CAROUSEL_OK_BTN), null);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                getActivity().onBackPressed();
                getActivity().onBackPressed();
                getActivity().onBackPressed();
            }
        });
        builder.create().show();

        // Send analytics
        final HashMap<String, Object> params = new HashMap<>();
        params.put(AnalyticsKeys.NAME, "feedback_sent");
        params.put(AnalyticsKeys.FROM, AnalyticsKeys.NULL_FIELD);
        params.put(AnalyticsKeys.FROM_BUTTON, AnalyticsKeys.NULL_FIELD);
        params.put(AnalyticsKeys.TIME_SPENT_IN_FROM_SCREEN, System.currentTimeMillis());
        AnalyticsManager.getInstance().sendTrackEvent(AnalyticsKeys.SCREEN, params);

    }

    // Feedback API calls listener
    @Override
    public void onFeedbackSent(FeedbackData data) {
        // Uploads only the first image here, tagged with the server's feedback id and index 0; the
        // rest are chained from onFeedbackImageSent. With no images, or a null first entry, the
        // dialog shows at once.
        if (images != null && images.size() > 0 && images.get(0) != null) {
            RestManager.getInstance().sendFeedbackImage(
                    images.get(0),
                    data.getFeedback_id(),
                    0,
                    feedbackFragment);
        } else {
            showSentDialog();
        }
    }

    @Override
    public void onFeedbackError() {
        getActivity().onBackPressed();
        getActivity().onBackPressed();
        getActivity().onBackPressed();
    }

    @Override
    public void onFeedbackImageSent(String id, int position) {
        if (images != null && images.size() > position +1 ) {
            RestManager.getInstance().sendFeedbackImage(
                    images.get(position + 1),
                    id,
                    position + 1,
                    feedbackFragment);
        } else {
            showSentDialog();
        }
    }

    @Override
    public void onFeedbackImageError(RestError restError) {
        getActivity().onBackPressed();
        getActivity().onBackPressed();
        getActivity().onBackPressed();
    }
}
