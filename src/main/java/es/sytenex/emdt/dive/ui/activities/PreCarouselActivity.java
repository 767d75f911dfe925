/*
 * Picks the synchronisation step from the extra "PRE_CAROUSEL_FRAGMENT" and opens Carousel with a
 * copy of this activity's own extras. The audio step receives the extras as its arguments and
 * reports back through onPositionUpdated. The TV-channel and volume steps each receive a ready
 * Carousel intent.
 */
package es.sytenex.emdt.dive.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import es.sytenex.emdt.dive.callbacks.PlaybackListener;
import es.sytenex.emdt.dive.ui.fragments.SynchroAudioFragment;
import es.sytenex.emdt.dive.ui.fragments.children.SetVolumeFragment;
import es.sytenex.emdt.dive.ui.fragments.children.SynchroTuneChannelFragment;

/**
 * Hosts the synchronisation step named by the extra "PRE_CAROUSEL_FRAGMENT" and leads to the
 * Carousel activity, which gets this activity's extras: by audio once the position is known, by
 * TV channel from the step's button.
 */
public class PreCarouselActivity extends AppCompatActivity implements PlaybackListener {

    public enum FragmentType {
        synchro_audio,
        tune_channel,
        set_volume
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation, when the fragment manager restores the step already shown.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            Fragment fragment;
            // The extra must hold one of the three constant names exactly, because valueOf rejects
            // any other value.
            switch (FragmentType.valueOf(extras.getString("PRE_CAROUSEL_FRAGMENT"))) {
                case synchro_audio:
                    fragment = SynchroAudioFragment.newInstance();
                    fragment.setArguments(extras);
                    break;
                case tune_channel:
                    fragment = SynchroTuneChannelFragment.newInstance(carouselIntent(), extras.getString("channel_name"));
                    break;
                // Covers set_volume.
                default:
                    fragment = SetVolumeFragment.newInstance(carouselIntent());
                    break;
            }
            // No layout is set, so the step fills the window's content view.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }

    private Intent carouselIntent() {
        // Each call builds a new intent, so changes made for one route never reach another.
        return new Intent(this, Carousel.class).putExtras(getIntent());
    }

    @Override
    public void onPositionUpdated(float seconds, float ratio, String movieId, String movieName, boolean isMovie) {
        Intent intent = carouselIntent();
        intent.putExtra("carousel_time", seconds);
        intent.putExtra("carousel_timeratio", ratio);
        intent.putExtra("movie_id", movieId);
        intent.putExtra("movie_name", movieName);
        intent.putExtra("is_movie", isMovie);
        intent.putExtra("is_tdt", false);
        // Example: Dive sent carousel_time -1 and is_tdt true; after the audio step reports 125.5
        // s and ratio 0.3, Carousel gets 125.5, 0.3 and is_tdt false. Finishing removes this
        // screen, so back from Carousel does not return to it.
        finish();
        startActivity(intent);
    }
}
