/*
 * Warns about Wi-Fi before continuing to a target activity. newInstance stores the intent to open
 * and an is_tdt flag in the arguments, and onCreate reads them back. The main button starts the
 * intent, first finishing the host activity when the flag is set. The back arrow runs the host's
 * back action, and each resume reports a screen view.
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
import android.widget.ImageView;
import android.widget.TextView;

import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.network.eventsmanager.AnalyticsManager;
import es.sytenex.emdt.dive.ui.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;

public class NoWifiFragment extends Fragment {
    /**
     * Activity opened by the main button; null if the fragment was created without arguments.
     */
    private Intent targetIntent;
    /**
     * When true, the host activity is finished before the target starts, so it is not left
     * underneath; SetVolumeFragment passes true.
     */
    private boolean isTdt;

    public static NoWifiFragment newInstance(Intent targetIntent, boolean is_tdt) {
        NoWifiFragment fragment = new NoWifiFragment();

        Bundle args = new Bundle();
        args.putParcelable("INTENT", targetIntent);
        args.putBoolean("is_tdt", is_tdt);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            targetIntent = b.getParcelable("INTENT");
            isTdt = b.getBoolean("is_tdt");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Get the semibold font.
        Typeface semiboldFont = UiUtils.getTypeface(getContext(), UiUtils.FontType.LATO_SEMIBOLD);

        View rootView = inflater.inflate(R.layout.fragment_synchro_nowifi, container, false);

        TextView tv = (TextView) rootView.findViewById(R.id.fragment_synchro_start_subtitle);
        tv.setTypeface(semiboldFont);

        Button goToMain = (Button) rootView.findViewById(R.id.fragment_synchro_start_start);
        goToMain.setTypeface(semiboldFont);
        goToMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only marks the activity for closing, so getActivity still returns it and
                // the startActivity call that follows still runs.
                if (isTdt)
                    getActivity().finish();

                getActivity().startActivity(targetIntent);
            }
        });

        ImageView backButton = (ImageView) rootView.findViewById(R.id.fragment_synchro_no_wifi_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back action pops this fragment when it was added to the back stack, as
                // SetVolumeFragment does, returning to the previous screen.
                getActivity().onBackPressed();
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Screen event with the name better_use_wifi, null origin markers and the current time in
        // milliseconds.
        Map<String, Object> attributes = new HashMap<>();
        attributes.put(AnalyticsKeys.NAME, "better_use_wifi");
        attributes.put(AnalyticsKeys.FROM, AnalyticsKeys.NULL_FIELD);
        attributes.put(AnalyticsKeys.FROM_BUTTON, AnalyticsKeys.NULL_FIELD);
        attributes.put(AnalyticsKeys.TIME_SPENT_IN_FROM_SCREEN,
                System.currentTimeMillis());
        AnalyticsManager.getInstance().sendTrackEvent(AnalyticsKeys.SCREEN,
                attributes);
    }
}
