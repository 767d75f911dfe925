package es.sytenex.emdt.dive.ui.fragments.children;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.network.datawrappers.FeedbackStepOneData;
import es.sytenex.emdt.dive.network.eventsmanager.AnalyticsManager;
import es.sytenex.emdt.dive.network.listeners.FeedbackListener;
import es.sytenex.emdt.dive.ui.fragments.adapters.FeedbackStepOneAdapter;
import es.sytenex.emdt.dive.ui.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * First step of the carousel feedback: the user picks what the report is about from a single-choice
 * list and gives an email. Each pick and each change of the email goes to the listener, which
 * decides when Next may be used.
 */
public class FeedbackStepOneFragment extends Fragment
{
    private FeedbackListener               listener;
    private ArrayList<FeedbackStepOneData> items;


    public static FeedbackStepOneFragment newInstance(FeedbackListener listener)
    {
        // The listener travels in the arguments bundle as a Parcelable, as for the other steps.
        FeedbackStepOneFragment fragment = new FeedbackStepOneFragment();
        Bundle                  bundle   = new Bundle();
        bundle.putParcelable("LISTENER", listener);

        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Built once, so the picked row stays picked when the user comes back from a later step.
        String[] keys  = getResources().getStringArray(R.array.feedback_step_one_keys);
        String[] texts = getResources().getStringArray(R.array.feedback_step_one_texts);
        items = new ArrayList<>();
        // Keys and texts pair by index. The loop stops at the shorter array, so any extra entries
        // are ignored.
        for (int i = 0; i < keys.length && i < texts.length; i++)
        {
            items.add(new FeedbackStepOneData(keys[i], texts[i]));
        }

        Bundle arguments = getArguments();
        if (arguments != null)
        {
            // The listener is used without a null check in onResume, the email watcher and
            // onStepOneDataSelected. Create this fragment only through newInstance.
            listener = arguments.getParcelable("LISTENER");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_feedback_one, container, false);

        Typeface latoRegular = UiUtils.getTypeface(getContext(), UiUtils.FontType.LATO_REGULAR);
        ((TextView) view.findViewById(R.id.feedback_step_one_title)).setTypeface(latoRegular);

        RecyclerView recycler = (RecyclerView) view.findViewById(R.id.feedback_step_one_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter gets this fragment so it can report the picked row.
        recycler.setAdapter(new FeedbackStepOneAdapter(getContext(), items, this));

        EditText emailView = (EditText) view.findViewById(R.id.feedback_step_one_email);
        emailView.setTypeface(latoRegular);
        emailView.addTextChangedListener(new TextWatcher()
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
                // The email is sent trimmed after every edit, including when it becomes empty.
                listener.setEmailStepOne(s.toString().trim());
            }
        });

        return view;
    }


    @Override
    public void onResume()
    {
        // This runs again when the user comes back from a later step, so the listener call and the
        // screen event repeat.
        super.onResume();

        // The flow counts as open from the moment its first step shows.
        listener.isFeedbackStepOneOK();
        listener.setTopBarButtons(0);

        HashMap<String, Object> data = new HashMap<>();
        data.put(AnalyticsKeys.NAME, "feedback_missing_info_type");
        data.put(AnalyticsKeys.FROM, AnalyticsKeys.NULL_FIELD);
        data.put(AnalyticsKeys.FROM_BUTTON, AnalyticsKeys.NULL_FIELD);
        data.put(AnalyticsKeys.TIME_SPENT_IN_FROM_SCREEN, System.currentTimeMillis());

        AnalyticsManager.getInstance().sendTrackEvent(AnalyticsKeys.SCREEN, data);
    }


    /**
     * Called by the row adapter with the row the user picked.
     */
    public void onStepOneDataSelected(FeedbackStepOneData data)
    {
        listener.setFeedbackStepOneData(data);
    }
}
