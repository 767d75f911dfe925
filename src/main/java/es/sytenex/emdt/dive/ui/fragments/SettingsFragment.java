/*
 * Builds the settings screen: rows for notifications, help, feedback and about, each forwarding
 * its tap to the host activity through CardClickListener. The version label shows the app name and
 * version; tapping it toggles to the stored user id and back, and a long press while the id is
 * shown copies it to the clipboard. onResume sets up the toolbar and sends a screen analytics
 * event, and the options menu's home item goes back. The ProfileListener callbacks do nothing.
 */
package es.sytenex.emdt.dive.ui.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.callbacks.CardClickListener;
import es.sytenex.emdt.dive.network.eventsmanager.AnalyticsManager;
import es.sytenex.emdt.dive.restmanager.Utils;
import es.sytenex.emdt.dive.restmanager.datawrappers.ProfileData;
import es.sytenex.emdt.dive.restmanager.listeners.ProfileListener;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;
import es.sytenex.emdt.dive.ui.activities.Dive;
import es.sytenex.emdt.dive.ui.utils.UiUtils;

import java.util.HashMap;

public class SettingsFragment extends Fragment implements ProfileListener
{
      /**
       * Set in onAttach only when the context is a Dive; the row taps call it directly, so they
       * depend on it being set.
       */
      private CardClickListener hostListener;
      /**
       * Tracks which text the version label shows; flipped by each tap and read by the long press.
       */
      private boolean showingUserId = false;
      
      public static SettingsFragment newInstance()
      {
            SettingsFragment fragment = new SettingsFragment();
            
            return fragment;
      }
      
      @Override
      public void onCreate(Bundle savedInstanceState)
      {
            super.onCreate(savedInstanceState);
            getArguments();
            
            // Needed for onCreateOptionsMenu to inflate the settings menu.
            setHasOptionsMenu(true);
      }
      
      @Override
      public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
      {
            View contentView = inflater.inflate(R.layout.fragment_settings, container, false);
            
            Typeface latoRegular    = UiUtils.getTypeface(getContext(), UiUtils.FontType.LATO_REGULAR);
            Typeface latoSemibold   = UiUtils.getTypeface(getContext(), UiUtils.FontType.LATO_SEMIBOLD);
            
            RelativeLayout alertsRow = (RelativeLayout) contentView.findViewById(R.id.settings_main_notifications_row);
            TextView       alertsTxt = (TextView) contentView.findViewById(R.id.settings_main_notifications_txt);
            alertsTxt.setTypeface(latoSemibold);
            
            RelativeLayout helpRow = (RelativeLayout) contentView.findViewById(R.id.settings_main_help_row);
            TextView       helpTxt = (TextView) contentView.findViewById(R.id.settings_main_help_txt);
            helpTxt.setTypeface(latoSemibold);
            
            RelativeLayout writeUsRow      = (RelativeLayout) contentView.findViewById(R.id.settings_main_writeus_row);
            TextView       writeUsTxt      = (TextView) contentView.findViewById(R.id.settings_main_writeus_txt);
            writeUsTxt.setTypeface(latoSemibold);
            
            RelativeLayout aboutRow        = (RelativeLayout) contentView.findViewById(R.id.settings_main_aboutdive_row);
            TextView       aboutTxt        = (TextView) contentView.findViewById(R.id.settings_main_aboutdive_txt);
            aboutTxt.setTypeface(latoSemibold);

            final TextView version = (TextView) contentView.findViewById(R.id.settings_main_version);
            version.setTypeface(latoRegular);
            // If the package lookup throws, this stays empty and the label shows the app name
            // followed by a space.
            String versionName = "";
            try
            {
                  PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
                  versionName = packageInfo.versionName;
            }
            catch (PackageManager.NameNotFoundException ignored) {}
            // Kept final so the tap listener can restore the label after showing the user id.
            final String versionText = getString(R.string.app_name) + " " + versionName;
            version.setText(versionText);
            // Tapping the version label toggles between the version and the stored user id
            version.setOnClickListener(new View.OnClickListener()
            {
                  @Override
                  public void onClick(View view)
                  {
                        // First tap shows the user id, the second restores the version text, and
                        // so on alternately.
                        if (!showingUserId)
                        {
                              version.setText(Utils.getStoredUserId(getContext()));
                        }
                        else
                        {
                              version.setText(versionText);
                        }
                        showingUserId = !showingUserId;
                  }
            });

            version.setOnLongClickListener(new View.OnLongClickListener()
            {
                  @Override
                  public boolean onLongClick(View view)
                  {
                        // Copies only while the id is displayed; a long press on the version text
                        // does nothing.
                        if (showingUserId)
                        {
                              ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                              ClipData clip = ClipData.newPlainText("text", Utils.getStoredUserId(getContext()));
                              clipboard.setPrimaryClip(clip);
                              Toast.makeText(getContext(), R.string.text_copied, Toast.LENGTH_SHORT).show();
                        }
                        // Returning false leaves the long press unconsumed, so Android also
                        // delivers the tap on release, which flips the label.
                        return false;
                  }
            });
            
            alertsRow.setOnClickListener(new View.OnClickListener()
            {
                  @Override
                  public void onClick(View view)
                  {
                        // Each row hands its action to the host; none of them check hostListener
                        // for null.
                        hostListener.openNotificationSettings();
                  }
            });
            
            helpRow.setOnClickListener(new View.OnClickListener()
            {
                  @Override
                  public void onClick(View view)
                  {
                        hostListener.openHelp();
                  }
            });
            
            writeUsRow.setOnClickListener(new View.OnClickListener()
            {
                  @Override
                  public void onClick(View view)
                  {
                        // The dialog lists a single entry, so index 0 is its only possible choice.
                        final CharSequence feedback[] = new CharSequence[] {getString(R.string.SETTINGS_FEEDBACK_GENERAL)};
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext());
                        builder.setTitle(getString(R.string.SETTINGS_FEEDBACK));
                        builder.setItems(feedback, new DialogInterface.OnClickListener()
                        {
                              @Override
                              public void onClick(DialogInterface dialog, int which)
                              {
                                    switch (which)
                                    {
                                          case 0:
                                                // The general-feedback entry maps to
                                                // openFeedback(1).
                                                hostListener.openFeedback(1);
                                    }
                              }
                        });
                        builder.create().show();
                        
                        // Analytics
                        HashMap<String, Object> params = new HashMap<>();
                        params.put(AnalyticsKeys.NAME, "feedback_sent");
                        params.put(AnalyticsKeys.FROM, AnalyticsKeys.NULL_FIELD);
                        params.put(AnalyticsKeys.FROM_BUTTON, AnalyticsKeys.NULL_FIELD);
                        params.put(AnalyticsKeys.TIME_SPENT_IN_FROM_SCREEN, System.currentTimeMillis());
                        AnalyticsManager.getInstance().sendTrackEvent(AnalyticsKeys.SCREEN, params);
                  }
            });
            
            aboutRow.setOnClickListener(new View.OnClickListener()
            {
                  @Override
                  public void onClick(View view)
                  {
                        hostListener.openAboutDive();
                  }
            });
            
            return contentView;
      }
      
      @Override
      public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
      {
            super.onCreateOptionsMenu(menu, inflater);
            // Clearing first stops items from other screens piling up before the settings menu is
            // inflated, and its icons are tinted with the beige colour resource.
            menu.clear();
            inflater.inflate(R.menu.menu_appbar_settings, menu);
            UiUtils.tintMenuIcons(menu, UiUtils.getColor(getContext(), R.color.emdt_beige));
      }
      
      @Override
      public boolean onOptionsItemSelected(MenuItem item)
      {
            switch (item.getItemId())
            {
                  // The settings menu's own home item goes back, not android.R.id.home.
                  case R.id.appbar_settings_home:
                        getActivity().onBackPressed();
                        return true;
            }
            return super.onOptionsItemSelected(item);
      }

      @Override
      public void onAttach(Context context)
      {
            super.onAttach(context);
            if (context instanceof Dive) hostListener = (CardClickListener) context;
      }

      @Override
      public void onResume()
      {
            super.onResume();
            // Besides title and settings toolbar, the logo is hidden on this screen.
            if (hostListener != null)
            {
                  hostListener.showToolbar();
                  hostListener.setToolbarTitle(getString(R.string.SETTINGS_TITLE));
                  hostListener.showSettingsToolbar();
                  hostListener.setToolbarLogoVisible(false);
            }

            // Analytics
            HashMap<String, Object> params = new HashMap<>();
            // Same screen-event shape as the other fragments, tagged settings, with the current
            // time in milliseconds.
            params.put(AnalyticsKeys.NAME, "settings");
            params.put(AnalyticsKeys.FROM, AnalyticsKeys.NULL_FIELD);
            params.put(AnalyticsKeys.FROM_BUTTON, AnalyticsKeys.NULL_FIELD);
            params.put(AnalyticsKeys.TIME_SPENT_IN_FROM_SCREEN, System.currentTimeMillis());
            AnalyticsManager.getInstance().sendTrackEvent(AnalyticsKeys.SCREEN, params);
      }

      /**
       * Device and profile callbacks have no effect on this screen.
       */
      @Override
      public void onDeviceResponse()
      {

      }

      @Override
      public void onDeviceError(RestError e)
      {

      }

      @Override
      public void onProfileReceived(ProfileData response)
      {

      }

      @Override
      public void onProfileReceivedError(RestError code)
      {
            
      }
}
