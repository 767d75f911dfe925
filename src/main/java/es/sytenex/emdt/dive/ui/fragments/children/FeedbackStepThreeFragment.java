/*
 * Collects the topic and body of a feedback message and tells a listener about both after every
 * edit and on each resume, so the listener can decide whether sending is allowed. The listener
 * travels as a Parcelable in the arguments set by newInstance and is read back in onCreate.
 * onCreateView gives both fields one shared TextWatcher. reportTexts reads both views, so it works
 * only after onCreateView has run.
 */
package es.sytenex.emdt.dive.ui.fragments.children;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.network.eventsmanager.AnalyticsManager;
import es.sytenex.emdt.dive.network.listeners.FeedbackListener;
import es.sytenex.emdt.dive.ui.utils.UiUtils;

import java.util.HashMap;

/**
 * Last step of the carousel feedback: a topic and the text. Every change of either is handed to the
 * listener, which only allows sending when both hold something.
 */
public class FeedbackStepThreeFragment extends Fragment
{
    private FeedbackListener listener;
    private EditText         topicView;
    private EditText         textView;


    public static FeedbackStepThreeFragment newInstance(FeedbackListener listener)
    {
        FeedbackStepThreeFragment fragment = new FeedbackStepThreeFragment();
        Bundle                    bundle   = new Bundle();
        // The listener must be Parcelable to go into the arguments; onCreate restores it from
        // there, also when the system recreates the fragment from its saved arguments.
        bundle.putParcelable("LISTENER", listener);

        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Without arguments the listener stays null, and onResume and every text change would then
        // throw on the call to it.
        if (arguments != null)
        {
            listener = arguments.getParcelable("LISTENER");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_feedback_three, container, false);

        Typeface latoRegular = UiUtils.getTypeface(getContext(), UiUtils.FontType.LATO_REGULAR);
        ((TextView) view.findViewById(R.id.feedback_step_three_title)).setTypeface(latoRegular);

        topicView = (EditText) view.findViewById(R.id.feedback_step_three_topic);
        topicView.setTypeface(latoRegular);
        textView = (EditText) view.findViewById(R.id.feedback_step_three_text);
        textView.setTypeface(latoRegular);

        // One watcher serves both fields and ignores which one changed: it always reports both
        // trimmed texts, so the listener sees the full state each time.
        TextWatcher watcher = new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // afterTextChanged runs once per edit with the text already updated; the other two
                // callbacks are left empty.
                reportTexts();
            }
        };
        topicView.addTextChangedListener(watcher);
        textView.addTextChangedListener(watcher);

        return view;
    }


    @Override
    public void onResume()
    {
        super.onResume();

        listener.setTopBarButtons(2);
        // Texts kept from an earlier visit count again, so Send shows the right state at once.
        reportTexts();

        HashMap<String, Object> data = new HashMap<>();
        data.put(AnalyticsKeys.NAME, "feedback_missing_info_text");
        data.put(AnalyticsKeys.FROM, AnalyticsKeys.NULL_FIELD);
        data.put(AnalyticsKeys.FROM_BUTTON, AnalyticsKeys.NULL_FIELD);
        // The time field holds the current wall-clock time in milliseconds, not a duration.
        data.put(AnalyticsKeys.TIME_SPENT_IN_FROM_SCREEN, System.currentTimeMillis());

        AnalyticsManager.getInstance().sendTrackEvent(AnalyticsKeys.SCREEN, data);
    }


    private void reportTexts()
    {
        // Trimming makes a field of only spaces report as empty, e.g. "  " becomes "", so
        // whitespace alone never counts as content.
        listener.isFeedbackStepThreeOK(topicView.getText().toString().trim(), textView.getText().toString().trim());
    }
}
