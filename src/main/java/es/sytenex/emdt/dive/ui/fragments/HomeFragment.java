/*
 * Drives the home screen: it shows the home card lists and a header that either presents a chapter
 * on air now or counts down to the next one. onResume asks RestManager for the lists, and
 * onListsHomeReceived takes the first "current_event" card out of them, hands the rest to
 * HomeListAdapter, and renders that card as live when its first broadcast has already started.
 * Otherwise it asks for the chapter date, and onChapterDatatime starts a CountDownTimer whose
 * ticks poll the lists again and whose finish renders the card. cardDetail, millisToChapter and
 * countDownTimer carry state between these callbacks, and the views from onCreateView must exist
 * before any response arrives.
 */
package es.sytenex.emdt.dive.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.backend.TypeOfContainer;
import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.Container;
import es.sytenex.emdt.dive.backend.carddetail.containers.Catalog;
import es.sytenex.emdt.dive.backend.carddetail.containers.CatalogData;
import es.sytenex.emdt.dive.callbacks.CardClickListener;
import es.sytenex.emdt.dive.network.eventsmanager.AnalyticsManager;
import es.sytenex.emdt.dive.restmanager.RestManager;
import es.sytenex.emdt.dive.restmanager.datawrappers.ChapterDatatime;
import es.sytenex.emdt.dive.restmanager.datawrappers.ListsHome;
import es.sytenex.emdt.dive.restmanager.datawrappers.ListsHomeTypes.CardList;
import es.sytenex.emdt.dive.restmanager.listeners.ListsHomeListener;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;
import es.sytenex.emdt.dive.touchvie_front.ui.other.CustomTypefaceSpan;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.CropSquareTransformation2;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;
import es.sytenex.emdt.dive.touchvie_front.ui.views.LinearListLayout;
import es.sytenex.emdt.dive.ui.activities.Dive;
import es.sytenex.emdt.dive.ui.fragments.adapters.HomeListAdapter;
import es.sytenex.emdt.dive.ui.utils.UiUtils;
import es.sytenex.emdt.dive.wrapper.datawrappers.MovieSynchroTDTInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Receives RestManager results as a ListsHomeListener and forwards navigation to the hosting
 * activity through CardClickListener.
 */
public class HomeFragment extends Fragment implements ListsHomeListener {

    /**
     * Set in onCreate and passed to RestManager as the listener, including from inside the
     * anonymous timer, where "this" would be the timer.
     */
    private HomeFragment self = null;
    /**
     * First item of the latest "current_event" list, or null when the latest response had none;
     * the timer's onFinish and the poster click listeners read it later, so they see the most
     * recent response.
     */
    private CardDetail cardDetail;
    /**
     * Zero means no countdown is pending; set by onChapterDatatime and reset by onPause and
     * onFinish, and onListsHomeReceived only requests the chapter date while it is zero.
     */
    private long millisToChapter = 0;
    private boolean enabled;
    /**
     * At most one timer runs at a time: every place that starts or shows a new state cancels the
     * previous one first.
     */
    private CountDownTimer countDownTimer;
    /**
     * Hosting activity; stays null unless the fragment is attached to a Dive.
     */
    private CardClickListener callbacks;
    /**
     * Reused across responses: cleared and refilled each time, with the "current_event" entry
     * removed before the list reaches the adapter.
     */
    private ArrayList<ListsHome> homes;
    private Picasso picasso;
    /**
     * Applied only to the card-title part of the chapter line through a CustomTypefaceSpan.
     */
    private Typeface titleTypeface;
    private LinearListLayout chapterList;
    //Broadcasting
    private LinearLayout upcomingLayout;
    private RelativeLayout broadcastLayout;
    protected ImageView background;
    protected TextView chapterTitle;
    protected TextView genres;
    protected TextView director;
    protected RelativeLayout posterContainer;
    protected ImageView poster;
    protected LinearLayout diveInLayout;
    protected TextView diveInText;
    private TextView timeToNext;


    /**
     * Creates a new instance of this class.
     *
     * @return The new instance.
     */
    public static HomeFragment newInstance() {
        // Takes no arguments; all content is loaded from the network in onResume.
        return new HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shared loader for the poster and background images in both rendering paths.
        picasso = Picasso.with(getContext());
        self = this;
        homes = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Typefaces are fetched on every view creation; only titleTypeface outlives this method,
        // since the header title span needs it later.
        Typeface tfLatoRegularEms24Lh24 = UiUtils.getTypeface(getContext(), UiUtils.FontType.FRONTAGE_REGULAR);
        Typeface tfLatoRegularEms36Lh38 = UiUtils.getTypeface(getContext(), UiUtils.FontType.FRONTAGE_BOLD);
        titleTypeface = UiUtils.getTypeface(getContext(), UiUtils.FontType.LATO_BOLD);
        Typeface tfLatoLightEms18Lh21 = UiUtils.getTypeface(getContext(), UiUtils.FontType.LATO_LIGHT);
        Typeface tfLatoSemiboldEms18Lh21 = UiUtils.getTypeface(getContext(), UiUtils.FontType.LATO_SEMIBOLD);
        Typeface tfLatoRegularEms18Lh21 = UiUtils.getTypeface(getContext(), UiUtils.FontType.LATO_REGULAR);
        Typeface tfLatoBlackEms18Lh21 = UiUtils.getTypeface(getContext(), UiUtils.FontType.LATO_BLACK);

        View v = inflater.inflate(R.layout.fragment_home_new, container, false);

        ((ImageView) v.findViewById(R.id.home_config_icon)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.openConfig();
            }
        });
        ((ImageView) v.findViewById(R.id.home_likes_icon)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.openLikes();
            }
        });
        // Filled later with a HomeListAdapter in onListsHomeReceived.
        chapterList = v.findViewById(R.id.chapter_list_linearlist);
        ((TextView) v.findViewById(R.id.home_next_chapter_text)).setTypeface(tfLatoRegularEms24Lh24);
        timeToNext = v.findViewById(R.id.home_time_to_next_chapter);
        // This layout and broadcastLayout are switched together: upcoming shows the countdown,
        // broadcast shows the chapter that is on air, and both are hidden outside the countdown
        // window.
        upcomingLayout = v.findViewById(R.id.next_chapter_upcoming);
        timeToNext.setTypeface(tfLatoRegularEms36Lh38);
        //Broadcasting
        broadcastLayout = v.findViewById(R.id.next_chapter_broadcast);
        ((TextView) v.findViewById(R.id.next_chapter_broadcast_live)).setTypeface(tfLatoRegularEms36Lh38);
        background = v.findViewById(R.id.imgv_mheader_background);
        chapterTitle = v.findViewById(R.id.txtv_next_chapter_broadcast_title);
        chapterTitle.setTypeface(tfLatoLightEms18Lh21);
        director = v.findViewById(R.id.txtv_mheader_director);
        director.setTypeface(tfLatoSemiboldEms18Lh21);
        genres = v.findViewById(R.id.txtv_mheader_genres);
        genres.setTypeface(tfLatoRegularEms18Lh21);
        posterContainer = v.findViewById(R.id.lay_next_chapter_broadcast_poster_container);
        poster = v.findViewById(R.id.imgv_next_chapter_broadcast_poster);
        diveInLayout = v.findViewById(R.id.lly_next_chapter_broadcast_divein);
        diveInText = v.findViewById(R.id.txtv_next_chapter_broadcast_divein);
        diveInText.setTypeface(tfLatoBlackEms18Lh21);

        RelativeLayout relativeLayout = v.findViewById(R.id.dive_container);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed link with ACTION_VIEW, so the system picks the app that handles
                // it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://applink.example/ONELINK_ID?pid=sample_app&c=sample_app_generic"));
                startActivity(intent);
            }
        });

        TextView textView = v.findViewById(R.id.dive_container_txt);
        textView.setTypeface(tfLatoRegularEms24Lh24);

        TextView rtveTextView = v.findViewById(R.id.home_rtve_app);
        rtveTextView.setTypeface(tfLatoSemiboldEms18Lh21);

        // Runs on each view creation, so the attribution listener is replaced every time.
        initAttribution();

        return v;
    }

    /**
     * Assigns a static listener on the AppsFlyer Segment integration, so whichever instance set it
     * last receives the conversion data.
     */
    private void initAttribution() {
        com.segment.analytics.android.integrations.appsflyer.AppsflyerIntegration.cld = new com.segment.analytics.android.integrations.appsflyer.AppsflyerIntegration.ConversionListenerDisplay() {
            @Override
            public void display(Map<String, String> map) {
                // Logs every conversion attribute under the tag "AppsFlyer-Segment".
                for (String attrName : map.keySet()) {
                    Log.d("AppsFlyer-Segment", "attribute: " + attrName + " = " + map.get(attrName));
                }

                // Builds a four-line summary; a missing key appears as the text "null", because
                // append of a null String writes that word.
                StringBuilder conversionData = new StringBuilder();
                conversionData.append("Install Type").append(": ").append(map.get("af_status")).append("\n");
                conversionData.append("Media Source").append(": ").append(map.get("media_source")).append("\n");
                conversionData.append("Click Time(GMT)").append(": ").append(map.get("click_time")).append("\n");
                conversionData.append("Install Time(GMT)").append(": ").append(map.get("install_time")).append("\n");
            }
        };

    }

    @Override
    public void onResume() {
        super.onResume();

        // prepareHomeScreen and onHomeLoadStarted run before the request; onHomeLoadFinished comes
        // back from onListsHomeReceived or onListsHomeError.
        if (callbacks != null) {
            callbacks.prepareHomeScreen();
            callbacks.onHomeLoadStarted();
        }
        // The lists are requested on every resume, so returning to the screen refreshes both the
        // cards and the header.
        RestManager.getInstance().getListsHome(self);

        HashMap<String, Object> valsMap = new HashMap<>();
        valsMap.put(AnalyticsKeys.NAME, "home");
        valsMap.put(AnalyticsKeys.FROM, AnalyticsKeys.NULL_FIELD);
        valsMap.put(AnalyticsKeys.FROM_BUTTON, AnalyticsKeys.NULL_FIELD);
        // TIME_SPENT_IN_FROM_SCREEN carries the current epoch time in milliseconds, not a
        // duration.
        valsMap.put(AnalyticsKeys.TIME_SPENT_IN_FROM_SCREEN, System.currentTimeMillis());
        AnalyticsManager.getInstance().sendTrackEvent(AnalyticsKeys.SCREEN, valsMap);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes Dive implements CardClickListener; any other host leaves callbacks
        // null.
        if (context instanceof Dive)
            callbacks = (CardClickListener) context;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the countdown so it cannot poll or touch views while paused.
        if (countDownTimer != null)
            countDownTimer.cancel();
        // Resetting to zero lets the next lists response request the chapter date again and
        // rebuild the countdown.
        millisToChapter = 0;
    }

    @Override
    public void onListsHomeReceived(ListsHome[] listsHome) {

        // Responses can arrive after the fragment is detached; returning avoids touching views and
        // a null context.
        if (!isAdded())
            return;

        callbacks.onHomeLoadFinished();
        if (listsHome != null && listsHome.length > 0) {

            // The response array is copied into homes so the "current_event" entry can be removed
            // without changing the caller's array.
            homes.clear();
            Collections.addAll(homes, listsHome);

            if (homes != null && homes.size() > 0) {
                cardDetail = null;
                // Only the first "current_event" list is used: it is removed so the adapter
                // doesn't show it as a row, and the loop stops there.
                for (Iterator<ListsHome> iterator = homes.iterator(); iterator.hasNext(); ) {
                    ListsHome list = iterator.next();
                    if ("current_event".equals(list.getType())) {

                        // The item is cast to CardList and its first element to CardDetail without
                        // a type check. A "current_event" entry of another shape throws here.
                        // cardDetail stays null when the list is empty.
                        if (((CardList) list).getItems() != null && ((CardList) list).getItems().size() > 0 && ((CardList) list).getItems().get(0) != null) {
                            cardDetail = (CardDetail) ((CardList) list).getItems().get(0);
                        }
                        iterator.remove();
                        break;
                    }
                }
            }

            // The adapter gets the remaining lists and callbacks, so card clicks in the rows go
            // straight to the activity.
            HomeListAdapter homeListAdapter = new HomeListAdapter(getContext(), homes, callbacks);
            chapterList.setList(homeListAdapter, true, null);

            // With no current event, the header depends on the chapter date, which
            // onChapterDatatime turns into a countdown.
            if (cardDetail == null) {
                // A nonzero value means a countdown is already running, and its ticks trigger this
                // method; requesting the date again would rebuild the timer on every poll.
                if (millisToChapter == 0) //In case onChapterDatatime has been already executed
                    RestManager.getInstance().getChapterDatatime(self);
                return;
            }

            // Only the chapter container is read, and it is cast to Catalog; a missing container
            // or empty data leaves the header as it was.
            final Container container = cardDetail.getContainer(TypeOfContainer.CHAPTER.getName());

            if (container == null)
                return;

            Catalog chapter = (Catalog) container;
            if (chapter.getData() == null || chapter.getData().size() < 1)
                return;

            final CatalogData catalogData = (CatalogData) chapter.getData().get(0);

            if (catalogData == null)
                return;

            // Three outcomes: not synchronizable goes to the date request; no broadcast, or a
            // first broadcast whose start_date in epoch milliseconds is still in the future, also
            // goes there; only a first broadcast that has already started is rendered as live
            // below.
            if (catalogData.getSync() == null || !catalogData.getSync().isSynchronizable()) {
                RestManager.getInstance().getChapterDatatime(self);
            } else if (catalogData.getSync() != null &&
                    (catalogData.getSync().getTvGrid() == null || catalogData.getSync().getTvGrid().getBroadcast() == null
                            || catalogData.getSync().getTvGrid().getBroadcast().length <= 0
                            || catalogData.getSync().getTvGrid().getBroadcast()[0].getStart_date() >= System.currentTimeMillis())) {
                RestManager.getInstance().getChapterDatatime(self);
            } else {

                // Live mode shows the broadcast header and hides the countdown, and any running
                // timer is stopped so its onFinish cannot re-render over it.
                broadcastLayout.setVisibility(View.VISIBLE);
                upcomingLayout.setVisibility(View.GONE);

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }

                // Builds e.g. "Title · S02E07" for season 2, chapter 7; %02d pads to two digits
                // and leaves 12 as 12.
                String title = cardDetail.getTitle() + " · S" + String.format("%02d", catalogData.getSeasonIndex()) + "E" + String.format("%02d", catalogData.getChapterIndex());
                SpannableString s = new SpannableString(title);
                // The span runs from 0 to the title length, so only the card title gets the bold
                // face and the season and episode part keeps the view's typeface.
                s.setSpan(new CustomTypefaceSpan(titleTypeface), 0, cardDetail.getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Update the text view
                chapterTitle.setText(s);
                director.setText(catalogData.getDirector());
                // Genre ids are mapped through Utils.getGenre and joined with ", ", e.g. two ids
                // give "Drama, Comedy"; a null list leaves the previous text in place.
                if (catalogData.getGenres() != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    boolean isFirst = true;
                    for (String genreId : catalogData.getGenres()) {
                        String genre = Utils.getGenre(genreId, getContext());
                        if (!isFirst) {
                            stringBuilder.append(", ");
                        }
                        stringBuilder.append(genre);
                        isFirst = false;
                    }
                    genres.setText(stringBuilder.toString());
                }
                // The poster uses the card thumb; the background prefers the chapter's own
                // background image and falls back to the card thumb if that load fails.
                if (cardDetail.getImage() != null) {
                    picasso.load(cardDetail.getImage().getThumb()).into(poster);

                    // Picasso holds a Target only weakly, so the background view keeps this one in
                    // its tag until it loads.
                    Target target = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                            background.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            if (cardDetail.getImage() != null) {
                                picasso.load(cardDetail.getImage().getThumb()).into(background);

                            }
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    };
                    if (catalogData.getBackgroundImage() != null && !catalogData.getBackgroundImage().isEmpty()) {
                        background.setTag(target);
                        picasso.load(catalogData.getBackgroundImage()).into(target);

                    } else if (cardDetail.getImage() != null) {
                        // Without a chapter background, the full card image is cropped to the
                        // screen width and the broadcast header height, around the image's anchor
                        // point.
                        picasso.load(cardDetail.getImage().getFull())
                                .transform(new CropSquareTransformation2(
                                        Utils.getSize(getContext(), Utils.ScreenAxis.X),
                                        getContext().getResources().getDimensionPixelOffset(R.dimen.next_chapter_broadcast_height),
                                        cardDetail.getImage().getAnchorX(),
                                        cardDetail.getImage().getAnchorY()))
                                .into(background);
                    }
                } else {
                    poster.setVisibility(View.GONE);
                }
                // The click opens synchro with the card id and the first broadcast's channel id
                // and name, marking "home" as the previous screen.
                posterContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MovieSynchroTDTInfo movieSynchroTDTInfo = new MovieSynchroTDTInfo();
                        movieSynchroTDTInfo.setCardId(cardDetail.getCardId());
                        movieSynchroTDTInfo.setChannelId(catalogData.getSync().getTvGrid().getBroadcast()[0].getChannel_id());
                        movieSynchroTDTInfo.setChannelName(catalogData.getSync().getTvGrid().getBroadcast()[0].getChannel_name());
                        movieSynchroTDTInfo.setImageThumb(cardDetail.getImage().getThumb());
                        movieSynchroTDTInfo.setPreviousScreen("home");
                        callbacks.openSynchro(movieSynchroTDTInfo, cardDetail.getTitle(), false);
                    }
                });
            }
        }
    }

    @Override
    public void onListsHomeError(RestError error) {
        if (!isAdded())
            return;

        // An error only ends the loading state; the lists and header keep whatever they showed
        // before.
        callbacks.onHomeLoadFinished();
    }

    @Override
    public void onChapterDatatime(ChapterDatatime chapterDatatime) {

        // The chapter date is parsed as a number of epoch milliseconds; e.g. a chapter 10 minutes
        // ahead gives 600000, one that started 5 minutes ago gives -300000.
        millisToChapter = (long) (Double.valueOf(chapterDatatime.getChapterDatetime()) - System.currentTimeMillis());
        enabled = chapterDatatime.isEnabled();

        // The window runs until 15 minutes after the chapter starts: -300000 passes, while
        // -1200000 (20 minutes ago) falls to the hidden branch, as does a disabled chapter.
        if (enabled && millisToChapter > -15 * 60 * 1000) {

            broadcastLayout.setVisibility(View.GONE);
            upcomingLayout.setVisibility(View.VISIBLE);

            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Runs until 15 minutes past the chapter start; for 600000 ms ahead the timer lasts
            // 1500000 ms and ticks each second.
            countDownTimer = new CountDownTimer(millisToChapter + (15 * 60 * 1000), 1000) {

                // The parameter shadows the field, so inside the timer millisToChapter is the
                // timer's remaining time, not the value computed above.
                public void onTick(long millisToChapter) {
                    // Shows (remaining - 15 min + 1 min) in seconds: 1500000 ms left shows 660 s,
                    // one minute more than the real 600 s to start; the display counts through the
                    // first minute after the start and then holds at zero.
                    timeToNext.setText(((millisToChapter - (15 * 60 * 1000)) + (60 * 1000)) / 1000 > 0 ?
                            UiUtils.formatTime(((millisToChapter - (15 * 60 * 1000)) + (60 * 1000)) / 1000) :
                            UiUtils.formatTime(0));
                    // During the 15 minutes after the start, it polls the lists when the remaining
                    // time falls within the first second of a 15-second step, about once every 15
                    // seconds, so a "current_event" can switch the header to live.
                    if (millisToChapter < (15 * 60 * 1000) && (millisToChapter % (15 * 1000)) >= 0 && (millisToChapter % (15 * 1000)) < 1000) {
                        RestManager.getInstance().getListsHome(self);
                    }
                }

                public void onFinish() {
                    // Clearing the field lets later lists responses request the chapter date
                    // again.
                    millisToChapter = 0;

                    broadcastLayout.setVisibility(View.VISIBLE);
                    upcomingLayout.setVisibility(View.GONE);

                    if (cardDetail == null) {
                        return;
                    }

                    final Container container = cardDetail.getContainer(TypeOfContainer.CHAPTER.getName());

                    if (container == null)
                        return;

                    Catalog chapter = (Catalog) container;
                    if (chapter.getData() == null || chapter.getData().size() < 1)
                        return;

                    final CatalogData catalogData = (CatalogData) chapter.getData().get(0);

                    if (catalogData == null)
                        return;

                    // Here a null or synchronizable sync, or a missing or empty upcoming array,
                    // only triggers another lists request; any other case renders the card from
                    // its first upcoming entry.
                    if (catalogData.getSync() == null || catalogData.getSync().isSynchronizable()) {
                        RestManager.getInstance().getListsHome(self);
                    } else if (catalogData.getSync() != null &&
                            (catalogData.getSync().getTvGrid() == null || catalogData.getSync().getTvGrid().getUpcoming() == null
                                    || catalogData.getSync().getTvGrid().getUpcoming().length <= 0)) {
                        RestManager.getInstance().getListsHome(self);
                    } else {

                        broadcastLayout.setVisibility(View.VISIBLE);
                        upcomingLayout.setVisibility(View.GONE);

                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }

                        if (cardDetail.getImage() != null) {
                            picasso.load(cardDetail.getImage().getThumb()).into(poster);

                            // Held in the background view's tag, like the live-mode target, when a
                            // chapter background image is loaded.
                            Target target = new Target() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                                    background.setImageBitmap(bitmap);
                                }

                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {
                                    if (cardDetail.getImage() != null) {
                                        picasso.load(cardDetail.getImage().getThumb()).into(background);

                                    }
                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {

                                }
                            };
                            if (catalogData.getBackgroundImage() != null && !catalogData.getBackgroundImage().isEmpty()) {
                                background.setTag(target);
                                picasso.load(catalogData.getBackgroundImage()).into(target);

                            } else if (cardDetail.getImage() != null) {
                                picasso.load(cardDetail.getImage().getFull())
                                        .transform(new CropSquareTransformation2(
                                                Utils.getSize(getContext(), Utils.ScreenAxis.X),
                                                getContext().getResources().getDimensionPixelOffset(R.dimen.next_chapter_broadcast_height),
                                                cardDetail.getImage().getAnchorX(),
                                                cardDetail.getImage().getAnchorY()))
                                        .into(background);
                            }

                            // Same title format as live mode, e.g. "Title · S01E03", with the bold
                            // span over the card title only.
                            String title = cardDetail.getTitle() + " · S" + String.format("%02d", catalogData.getSeasonIndex()) + "E" + String.format("%02d", catalogData.getChapterIndex());
                            SpannableString s = new SpannableString(title);
                            s.setSpan(new CustomTypefaceSpan(titleTypeface), 0, cardDetail.getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // Update the text view
                            chapterTitle.setText(s);
                            director.setText(catalogData.getDirector());
                            if (catalogData.getGenres() != null) {
                                StringBuilder stringBuilder = new StringBuilder();
                                boolean isFirst = true;
                                for (String genreId : catalogData.getGenres()) {
                                    String genre = Utils.getGenre(genreId, getContext());
                                    if (!isFirst) {
                                        stringBuilder.append(", ");
                                    }
                                    stringBuilder.append(genre);
                                    isFirst = false;
                                }
                                genres.setText(stringBuilder.toString());
                            }
                        } else {
                            poster.setVisibility(View.GONE);
                        }
                        posterContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MovieSynchroTDTInfo movieSynchroTDTInfo = new MovieSynchroTDTInfo();
                                movieSynchroTDTInfo.setCardId(cardDetail.getCardId());
                                // Unlike live mode, the channel id and name come from the first
                                // upcoming entry instead of the first broadcast.
                                movieSynchroTDTInfo.setChannelId(catalogData.getSync().getTvGrid().getUpcoming()[0].getChannel_id());
                                movieSynchroTDTInfo.setChannelName(catalogData.getSync().getTvGrid().getUpcoming()[0].getChannel_name());
                                movieSynchroTDTInfo.setImageThumb(cardDetail.getImage().getThumb());
                                movieSynchroTDTInfo.setPreviousScreen("home");
                                callbacks.openSynchro(movieSynchroTDTInfo, cardDetail.getTitle(), false);
                            }
                        });
                    }
                }
            };
            // The first tick fires right after start, so the countdown text updates at once.
            countDownTimer.start();
        } else {
            // Outside the window, or when the chapter is disabled, the header hides both layouts
            // and stops any countdown.
            broadcastLayout.setVisibility(View.GONE);
            upcomingLayout.setVisibility(View.GONE);
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }

    @Override
    public void onChapterDatatimeError(RestError error) {
        // A failed date request clears the header the same way as a chapter outside the window.
        broadcastLayout.setVisibility(View.GONE);
        upcomingLayout.setVisibility(View.GONE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
