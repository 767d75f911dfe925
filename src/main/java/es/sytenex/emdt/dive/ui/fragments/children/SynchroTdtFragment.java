/*
 * Shows a synchronizing screen with a movie poster and a progress bar that fills in about one
 * second, then tells the host activity to play the movie and starts filling again. The poster
 * comes from the "movie_img" argument when present. Otherwise the fragment asks RestManager for
 * the mini card of "movie_id", passing itself as callback, and starts the progress only once a
 * reply or error arrives. startProgress drives the loop on a Handler, and the pending tick is
 * removed by onDetach or by the runnable itself.
 */
package es.sytenex.emdt.dive.ui.fragments.children;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.network.eventsmanager.AnalyticsManager;
import es.sytenex.emdt.dive.restmanager.RestManager;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;
import es.sytenex.emdt.dive.touchvie_client.account.callbacks.MiniCardCallback;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CarouselFragmentListener;
import es.sytenex.emdt.dive.ui.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SynchroTdtFragment extends Fragment implements MiniCardCallback {

    private Handler handler;
    private Runnable progressTask;
    private ProgressBar progressBar;
    private CarouselFragmentListener listener;
    private String movieId;
    /**
     * Points at this instance from onCreate on, so the REST request can take it as the callback
     * and the runnable can check isAdded.
     */
    private SynchroTdtFragment fragment = null;
    private RoundedImageView posterImage;
    private Picasso picasso;
    /**
     * Starts empty, but onCreateView overwrites it from the arguments, where a missing key yields
     * null; both null and empty choose the mini-card request.
     */
    private String movieImageUrl = "";


    public SynchroTdtFragment() {
    }

    public static SynchroTdtFragment newInstance() {
        return new SynchroTdtFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = this;
        picasso = Picasso.with(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_synchro_tdt, container, false);
        Typeface frontageBold = UiUtils.getTypeface(getContext(), UiUtils.FontType.FRONTAGE_BOLD);

        Bundle bundle = getArguments();
        if (bundle != null) {
            movieId = bundle.getString("movie_id");
            movieImageUrl = bundle.getString("movie_img");
        }

        TextView tvTitle = (TextView) view.findViewById(R.id.synchro_tdt_title);
        posterImage = (RoundedImageView) view.findViewById(R.id.imgv_movie);
        // With a URL the progress starts at once, and the first tick runs 10 ms later on the main
        // thread, after this method has returned, so progressBar is assigned by then.
        if(movieImageUrl != null && movieImageUrl.length() > 0) {
            picasso.load(movieImageUrl).into(posterImage);
            startProgress();
        } else {
            ArrayList<String> ids = new ArrayList<>();
            ids.add(movieId);
            RestManager.getInstance().getFrontMiniCard(ids, null, null, fragment);
        }
        tvTitle.setTypeface(frontageBold);

        progressBar = (ProgressBar) view.findViewById(R.id.synchro_tdt_loading);
        return view;
    }

    /**
     * Each tick adds 1 every 10 ms, so from 0 the bar reads 100 after 100 ticks, about one second;
     * it then resets to 0 and the listener is told to play.
     */
    private void startProgress() {
        handler = new Handler();
        progressTask = new Runnable() {
            @Override
            public void run() {
                if (progressBar.getProgress() == 100) {
                    progressBar.setProgress(0);
                    // When the fragment is no longer added or its activity is destroyed, the loop
                    // ends by returning without reposting; otherwise it keeps cycling.
                    if (fragment.isAdded() && !fragment.getActivity().isDestroyed()) {
                        listener.onCallPlayingMovie();
                    } else {
                        handler.removeCallbacks(progressTask);
                        return;
                    }
                } else {
                    progressBar.setProgress(progressBar.getProgress() + 1);
                }
                handler.postDelayed(this, 10);
            }
        };
        this.handler.postDelayed(this.progressTask, 10);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof CarouselFragmentListener) {
            this.listener = (CarouselFragmentListener) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A screen event is sent on every resume; the from fields carry the NULL_FIELD marker and
        // the time key gets the current wall-clock time in milliseconds.
        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put(AnalyticsKeys.NAME, "carousel_tv_synchronizing");
        extraMap.put(AnalyticsKeys.FROM, AnalyticsKeys.NULL_FIELD);
        extraMap.put(AnalyticsKeys.FROM_BUTTON, AnalyticsKeys.NULL_FIELD);
        extraMap.put(AnalyticsKeys.TIME_SPENT_IN_FROM_SCREEN, System.currentTimeMillis());
        AnalyticsManager.getInstance().sendTrackEvent(AnalyticsKeys.SCREEN, extraMap);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // handler stays null when startProgress never ran, for example while the mini-card reply
        // is still pending.
        if (handler != null) {
            handler.removeCallbacks(progressTask);
        }
    }

    @Override
    public void onMiniCardError(RestError error) {
        // A failed lookup still runs the countdown, only without loading a poster.
        startProgress();
    }

    @Override
    public void onMiniCardsReceived(MiniCard[] miniCards) {
        if (!fragment.isAdded()) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        // Only the first mini card is used, and its thumbnail is loaded only when every link from
        // array to thumb URL is non-null and the URL is non-empty; the countdown starts either
        // way.
        if (miniCards != null && miniCards.length > 0 && miniCards[0] != null && miniCards[0].getImage() != null && miniCards[0].getImage().getThumb() != null && miniCards[0].getImage().getThumb().length() > 0) {
            picasso.load(miniCards[0].getImage().getThumb()).into(posterImage);
        }
        startProgress();
    }
}
