/*
 * Shows one switch for push notifications and keeps its value both locally and on the server. The
 * switch starts from the setting stored through Utils. Each tap sends the new value to RestManager
 * with this fragment as the ProfileListener, always with email notifications off, and logs a
 * settings_edited analytics event. When arguments are present, onCreate stores their value locally
 * before the view reads it. All the ProfileListener callbacks are empty, so the server's reply
 * changes nothing on screen.
 */
package es.sytenex.emdt.dive.ui.fragments.children;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.callbacks.CardClickListener;
import es.sytenex.emdt.dive.network.eventsmanager.AnalyticsManager;
import es.sytenex.emdt.dive.restmanager.RestManager;
import es.sytenex.emdt.dive.restmanager.Utils;
import es.sytenex.emdt.dive.restmanager.datawrappers.NotifConfigData;
import es.sytenex.emdt.dive.restmanager.datawrappers.ProfileData;
import es.sytenex.emdt.dive.restmanager.listeners.ProfileListener;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;
import es.sytenex.emdt.dive.ui.activities.Dive;
import es.sytenex.emdt.dive.ui.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;

// This fragment shows the push notifications switch.
public class NotificationsSettingsFragment extends Fragment implements ProfileListener {

    /**
     * Set to this in onCreateView and passed as the listener to profileNotificationsSettings from
     * the click handler.
     */
    private NotificationsSettingsFragment instance = null;
    /**
     * Copied from the arguments only; the switch reads the stored setting instead of this field.
     */
    private boolean pushEnabled;

    public static NotificationsSettingsFragment newInstance() {
        return new NotificationsSettingsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With arguments, the PROFILENOTIF flag overwrites the stored setting before onCreateView
        // reads it back; getBoolean gives false if the key is missing, so push is then stored as
        // off. Without arguments, the stored value is left alone.
        Bundle b = getArguments();
        if (b != null) {
            pushEnabled = b.getBoolean("PROFILENOTIF");
            NotifConfigData ncData = new NotifConfigData();
            ncData.setDive(pushEnabled);
            ncData.setEmail(false);
            Utils.storeNotifSettings(ncData, getContext());
        }

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        instance = this;
        final Typeface semiboldFont = UiUtils.getTypeface(getContext(), UiUtils.FontType.LATO_SEMIBOLD);

        View rootView = inflater.inflate(R.layout.fragment_settings_notifications, container, false);
        // The push notifications text.
        TextView controlNotificationsTitle = (TextView) rootView.findViewById(R.id.settings_main_notifications_push_txt);
        controlNotificationsTitle.setTypeface(semiboldFont);

        Switch pushNotificationsSwitch = (Switch) rootView.findViewById(R.id.settings_main_notifications_push_switch);
        // A click listener rather than a checked-change listener, so only user taps reach the
        // server and the setChecked call below sends nothing.
        pushNotificationsSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Switch sw = (Switch) view;
                NotifConfigData ncData = new NotifConfigData();
                // isChecked already holds the new state when onClick runs; email notifications are
                // always sent as off.
                ncData.setDive(sw.isChecked());
                ncData.setEmail(false);
                // This only sends the request; the locally stored setting is not updated here.
                RestManager.getInstance().profileNotificationsSettings(ncData, instance);
                Map<String, Object> attributes = new HashMap<>();
                attributes.put("setting", "notification");
                // setting_value logs the new boolean state of the switch.
                attributes.put("setting_value", sw.isChecked());
                attributes.put("setting_element_id", AnalyticsKeys.NULL_FIELD);
                attributes.put("setting_element_name", "push");
                AnalyticsManager.getInstance().sendTrackEvent(
                        "settings_edited", attributes);
            }
        });

        // The initial state comes from the stored copy, so it reflects the last value stored
        // through Utils rather than a fresh server read.
        pushNotificationsSwitch.setChecked(Utils.getStoredNotifSettings().getDive());

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Leaves the app bar menu empty on this screen.
        menu.clear();
    }

    /* ACTIVITY LISTENER */
    private CardClickListener activityListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Dive) {
            activityListener = (CardClickListener) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (activityListener != null) {
            activityListener.hideUploadButton();
            activityListener.hideInfoButton();
            activityListener.setToolbarTitle(getString(R.string.SETTINGS_NOTIFICATIONS));
        }

        Map<String, Object> attributes = new HashMap<>();
        attributes.put(AnalyticsKeys.NAME, "settings_notifications");
        attributes.put(AnalyticsKeys.FROM, AnalyticsKeys.NULL_FIELD);
        attributes.put(AnalyticsKeys.FROM_BUTTON, AnalyticsKeys.NULL_FIELD);
        attributes.put(AnalyticsKeys.TIME_SPENT_IN_FROM_SCREEN,
                System.currentTimeMillis());
        AnalyticsManager.getInstance().sendTrackEvent(AnalyticsKeys.SCREEN,
                attributes);
        return;
    }

    /**
     * These callbacks are required by ProfileListener; none acts on the response, so a failed
     * switch request shows nothing to the user.
     */
    @Override
    public void onDeviceResponse() {
        return;
    }

    @Override
    public void onDeviceError(RestError error) {
        return;
    }

    @Override
    public void onProfileReceived(ProfileData profileData) {
        return;
    }

    @Override
    public void onProfileReceivedError(RestError error) {
        return;
    }
}
