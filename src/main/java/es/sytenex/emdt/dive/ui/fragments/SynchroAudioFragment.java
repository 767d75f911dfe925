/*
 * Captures microphone audio while a SyncProcessor tries to find the playback position of one
 * title, then reports that position to the host activity. onStart starts two threads. A recorder
 * thread reads 16-bit mono 44.1 kHz PCM into the shared static sampleChunks list and feeds the
 * waveform view. A processing thread runs the processor for movieId. The volatile recording flag
 * is the shared stop signal: onStop, a match carrying seconds, more than 20 matches without
 * seconds, and the periodic recorder listener each clear it and release the recorder. A mini card
 * request made when the view is built decides whether a German-locale notice about audio languages
 * appears.
 */
package es.sytenex.emdt.dive.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.backend.carddetail.containers.Catalog;
import es.sytenex.emdt.dive.backend.carddetail.containers.CatalogData;
import es.sytenex.emdt.dive.callbacks.PlaybackListener;
import es.sytenex.emdt.dive.network.eventsmanager.AnalyticsManager;
import es.sytenex.emdt.dive.restmanager.RestManager;
import es.sytenex.emdt.dive.restmanager.datawrappers.SyncData;
import es.sytenex.emdt.dive.restmanager.listeners.AudioRecorderListener;
import es.sytenex.emdt.dive.sync.SyncProcessor;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;
import es.sytenex.emdt.dive.touchvie_client.account.callbacks.MiniCardCallback;
import es.sytenex.emdt.dive.ui.activities.PreCarouselActivity;
import es.sytenex.emdt.dive.ui.utils.UiUtils;
import es.sytenex.emdt.dive.ui.utils.waveform.WaveformView;
import es.sytenex.emdt.dive.wrapper.datawrappers.MovieSynchroInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

/**
 * Screen that listens through the microphone and asks a SyncProcessor to match the audio against a
 * title. A match with a position is passed on to the hosting PreCarouselActivity.
 */
public class SynchroAudioFragment extends Fragment implements AudioRecorderListener,
        MiniCardCallback {

    /**
     * Set in onAttach only for a PreCarouselActivity host and cleared in onDetach; receives the
     * computed playback position.
     */
    private PlaybackListener syncCallback;

    /**
     * Static list of audio chunks, replaced by each new recording thread, which appends to it
     * while holding its lock.
     */
    public static ArrayList<short[]> sampleChunks;

    /**
     * Static, so one AudioRecord is shared by all instances; initRecorder rebuilds it each time
     * capture starts.
     */
    private static AudioRecord recorder = null;
    private SyncProcessor syncProcessor = null;
    /**
     * Volatile because the UI thread and the recorder's notification listener clear it while the
     * recording thread loops on it.
     */
    private volatile boolean recording = false;
    /**
     * Counts one-second periodic notifications from the recorder; reset to zero whenever recording
     * is stopped.
     */
    private int periodCount = 0;
    private SynchroAudioFragment self = null;
    private TextSwitcher titleSwitcher = null;
    private WaveformView waveformView;
    private Thread recordThread = null;
    private Thread processingThread = null;
    private String movieId;
    private String movieImage = "";
    private String movieName = "";
    private boolean isMovie;
    /**
     * Number of onMatch calls since the last startCapture; drives the rotating hint text and the
     * give-up threshold of 20.
     */
    private int matchCount = 0;
    /**
     * Time capture began, used to add elapsed seconds to the matched position.
     */
    private long startTime = 0;

    private RelativeLayout englishLayout;
    private TextView englishText;
    private RelativeLayout errorContainer;
    private Button errorButton;

    /**
     * Created when the fragment is constructed, so posted runnables run on that thread; onMatch
     * uses it for delayed hint changes.
     */
    private final Handler handler = new Handler();

    /**
     * @return a new instance of SynchroAudioFragment.
     */
    public static SynchroAudioFragment newInstance() {
        return new SynchroAudioFragment();
    }

    /**
     * Locks the same list the recording thread appends to; sampleChunks only exists once a
     * recording thread has run.
     */
    public static void clearSamples() {
        synchronized (sampleChunks) {
            sampleChunks.clear();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the REST call in onCreateView can pass the fragment itself as the callback.
        self = this;
        // Volume keys adjust the ring stream while this screen is shown.
        getActivity().setVolumeControlStream(AudioManager.STREAM_RING);
        syncProcessor = new SyncProcessor(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_synchro_audio, container, false);
        final Typeface font = UiUtils.getTypeface(getContext(), UiUtils.FontType.LATO_REGULAR);
        final Typeface font2 = UiUtils.getTypeface(getContext(), UiUtils.FontType.FRONTAGE_BOLD);


        // Arguments carry the title's id, image, name and whether it is a movie. Without arguments
        // these keep their defaults: a null id, an empty image and name, and false.
        Bundle extras = getArguments();
        if (extras != null) {
            movieId = extras.getString("movie_id");
            movieImage = extras.getString("movie_img");
            movieName = extras.getString("movie_name");
            isMovie = extras.getBoolean("is_movie");
        }
        UiUtils.adjustForScreen(rootView, getActivity());

        //Get and prepare the title textswitcher
        titleSwitcher = (TextSwitcher) rootView.findViewById(R.id.synchro_audio_title);
        //creating view factory to switch between TextViews
        titleSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            // Each generated TextView uses the bold font, centered text at 17sp, upper case and
            // beige; the switcher fades between two such views.
            @Override
            public View makeView() {
                TextView textView = new TextView(getContext());
                textView.setTypeface(font2);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(17.0F);
                textView.setAllCaps(true);
                textView.setTextColor(UiUtils.getColor(getContext(), R.color.emdt_beige));
                return textView;
            }
        });
        Animation inAnim = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        Animation outAnim = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);

        titleSwitcher.setInAnimation(inAnim);
        titleSwitcher.setOutAnimation(outAnim);
        titleSwitcher.setText(getString(R.string.SYNCHRO_AUDIO_INFO_1));

        waveformView = (WaveformView) rootView.findViewById(R.id.synchro_audio_wave);
        waveformView.setChannels(1);
        // The waveform is given the same mono 44.1 kHz format the recorder captures in.
        waveformView.setSampleRate(44100);

        englishLayout = (RelativeLayout) rootView.findViewById(R.id.synchro_audio_english);
        englishText = (TextView) rootView.findViewById(R.id.synchro_audio_english_txt);
        englishText.setTypeface(font);
        // Hidden until onMiniCardsReceived finds that the title lacks German audio on a
        // German-locale device.
        englishLayout.setVisibility(View.GONE);

        errorContainer = (RelativeLayout) rootView.findViewById(R.id.synchro_audio_error_container);
        errorButton = (Button) rootView.findViewById(R.id.synchro_audio_error_btn);
        errorButton.setTypeface(font);

        TextView errorText = (TextView) rootView.findViewById(R.id.synchro_audio_error_txt);
        errorText.setTypeface(font2);

        ImageView close = (ImageView) rootView.findViewById(R.id.synchro_audio_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // Requests this title's mini card with only the catalog field; the answer arrives in
        // onMiniCardsReceived or onMiniCardError.
        ArrayList<String> ids = new ArrayList<>();
        ids.add(movieId);
        ArrayList<String> fields = new ArrayList<>();
        fields.add("catalog");
        RestManager.getInstance().getFrontMiniCard(ids, null, fields, self);

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The callback is set only when the host is the PreCarouselActivity. onMatch calls it without
        // checking for null.
        if (context instanceof PreCarouselActivity) {
            syncCallback = (PlaybackListener)context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a screen event on each resume; the time field holds the current wall-clock time in
        // milliseconds.
        HashMap<String, Object> analyticsMap = new HashMap<>();
        analyticsMap.put(AnalyticsKeys.NAME, "listening_audio");
        analyticsMap.put(AnalyticsKeys.FROM, AnalyticsKeys.NULL_FIELD);
        analyticsMap.put(AnalyticsKeys.FROM_BUTTON, AnalyticsKeys.NULL_FIELD);
        analyticsMap.put(AnalyticsKeys.TIME_SPENT_IN_FROM_SCREEN, System.currentTimeMillis());
        AnalyticsManager.getInstance().sendTrackEvent(AnalyticsKeys.SCREEN, analyticsMap);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Capture starts on every onStart and is torn down in onStop, so it runs only while the
        // fragment is visible.
        startCapture();
    }

    private void startCapture() {
        // Counters reset on every call, including the retry from the error button. If recording is
        // already true, nothing else happens. If the recorder cannot be set up, the fallback
        // dialog path runs instead of processing.
        startTime = System.currentTimeMillis();
        matchCount = 0;
        if (!recording) {
            if (startRecording()) {
                startProcessing();
            } else {
                showFallbackDialog();
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        ((AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE))
                .setMode(AudioManager.MODE_NORMAL);
        // While still recording, this stops the processor, recorder and counter. Otherwise the
        // recorder was already released elsewhere, and only the processing thread may still need
        // an interrupt.
        if (recording) {
            recording = false;
            syncProcessor.stop();
            recorder.stop();
            recorder.release();
            periodCount = 0;
            if (processingThread != null && !processingThread.isInterrupted()) {
                processingThread.interrupt();
            }
        } else  if (processingThread != null && !processingThread.isInterrupted()) {
            processingThread.interrupt();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        syncCallback = null;
    }

    /**
     * Inits audio recorder.
     *
     * @return true if recorder is inited or false if there was an error
     */
    private boolean initRecorder() {
        boolean result = false;
        // Initializing audio recorder.
        // the buffer size is 5 times the
        // recommended value for minimum buffer size.
        int minBufferSize = AudioRecord.getMinBufferSize(
                44100,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);

        // getMinBufferSize returns a negative error code when the format is unsupported, so no
        // recorder is created then.
        if (minBufferSize <= 0) {
            return false;
        }

        try {
            // Uses the voice communication source at 44100 Hz, mono, 16-bit. The buffer is five
            // times the minimum, so a 4096-byte minimum gives 20480 bytes.
            recorder = new AudioRecord(
                    MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                    44100,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    5 * minBufferSize);
        } catch (IllegalArgumentException e) {
            return false;
        }

        // The constructor can return an object that failed to initialize without throwing, so its
        // state is checked before use.
        if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
            return false;
        } else {
            RecordPositionListener rListener = new RecordPositionListener();
            recorder.setRecordPositionUpdateListener(rListener);
            // A period of 44100 frames at 44100 Hz means one notification per second of captured
            // audio.
            recorder.setPositionNotificationPeriod(44100);
            result = true;
        }

        return result;
    }

    private boolean startRecording() {
        boolean result = false;
        if (initRecorder()) {
            AudioManager m_amAudioManager;
            m_amAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            // Communication mode is set before recording starts and is undone in onStop.
            m_amAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);

            recorder.startRecording();
            recording = true;
            result = true;
            // Each read is copied into its own array, so the reused 2048-sample buffer (about 46
            // ms at 44.1 kHz) can be overwritten by the next read.
            recordThread = new Thread(new Runnable() {
                public void run() {
                    short[] buffer = new short[2048];
                    sampleChunks = new ArrayList<>();
                    // The list starts with a zero-filled block of 3720 samples ahead of any
                    // recorded audio.
                    short[] padding = new short[3720];
                    sampleChunks.add(padding);
                    int readSize = 0;
                    while (recording) {
                        readSize = recorder.read(buffer, 0 , 2048);
                        // Reads that return zero or a negative error code are skipped, and the
                        // loop reads again until recording is cleared.
                        if (readSize > 0) {
                            short[] chunk = Arrays.copyOf(buffer, readSize);
                            synchronized (sampleChunks) {
                                sampleChunks.add(chunk);
                                waveformView.setSamples(chunk);
                            }
                        }
                    }
                }
            }, "AudioRecorder Thread");
            recordThread.start();
        }

        return result;
    }

    private void startProcessing() {
        // The processor runs on its own thread for the whole session; it is halted through
        // syncProcessor.stop and an interrupt.
        processingThread = new Thread(new Runnable() {
            public void run() {
                syncProcessor.process(movieId);
            }
        }, "AudioRecorder Processing Thread");
        processingThread.start();
    }

    @Override public void onMatch(final SyncData data) {
        // Results are ignored once the fragment is no longer attached to its activity.
        if (isAdded()) {
            matchCount++;
            // Clears the hint, then shows the next one 500 ms later. The runnable reads matchCount
            // when it runs, so the cycle is 1 to INFO_2, 2 to INFO_0, 3 to INFO_1, and so on.
            titleSwitcher.setText("");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        switch (matchCount % 3) {
                            case 0:
                                titleSwitcher.setText(getString(R.string.SYNCHRO_AUDIO_INFO_1));
                                break;
                            case 1:
                                titleSwitcher.setText(getString(R.string.SYNCHRO_AUDIO_INFO_2));
                                break;
                            case 2:
                                titleSwitcher.setText(getString(R.string.SYNCHRO_AUDIO_INFO_0));
                                break;
                            default:
                                break;
                        }
                    }
                }
            }, 500);
            // A match carrying seconds ends capture and hands the position over. Removing the
            // handler's callbacks drops any pending hint change.
            if (data != null && data.getSeconds() != null) {
                if (recording) {
                    recording = false;
                    syncProcessor.stop();
                    recorder.stop();
                    recorder.release();
                    periodCount = 0;
                    recordThread.interrupt();
                    processingThread.interrupt();
                    recordThread = null;
                    processingThread = null;
                    handler.removeCallbacksAndMessages(null);
                }

                // The elapsed time is divided as longs, so it holds whole seconds: 2500 ms becomes
                // 2.0.
                float time = ((System.currentTimeMillis() - startTime) / 1000);
                // The position is the matched second plus elapsed time scaled by the ratio. For
                // example, second 600 with 2 s elapsed and a ratio of 1.0 gives 602.
                syncCallback.onPositionUpdated(data.getSeconds() + time * data.getRatio(), data.getRatio(), movieId, movieName, isMovie);
            } else if (matchCount > 20) {

                if (recording) {
                    recording = false;
                    syncProcessor.stop();
                    recorder.stop();
                    recorder.release();
                    periodCount = 0;
                    recordThread.interrupt();
                    processingThread.interrupt();
                    recordThread = null;
                    processingThread = null;
                    logErrorEvent();
                }
                errorContainer.setVisibility(View.VISIBLE);

                // The retry button hides the panel, restores the first hint and restarts capture,
                // which resets matchCount and startTime.
                errorButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        errorContainer.setVisibility(View.GONE);
                        titleSwitcher.setText(getString(R.string.SYNCHRO_AUDIO_INFO_1));
                        MovieSynchroInfo mov = new MovieSynchroInfo();
                        mov.setCardId(movieId);
                        mov.setImageThumb(movieImage);

                        startCapture();
                    }
                });
            }
        }
    }

    @Override
    public void onError(RestError error) {
        // Reacts only while attached and when an error object is given; the HTTP code selects the
        // handling.
        if(isAdded() && error != null){
            handleError(error.getHttpCode());
        }
    }

    /**
     * Handles error messages depending on the error code
     * @param code the HTTP code of the error
     */
    private void handleError(int code) {
        AlertDialog.Builder builder;
        // Only code 0 is considered, and only when matchCount is exactly 24. From Lollipop on, the
        // builder uses the Material Light alert theme.
        switch (code){
            case 0:
                if(matchCount == 24) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(getActivity());
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showFallbackDialog() {

        // A dialog without a title bar is built here.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * If the mini card cannot be loaded, the German notice simply stays hidden.
     */
    @Override public void onMiniCardError(RestError error) {
    }


    @Override public void onMiniCardsReceived(final MiniCard[] miniCards) {
        // Only the first info entry of the first card is examined, and only when it is a Catalog
        // whose first data entry has sync information.
        if (isAdded() && miniCards != null && miniCards.length > 0) {
            Object info = miniCards[0].getInfo()[0];
            if (info instanceof Catalog && ((Catalog) info).getData() != null &&
                    !((Catalog) info).getData().isEmpty() &&
                    ((Catalog) info).getData().get(0) != null &&
                    ((CatalogData) ((Catalog) info).getData().get(0)).getSync() != null) {

                es.sytenex.emdt.dive.backend.carddetail.containers.Synchro sync =
                        ((CatalogData) ((Catalog) info).getData().get(0)).getSync();
                // Locale.toString gives language_COUNTRY, so only a de_DE default locale matches;
                // de_AT does not.
                final String currentLanguage = Locale.getDefault().toString();

                if (sync != null && sync.getAudioLangs() != null && sync.getAudioLangs().size() > 0) {
                    // The notice appears when none of the listed audio languages begins with "de",
                    // and each entry needs at least two characters for substring. For example,
                    // ["en_US","fr"] shows it and ["de_DE"] hides it.
                    if ("de_DE".equals(currentLanguage)) {
                        boolean showSubtitlesEn = true;
                        for (int i = 0; i < sync.getAudioLangs().size(); i++) {
                            String subtitlesString = sync.getAudioLangs().get(i);
                            if ("de".equals(subtitlesString.substring(0, 2))) {
                                showSubtitlesEn = false;
                                break;
                            }
                        }

                        if (showSubtitlesEn) {
                            englishText.setText(getResources().getString(R.string.SYNCHRO_AUDIO_GERMAN_INFO));
                            englishLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

    }

    /**
     * Recorder callback that ends capture after a fixed number of periodic notifications.
     */
    private class RecordPositionListener implements AudioRecord.OnRecordPositionUpdateListener {

        @Override
        public void onMarkerReached(AudioRecord recorder) {
        }

        @Override
        public void onPeriodicNotification(AudioRecord recorder) {
            // At one notification per second, reaching 124 ends capture after about 124 seconds.
            // The recording thread then sees recording cleared and leaves its loop.
            periodCount++;

            if (periodCount >= 124) {
                recording = false;
                syncProcessor.stop();
                recorder.stop();
                recorder.release();
                periodCount = 0;
            }
        }
    }


    /**
     * Logs an unsuccessful audio sync for this title, using the movie id as both the id and the
     * receipt id.
     */
    private void logErrorEvent() {

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(AnalyticsKeys.MOVIE_ID, movieId);
        params.put("af_receipt_id", movieId);
        params.put("method", "audio");
        params.put("response_code", "error");

        AnalyticsManager.getInstance().sendTrackEvent("movie_synced", params);
    }

}
