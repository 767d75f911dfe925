/*
 * Shows a synchronization step screen, reported as sync_step_volume, whose button continues to a
 * target activity. newInstance stores the target intent in the arguments and onCreate reads it
 * back. The button checks RestManager.isWifiOn: with Wi-Fi it finishes this activity and starts
 * the target. Without Wi-Fi it puts NoWifiFragment over the whole content, flagged to finish the
 * activity itself, and adds it to the back stack so back returns here.
 */
package es.sytenex.emdt.dive.ui.fragments.children;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.network.eventsmanager.AnalyticsManager;
import es.sytenex.emdt.dive.restmanager.RestManager;
import es.sytenex.emdt.dive.ui.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;

public class SetVolumeFragment extends android.support.v4.app.Fragment {
    /**
     * Passed on either to the next activity or to NoWifiFragment; null if the fragment was created
     * without arguments.
     */
    private Intent targetIntent;

    public static SetVolumeFragment newInstance(Intent targetIntent) {
        SetVolumeFragment fragment = new SetVolumeFragment();

        Bundle args = new Bundle();
        args.putParcelable("INTENT", targetIntent);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            targetIntent = b.getParcelable("INTENT");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Get the semibold font.
        Typeface semiboldFont = UiUtils.getTypeface(getContext(), UiUtils.FontType.LATO_SEMIBOLD);
        // Get the Frontage bold font.
        Typeface frontageBoldFont = UiUtils.getTypeface(getContext(), UiUtils.FontType.FRONTAGE_BOLD);


        View rootView = inflater.inflate(R.layout.fragment_synchro_set_volume, container, false);

        TextView title = (TextView) rootView.findViewById(R.id.fragment_synchro_set_volume_title);
        title.setTypeface(frontageBoldFont);

        ImageView backButton = (ImageView) rootView.findViewById(R.id.synchro_audio_close);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs the host's back action, the same as the system back button.
                getActivity().onBackPressed();
            }
        });

        Button goToMain = (Button) rootView.findViewById(R.id.fragment_synchro_set_volume_button);
        goToMain.setTypeface(semiboldFont);
        goToMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RestManager.getInstance().isWifiOn()) {
                    // finish only marks the activity for closing, so getActivity is still valid
                    // for the startActivity call that follows.
                    getActivity().finish();
                    getActivity().startActivity(targetIntent);
                } else {
                    // Passing true makes NoWifiFragment finish this activity before it starts the
                    // intent, the same result as the Wi-Fi branch.
                    NoWifiFragment mFragment = NoWifiFragment.newInstance(targetIntent, true);
                    // android.R.id.content is the activity's root content view, so the warning
                    // covers the whole screen; the NO_WIFI back stack entry lets the back action
                    // return to this step.
                    getActivity()
                            .getSupportFragmentManager()
                            .beginTransaction()
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                            .replace(android.R.id.content, mFragment, "NO_WIFI")
                            .addToBackStack("NO_WIFI")
                            .commit();
                }
            }
        });

        TextView tv = (TextView) rootView.findViewById(R.id.fragment_synchro_set_volume_vods);
        tv.setTypeface(semiboldFont);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Screen event with a name, null origin markers and the current time in milliseconds.
        Map<String, Object> attributes = new HashMap<>();
        attributes.put(AnalyticsKeys.NAME, "sync_step_volume");
        attributes.put(AnalyticsKeys.FROM, AnalyticsKeys.NULL_FIELD);
        attributes.put(AnalyticsKeys.FROM_BUTTON, AnalyticsKeys.NULL_FIELD);
        attributes.put(AnalyticsKeys.TIME_SPENT_IN_FROM_SCREEN,
                System.currentTimeMillis());
        AnalyticsManager.getInstance().sendTrackEvent(AnalyticsKeys.SCREEN,
                attributes);
    }
}
