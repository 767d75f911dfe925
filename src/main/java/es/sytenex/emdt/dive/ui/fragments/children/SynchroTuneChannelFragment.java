/*
 * Asks the user to switch the TV to a named channel, and on the tune button either launches a
 * prepared Intent or, without Wi-Fi, shows a no-Wi-Fi screen that receives the same Intent.
 * newInstance stores the Intent and channel name in the arguments bundle, onCreate reads them
 * back, and onCreateView uses them for the title and the click handler.
 */
package es.sytenex.emdt.dive.ui.fragments.children;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.network.eventsmanager.AnalyticsManager;
import es.sytenex.emdt.dive.restmanager.RestManager;
import es.sytenex.emdt.dive.ui.utils.UiUtils;

import java.util.HashMap;

public class SynchroTuneChannelFragment extends Fragment {

    private Intent intent;
    private String channelName;

    public SynchroTuneChannelFragment() {
    }

    public static SynchroTuneChannelFragment newInstance(Intent intent, String channelName) {
        SynchroTuneChannelFragment fragment = new SynchroTuneChannelFragment();
        // Keeping both values in the arguments rather than only in fields lets the framework
        // restore them when it recreates the fragment through the empty constructor.
        Bundle args = new Bundle();
        args.putParcelable("INTENT", intent);
        args.putString("channel_name", channelName);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            intent = bundle.getParcelable("INTENT");
            channelName = bundle.getString("channel_name");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Typeface lato = UiUtils.getTypeface(getContext(), UiUtils.FontType.LATO_SEMIBOLD);
        Typeface frontageBold = UiUtils.getTypeface(getContext(), UiUtils.FontType.FRONTAGE_BOLD);

        View view = inflater.inflate(R.layout.fragment_synchro_tune_channel, container, false);
        TextView title = (TextView) view.findViewById(R.id.fragment_synchro_tune_channel_title);
        // The channel name fills the format argument of the title string.
        title.setText(getString(R.string.SYNCHRO_TUNE_CHANNEL_TITLE, channelName));
        title.setTypeface(frontageBold);
        Button btnTune = (Button) view.findViewById(R.id.fragment_synchro_tune_channel_btn);
        btnTune.setTypeface(lato);

        btnTune.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RestManager.getInstance().isWifiOn()) {
                    // finish only schedules the activity to close, so getActivity still returns it
                    // on the next line to launch the stored Intent.
                    getActivity().finish();
                    getActivity().startActivity(intent);
                } else {
                    // The no-Wi-Fi fragment replaces the whole activity content and is pushed on
                    // the back stack under "NO_WIFI", so Back returns to this screen.
                    NoWifiFragment f = NoWifiFragment.newInstance(intent, true);
                    // 4099: fade transition
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .setTransition(4099)
                            .replace(android.R.id.content, f, "NO_WIFI")
                            .addToBackStack("NO_WIFI")
                            .commit();
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same screen-event shape as the other sync steps, under its own name, sent on every
        // resume.
        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put(AnalyticsKeys.NAME, "sync_step_switch_to_tv_channel");
        extraMap.put(AnalyticsKeys.FROM, AnalyticsKeys.NULL_FIELD);
        extraMap.put(AnalyticsKeys.FROM_BUTTON, AnalyticsKeys.NULL_FIELD);
        extraMap.put(AnalyticsKeys.TIME_SPENT_IN_FROM_SCREEN, System.currentTimeMillis());
        AnalyticsManager.getInstance().sendTrackEvent(AnalyticsKeys.SCREEN, extraMap);

    }
}
