/*
 * Shows a waiting screen with a poster, title, subtitle and close button while a progress bar
 * fills in about one second, then asks the Carousel host to play the movie and fills again. The
 * poster URL comes from the "movie_img" argument when present. Otherwise the fragment requests the
 * mini card for "movie_id" with itself as callback and starts the progress from that reply or
 * error. The Handler loop never stops itself; onDetach is what removes the pending tick.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.restmanager.RestManager;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;
import es.sytenex.emdt.dive.touchvie_client.account.callbacks.MiniCardCallback;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CarouselFragmentListener;
import es.sytenex.emdt.dive.ui.activities.Carousel;
import es.sytenex.emdt.dive.ui.utils.UiUtils;

import java.util.ArrayList;

public class SynchroWaitingFragment extends Fragment implements MiniCardCallback {

    private Handler handler;
    private Runnable progressTask;
    private ProgressBar progressBar;
    private CarouselFragmentListener listener;
    private String movieId;
    /**
     * Holds this instance from onCreate on so the REST request can take it as the callback and
     * onMiniCardsReceived can check isAdded.
     */
    private SynchroWaitingFragment fragment = null;
    private RoundedImageView posterImage;
    private Picasso picasso;
    private String movieImageUrl = "";


    public SynchroWaitingFragment() {
    }

    public static SynchroWaitingFragment newInstance() {
        return new SynchroWaitingFragment();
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
        View view = inflater.inflate(R.layout.fragment_synchro_waiting_ready, container, false);
        Typeface latoRegular = UiUtils.getTypeface(getContext(), UiUtils.FontType.LATO_REGULAR);
        Typeface frontageBold = UiUtils.getTypeface(getContext(), UiUtils.FontType.FRONTAGE_BOLD);

        Bundle bundle = getArguments();
        if (bundle != null) {
            movieId = bundle.getString("movie_id");
            movieImageUrl = bundle.getString("movie_img");
        }

        ImageView closeBtn = (ImageView) view.findViewById(R.id.fragment_synchro_audio_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through the activity's back handling rather than removing this
                // fragment directly.
                getActivity().onBackPressed();
            }
        });
        TextView tvTitle = (TextView) view.findViewById(R.id.synchro_audio_title);
        tvTitle.setTypeface(frontageBold);
        TextView tvSubtitle = (TextView) view.findViewById(R.id.synchro_audio_subtitle);
        tvSubtitle.setTypeface(latoRegular);
        tvSubtitle.setText(getString(R.string.SYNCHRO_TDT_READY_WAITING));
        progressBar = (ProgressBar) view.findViewById(R.id.synchro_loading);
        posterImage = (RoundedImageView) view.findViewById(R.id.imgv_movie);
        // A null or empty URL, including a missing "movie_img" key, chooses the mini-card request
        // instead of starting the progress here.
        if(movieImageUrl != null && movieImageUrl.length() > 0) {
            picasso.load(movieImageUrl).into(posterImage);
            startProgress();
        } else {
            ArrayList<String> ids = new ArrayList<>();
            ids.add(movieId);
            RestManager.getInstance().getFrontMiniCard(ids, null, null, fragment);
        }
        return view;
    }

    /**
     * Each tick adds 1 every 10 ms, so from 0 the bar reads 100 after 100 ticks, about one second;
     * it then resets to 0 and calls the listener if one is attached and the activity is alive.
     */
    private void startProgress() {
        handler = new Handler();
        progressTask = new Runnable() {
            @Override
            public void run() {
                if (progressBar.getProgress() == 100) {
                    progressBar.setProgress(0);
                    // This check only skips the play call: the runnable still reposts itself below
                    // until onDetach removes it.
                    if (getActivity() != null && !getActivity().isDestroyed()) {
                        if (listener != null) {
                            listener.onCallPlayingMovie();
                        }
                    }
                } else {
                    progressBar.setProgress(progressBar.getProgress() + 1);
                }
                handler.postDelayed(this, 10);
            }
        };
        handler.postDelayed(progressTask, 10);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The listener is set only when the host is a Carousel activity; for any other host it
        // stays null and the play call is skipped.
        if (context instanceof Carousel) {
            this.listener = (CarouselFragmentListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (handler != null) {
            handler.removeCallbacks(progressTask);
        }
    }



    @Override
    public void onMiniCardError(RestError error) {
        // An error that arrives after the fragment was removed does not start the countdown; while
        // attached, the countdown runs without a poster.
        if (isAdded()) {
            startProgress();
        }
    }

    @Override
    public void onMiniCardsReceived(MiniCard[] miniCards) {
        if (!fragment.isAdded()) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        // Only the first mini card counts, and its thumbnail is loaded only when every link from
        // array to thumb URL is non-null and the URL is non-empty.
        if (miniCards != null && miniCards.length > 0 && miniCards[0] != null && miniCards[0].getImage() != null && miniCards[0].getImage().getThumb() != null && miniCards[0].getImage().getThumb().length() > 0) {
            picasso.load(miniCards[0].getImage().getThumb()).into(posterImage);
        }
        // The countdown starts even when no thumbnail was loaded.
        startProgress();
    }
}
