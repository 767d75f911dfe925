/*
 * Fills the header row of a card-detail screen from a CardDetail. It first picks a header kind
 * (movie, series or chapter) from the catalog container the card holds. It then takes the first
 * CatalogData entry of that container and fills the poster, background, title, directors, runtime,
 * genres and year, and decides which buttons and banner text to show. Taps never navigate here
 * directly; they build OpenCard or OpenDiveStore events and post them on the FrontEventBusManager
 * singleton. A fixed id string, checked against the card id and the catalog's series id, switches
 * the poster to a synchronization flow and picks the banner text from the TV broadcast or upcoming
 * lists.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.backend.TVEventData;
import es.sytenex.emdt.dive.backend.TypeOfContainer;
import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.Container;
import es.sytenex.emdt.dive.backend.carddetail.containers.Catalog;
import es.sytenex.emdt.dive.backend.carddetail.containers.CatalogData;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.backend.carddetail.relations.SingleRel;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenCard;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenDiveStore;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.other.CustomTypefaceSpan;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.CropSquareTransformation2;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * View holder for the card-detail header module; each view field is looked up once in the
 * constructor and reused on every configure call.
 */
public class MovieHeaderHolder extends ModuleHolder {

    protected TextView mCanSee;
    protected TextView mOnTv;
    protected ImageView mBackground;
    protected TextView mTitle;
    protected TextView mYear;
    protected TextView mDirector;
    protected TextView mGenres;
    protected LinearLayout mTimeLay;
    protected TextView mTime;
    protected LinearLayout mPosterLay;
    protected ImageView mPoster;
    protected LinearLayout mButtonLay;
    protected TextView mButton;
    protected TextView mButton2;
    protected TextView mButton3;
    protected RelativeLayout mContainer;

    protected LinearLayout mOnTVContainer;

    protected LinearLayout mDiveInLay;
    protected TextView mDiveInTxtv;
    /**
     * Stores the module id in the inherited moduleName and resolves each child view from the item
     * layout by resource id.
     */
    public MovieHeaderHolder(View itemView, String moduleId) {
        super(itemView);
        moduleName = moduleId;
        mBackground = (ImageView) itemView.findViewById(R.id.imgv_mheader_background);
        mTitle = (TextView) itemView.findViewById(R.id.txtv_mheader_title);
        mYear = (TextView) itemView.findViewById(R.id.txtv_mheader_year);
        mDirector = (TextView) itemView.findViewById(R.id.txtv_mheader_director);
        mGenres = (TextView) itemView.findViewById(R.id.txtv_mheader_genres);
        mTimeLay = (LinearLayout) itemView.findViewById(R.id.lay_mheader_time);
        mTime = (TextView) itemView.findViewById(R.id.txtv_mheader_time);
        mPosterLay = (LinearLayout) itemView.findViewById(R.id.lay_mheader_poster);
        mPoster = (ImageView) itemView.findViewById(R.id.imgv_mheader_poster);
        mButtonLay = (LinearLayout) itemView.findViewById(R.id.lly_mheader_divein);
        mButton = (TextView) itemView.findViewById(R.id.txtv_mheader_divein);
        mButton2 = (TextView) itemView.findViewById(R.id.txtv_mheader_download);
        mButton3 = (TextView) itemView.findViewById(R.id.txtv_mheader_next);
        mContainer = (RelativeLayout) itemView.findViewById(R.id.flay_container);

        mDiveInLay = (LinearLayout) itemView.findViewById(R.id.dive_in_container);
        mDiveInTxtv = (TextView) itemView.findViewById(R.id.txt_divein);
    }

    /**
     * Binds one card in a fixed order: the header kind and container are chosen first, because the
     * title, the year and the later button branches all read them. A card that holds none of the
     * three containers leaves container null, which hides the time row and all buttons.
     */
    @Override
    public void configure(final CardDetail cardData, final Picasso picasso, final Context context, CardDetailListener ids, SectionListener sectionListener) {
        // MOVIE is the default; with no matching container it stays MOVIE but only the title is
        // filled, since the null-container branch skips the rest.
        TypeOfHeader type = TypeOfHeader.MOVIE;
        Container container = null;

        // The poster uses the small thumb image; a card without an image hides the poster view
        // instead.
        if(cardData.getImage() != null){
            picasso.load(cardData.getImage().getThumb()).into(mPoster);
        }
        else{
            mPoster.setVisibility(View.GONE);
        }

        final Typeface font = Utils.getFont(context, Utils.TypeFaces.LATO_BLACK);
        mButton.setTypeface(font);
        // OR-ing the underline flag into the current paint flags keeps any flags the view already
        // has.
        mButton.setPaintFlags(mButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mButton2.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_SEMIBOLD));
        mButton3.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_SEMIBOLD));

        // Set viewholder Type from content type
        if(cardData.getContainer(TypeOfContainer.MOVIE.getName()) != null){

            // Movie card: the dive-in button row is hidden and the download button shown, and
            // tapping the poster goes to the store.
            container = cardData.getContainer(TypeOfContainer.MOVIE.getName());
            type = TypeOfHeader.MOVIE;

            mButtonLay.setVisibility(View.GONE);
            mButton2.setVisibility(View.VISIBLE);

            mDiveInLay.setVisibility(View.VISIBLE);
            mDiveInTxtv.setText(R.string.divein_download_text);

            mPosterLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDiveStore(cardData);
                }
            });

            mButton3.setVisibility(View.GONE);


        }
        else if(cardData.getContainer(TypeOfContainer.SERIE.getName()) != null && !"0ce73f6d-6616-38e3-ba22-21009c91ba81".equals(cardData.getCardId())){

            // Series branch; it is skipped for the fixed card id, so that card falls through to
            // the chapter check or ends with no container.
            container = cardData.getContainer(TypeOfContainer.SERIE.getName());
            type = TypeOfHeader.SERIE;

            mButtonLay.setVisibility(View.GONE);
            mButton2.setVisibility(View.VISIBLE);
            mDiveInLay.setVisibility(View.VISIBLE);
            mDiveInTxtv.setText(R.string.divein_download_text);

            mPosterLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDiveStore(cardData);
                }
            });

            mButton3.setVisibility(View.GONE);


        }
        else if(cardData.getContainer(TypeOfContainer.CHAPTER.getName()) != null){
            // Chapter branch sets no button visibility here; the series-id check further down
            // decides it.
            container = cardData.getContainer(TypeOfContainer.CHAPTER.getName());
            type = TypeOfHeader.CHAPTER;
        }

        // Chapter titles are skipped here because they are built later with a season and episode
        // suffix, which needs the catalog data.
        if(cardData.getTitle() != null && type != TypeOfHeader.CHAPTER){
            mTitle.setText(cardData.getTitle());
            mTitle.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_BOLD));
            mTitle.setTextColor(context.getResources().getColor(R.color.emdt_black));
        }

        // No recognised container: the time row and all three buttons are hidden, and the banner
        // is left as it is.
        if(container == null){
            mTimeLay.setVisibility(View.GONE);
            mButtonLay.setVisibility(View.GONE);
            mButton2.setVisibility(View.GONE);

            mButton3.setVisibility(View.GONE);

        }
        else{

            // The container is cast to Catalog unchecked, and only its first data entry is read;
            // an empty or null data list leaves everything below unset.
            Catalog catalog = (Catalog) container;
            if(catalog.getData() != null && catalog.getData().size()>=1) {

                final CatalogData containerCatalog = (CatalogData) catalog.getData().get(0);
                if (containerCatalog != null) {

                    // Appends the season/episode text after the title and gives only that suffix
                    // the light font, e.g. title "Pilot" (length 5) gives a span from index 5 to
                    // the end, covering the space and the chapter text.
                    if (cardData.getTitle() != null && type == TypeOfHeader.CHAPTER) {
                        String chapter = Utils.getChapterAndSeason(containerCatalog.getChapterIndex(), containerCatalog.getSeasonIndex());
                        SpannableString spanTxt = new SpannableString(cardData.getTitle() + " " + chapter);
                        final Typeface fail = Utils.getFont(context, Utils.TypeFaces.LATO_LIGHT);
                        spanTxt.setSpan(new CustomTypefaceSpan(fail), cardData.getTitle().length(), spanTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mTitle.setText(spanTxt);
                        mTitle.setTextColor(context.getResources().getColor(R.color.emdt_black));
                    }

                    // Directors from the relation are joined with ", ", e.g. titles ["A", "B"]
                    // give "A, B", and each name then gets its own clickable span.
                    Relation directors = cardData.getRelation("directors");
                    if (directors != null && ((SingleRel) directors).getData() != null && ((SingleRel) directors).getData().length > 0) {
                        String directorsName = "";
                        for (int i = 0; i < ((SingleRel) directors).getData().length; i++) {
                            directorsName += ((SingleRel) directors).getData()[i].getTitle();
                            if (i < ((SingleRel) directors).getData().length - 1) {
                                directorsName += ", ";
                            }
                        }

                        SpannableString spanTxt = new SpannableString(directorsName);

                        for (MiniCard director : ((SingleRel) directors).getData()) {

                            String id = director.getCardId();
                            String directorType = director.getType();

                            ClickableDirector clickableDirector = new ClickableDirector(id, directorType);

                            // The span range is found with indexOf on the joined text, so it
                            // covers the first place that director's name appears.
                            spanTxt.setSpan(clickableDirector, spanTxt.toString().indexOf(director.getTitle()), spanTxt.toString().indexOf(director.getTitle()) + director.getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        }

                        mDirector.setText(spanTxt);

                        // setTextAppearance(Context, int) is the form for API levels below 23;
                        // from Marshmallow the single-argument form is used.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            mDirector.setTextAppearance(context, R.style.MinicardTitleLink);
                        } else {
                            mDirector.setTextAppearance(R.style.MinicardTitleLink);
                        }
                        // LinkMovementMethod is needed for the TextView to deliver taps to the
                        // ClickableDirector spans.
                        mDirector.setMovementMethod(LinkMovementMethod.getInstance());
                        // The font is set after setTextAppearance so that the style does not
                        // replace it.
                        mDirector.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_SEMIBOLD));
                    } else if (containerCatalog.getDirector() != null) {
                        // Fallback when there is no directors relation: the catalog's plain
                        // director string, shown without any click handling.
                        mDirector.setText(containerCatalog.getDirector());
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            mDirector.setTextAppearance(context, R.style.CardMovieTime);
                        } else {
                            mDirector.setTextAppearance(R.style.CardMovieTime);
                        }
                        mDirector.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_SEMIBOLD));
                    }

                    // A runtime of zero or less hides the whole time row; otherwise Utils formats
                    // the minutes.
                    if (containerCatalog.getRuntime() > 0) {
                        mTimeLay.setVisibility(View.VISIBLE);
                        mTime.setText(Utils.getTimeFromMinutes(containerCatalog.getRuntime(), context));
                        mTime.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR));
                    } else {
                        mTimeLay.setVisibility(View.GONE);
                    }

                    // Synchronization branch, taken only when the first catalog entry's series id
                    // equals the fixed id; other content falls to the store/download layout below.
                    if ("0ce73f6d-6616-38e3-ba22-21009c91ba81".equals(((CatalogData) catalog.getData().get(0)).getSerieId())) {
                        // Content belongs to the synchronizable series

                        if (containerCatalog.getSync() != null && containerCatalog.getSync().isSynchronizable() && type == TypeOfHeader.CHAPTER) {
                            // A synchronizable chapter shows the dive-in button row and hides the
                            // download and next buttons.
                            mButtonLay.setVisibility(View.VISIBLE);

                            // setElevation exists only from API 21, hence the version guard.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                mPosterLay.setElevation(context.getResources().getDimension(R.dimen.mheader_elevation));
                            }
                            mButton2.setVisibility(View.GONE);

                            mButton3.setVisibility(View.GONE);


                            mPosterLay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only the first broadcast is checked: if it has already
                                    // started, a channel dialog is offered with the full broadcast
                                    // array; otherwise the tap starts audio synchronization
                                    // directly.
                                    if ((containerCatalog.getSync().getTvGrid() != null && containerCatalog.getSync().getTvGrid().getBroadcast() != null && containerCatalog.getSync().getTvGrid().getBroadcast().length > 0 && containerCatalog.getSync().getTvGrid().getBroadcast()[0].getStart_date() < System.currentTimeMillis())) {
                                        openDialogMovieOnTV(context, cardData, containerCatalog.getSync().getTvGrid().getBroadcast());
                                    } else {
                                        openSynchroAudio(cardData);
                                    }

                                }
                            });
                            mDiveInLay.setVisibility(View.VISIBLE);
                            mDiveInTxtv.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_SEMIBOLD));

                        }
                        // Not synchronizable: shown as in progress
                        else {
                            // Not synchronizable, or not a chapter: the next button and an
                            // in-progress banner on the earth colour are shown instead.
                            mButtonLay.setVisibility(View.GONE);
                            mButton3.setVisibility(View.VISIBLE);

                            mDiveInTxtv.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_SEMIBOLD));
                            mDiveInTxtv.setText(context.getResources().getString(R.string.CARD_IN_PROGRESS_DESCRIPTION));
                            mDiveInLay.setVisibility(View.VISIBLE);
                            mDiveInLay.setBackgroundColor(es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils.getColor(context, R.color.emdt_earth));
                        }
                    } else {
                        // Outside the synchronized series, movies and chapters get the download
                        // layout; a series keeps what the first branch set.
                        if (type == TypeOfHeader.CHAPTER || type == TypeOfHeader.MOVIE) {

                            mButtonLay.setVisibility(View.GONE);
                            mButton3.setVisibility(View.GONE);
                            mButton2.setVisibility(View.VISIBLE);
                            mDiveInLay.setVisibility(View.VISIBLE);
                            mDiveInTxtv.setText(R.string.divein_download_text);

                            mPosterLay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openDiveStore(cardData);
                                }
                            });

                        }
                    }

                    // Picasso keeps Targets only weakly, so this one is stored as the background
                    // view's tag to keep it alive until the load ends; on failure it falls back to
                    // the card's full image without cropping.
                    Target target = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            mBackground.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            if (cardData.getImage() != null) {
                                picasso.load(cardData.getImage().getFull()).into(mBackground);
                            }
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    };

                    // A non-empty catalog background image is preferred; otherwise the card's full
                    // image is cropped to the screen width and header height around the image's
                    // anchor point.
                    if (containerCatalog.getBackgroundImage() != null && !containerCatalog.getBackgroundImage().isEmpty()) {// background
                        mBackground.setTag(target);
                        picasso.load(containerCatalog.getBackgroundImage()).into(target);
                    } else if (cardData.getImage() != null) {
                        picasso.load(cardData.getImage().getFull())
                                .transform(new CropSquareTransformation2(Utils.getSize(context, Utils.ScreenAxis.X),
                                        context.getResources().getDimensionPixelOffset(R.dimen.mheader_image_height), cardData.getImage().getAnchorX(), cardData.getImage().getAnchorY()))
                                .into(mBackground);

                    }

                    // Each genre key is mapped through Utils.getGenre and joined with ", "; an
                    // empty list gives an empty text.
                    if (containerCatalog.getGenres() != null) {// genres
                        boolean first = true;
                        StringBuilder genres = new StringBuilder();
                        for (String genre : containerCatalog.getGenres()) {
                            String genreName = Utils.getGenre(genre, context);
                            if (!first) {
                                genres.append(", ");
                            }
                            genres.append(genreName);
                            first = false;
                        }
                        mGenres.setText(genres.toString());
                        mGenres.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR));
                        mGenres.setTextColor(context.getResources().getColor(R.color.emdt_army_green));

                    }

                    // The year is hidden for chapters and whenever it is zero or negative.
                    if (containerCatalog.getYear() > 0 && type != TypeOfHeader.CHAPTER) {// year
                        mYear.setText(String.valueOf(containerCatalog.getYear()));
                        mYear.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_LIGHT));
                    } else {
                        mYear.setVisibility(View.GONE);
                    }

                    // Banner text for the synchronized series, chosen in priority order: current
                    // broadcasts, then upcoming ones, then the synchronizable flag, then in
                    // progress.
                    if ("0ce73f6d-6616-38e3-ba22-21009c91ba81".equals(((CatalogData) catalog.getData().get(0)).getSerieId())) {

                        // Picks the broadcast with the earliest start, taking a later element on
                        // equal starts; e.g. starts [300, 100, 100] take 300, then 100 (earlier),
                        // then the third one (equal), ending at start 100.
                        if ((containerCatalog.getSync() != null && containerCatalog.getSync().getTvGrid() != null && containerCatalog.getSync().getTvGrid().getBroadcast() != null && containerCatalog.getSync().getTvGrid().getBroadcast().length > 0)) {

                            TVEventData lastTvEventData = new TVEventData();
                            TVEventData[] events = new TVEventData[containerCatalog.getSync().getTvGrid().getBroadcast().length];

                            for (int i = 0; i < containerCatalog.getSync().getTvGrid().getBroadcast().length; i++) {

                                if (lastTvEventData.getTvEventId() == null || containerCatalog.getSync().getTvGrid().getBroadcast()[i].getStart_date() < lastTvEventData.getStart_date()) {
                                    lastTvEventData = containerCatalog.getSync().getTvGrid().getBroadcast()[i];
                                } else {
                                    if (containerCatalog.getSync().getTvGrid().getBroadcast()[i].getStart_date() == lastTvEventData.getStart_date()) {
                                        events[0] = lastTvEventData;
                                        lastTvEventData = containerCatalog.getSync().getTvGrid().getBroadcast()[i];
                                    }
                                }
                            }

                            // If that earliest broadcast has started, the banner says it can be
                            // seen now on its channel; otherwise the banner text set earlier
                            // stays.
                            if (lastTvEventData.getStart_date() < System.currentTimeMillis()) {//now
                                mDiveInLay.setBackgroundColor(context.getResources().getColor(R.color.emdt_camel));
                                mDiveInTxtv.setTextColor(context.getResources().getColor(R.color.emdt_black));
                                mDiveInTxtv.setText(context.getResources().getString(R.string.CARD_SEE_NOW, lastTvEventData.getChannel_name()));
                            }
                        } else if ((containerCatalog.getSync() != null && containerCatalog.getSync().getTvGrid() != null && containerCatalog.getSync().getTvGrid().getUpcoming() != null && containerCatalog.getSync().getTvGrid().getUpcoming().length > 0)) {

                            // Same earliest-start selection as above, run over the upcoming list
                            // instead of the broadcasts.
                            TVEventData lastTvEventData = new TVEventData();
                            TVEventData[] events = new TVEventData[containerCatalog.getSync().getTvGrid().getUpcoming().length];

                            for (int i = 0; i < containerCatalog.getSync().getTvGrid().getUpcoming().length; i++) {

                                if (lastTvEventData.getTvEventId() == null || containerCatalog.getSync().getTvGrid().getUpcoming()[i].getStart_date() < lastTvEventData.getStart_date()) {
                                    lastTvEventData = containerCatalog.getSync().getTvGrid().getUpcoming()[i];
                                } else {
                                    if (containerCatalog.getSync().getTvGrid().getUpcoming()[i].getStart_date() == lastTvEventData.getStart_date()) {
                                        events[0] = lastTvEventData;
                                        lastTvEventData = containerCatalog.getSync().getTvGrid().getUpcoming()[i];
                                    }
                                }
                            }

                            // The offset is taken for the current instant and added to both times,
                            // so each becomes local wall-clock milliseconds before being cut into
                            // whole days.
                            Date now = new Date();
                            long d0 = lastTvEventData.getStart_date();

                            TimeZone tz = TimeZone.getDefault();
                            // GMT offset in milliseconds
                            long offset = tz.getOffset(now.getTime());

                            d0 = d0 + offset;

                            Date d2 = now;

                            // Day difference in local time, e.g. with offset 3,600,000: a start at
                            // 23:30 UTC on day N is 00:30 local on N+1, and now at 10:00 UTC is
                            // 11:00 local on N, so diff is 1 and the tomorrow text is shown.
                            long diff = TimeUnit.DAYS.convert(d0, TimeUnit.MILLISECONDS) - TimeUnit.DAYS.convert(d2.getTime() + offset, TimeUnit.MILLISECONDS);

                            // upcoming
                            if (diff == 0) {
                                // diff 0, 1 and 2 give today, tomorrow and day-after texts with
                                // channel and HH:MM; any other diff leaves the banner unchanged.
                                mDiveInLay.setBackgroundColor(context.getResources().getColor(R.color.emdt_earth));
                                mDiveInTxtv.setTextColor(context.getResources().getColor(R.color.emdt_beige));
                                mDiveInTxtv.setText(context.getResources().getString(R.string.CARD_SEE_TODAY, lastTvEventData.getChannel_name(), Utils.convertMillisToHHMM(lastTvEventData.getStart_date())));
                            } else if (diff == 1) {
                                mDiveInLay.setBackgroundColor(context.getResources().getColor(R.color.emdt_earth));
                                mDiveInTxtv.setTextColor(context.getResources().getColor(R.color.emdt_beige));
                                mDiveInTxtv.setText(context.getResources().getString(R.string.CARD_SEE_TOMORROW, lastTvEventData.getChannel_name(), Utils.convertMillisToHHMM(lastTvEventData.getStart_date())));
                            } else if (diff == 2) {
                                mDiveInLay.setBackgroundColor(context.getResources().getColor(R.color.emdt_earth));
                                mDiveInTxtv.setTextColor(context.getResources().getColor(R.color.emdt_beige));
                                mDiveInTxtv.setText(context.getResources().getString(R.string.CARD_SEE_AFTER_TOMORROW, lastTvEventData.getChannel_name(), Utils.convertMillisToHHMM(lastTvEventData.getStart_date())));
                            }

                        } else if (containerCatalog.getSync() != null && containerCatalog.getSync().isSynchronizable()) {
                            // No TV grid lists but synchronizable: the dive text depends on the
                            // header kind, with one text for movies and another for everything
                            // else.
                            mDiveInLay.setBackgroundColor(context.getResources().getColor(R.color.emdt_camel));
                            mDiveInTxtv.setTextColor(context.getResources().getColor(R.color.emdt_army_green));

                            if (type == TypeOfHeader.MOVIE)
                                mDiveInTxtv.setText(context.getResources().getString(R.string.CARD_DETAIL_DIVE_TEXT));
                            else
                                mDiveInTxtv.setText(context.getResources().getString(R.string.CARD_DETAIL_DIVE_TEXT_CHAPTER));

                        } else {
                            // Neither a TV grid nor the synchronizable flag: shown as in progress
                            // on the earth colour.
                            mDiveInLay.setBackgroundColor(context.getResources().getColor(R.color.emdt_earth));
                            mDiveInTxtv.setTextColor(context.getResources().getColor(R.color.emdt_beige));
                            mDiveInTxtv.setText(context.getResources().getString(R.string.CARD_IN_PROGRESS_DESCRIPTION));
                        }
                    } else {
                        // The card whose own id is the fixed id, but whose catalog series id
                        // differs, gets no time row, buttons or banner.
                        if ("0ce73f6d-6616-38e3-ba22-21009c91ba81".equals(cardData.getCardId())) {
                            mTimeLay.setVisibility(View.GONE);
                            mButtonLay.setVisibility(View.GONE);
                            mButton2.setVisibility(View.GONE);
                            mDiveInLay.setVisibility(View.GONE);
                            mButton3.setVisibility(View.GONE);
                        } else {

                            // Every other card gets the download layout, with poster taps going to
                            // the store.
                            mButtonLay.setVisibility(View.GONE);
                            mButton3.setVisibility(View.GONE);
                            mButton2.setVisibility(View.VISIBLE);
                            mDiveInLay.setVisibility(View.VISIBLE);
                            mDiveInTxtv.setText(R.string.divein_download_text);

                            mPosterLay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openDiveStore(cardData);
                                }
                            });

                        }
                    }
                }
            }
        }
    }

    /**
     * With exactly one event it asks a yes/no question for that channel; otherwise it lists the
     * channels of started events plus a final not-watching item. A list choice maps back to
     * events[which] because the channels list is a prefix of events in the same order, e.g. starts
     * [past, past, future] give [c0, c1, not-watching], where item 1 uses events[1] and item 2
     * starts audio sync.
     */
    private void openDialogMovieOnTV(final Context context, final CardDetail cardData, final TVEventData[] events){

        if(events.length != 1){
            final List<String> channels = new ArrayList<>();

            for (TVEventData event : events){
                // The loop stops at the first event that has not started, so started events after
                // it are not listed.
                if(event.getStart_date()<System.currentTimeMillis())
                    channels.add(event.getChannel_name());
                else
                    break;
            }

            // The not-watching entry is always last, which is what the which == channels.size()-1
            // test relies on.
            channels.add(context.getString(R.string.CARD_MODULE_NOT_WATCHING));

            AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
            builderSingle.setTitle(context.getString(R.string.CARD_MODULE_WATCHING));

            builderSingle.setItems(channels.toArray(new String[channels.size()]), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    if(which == channels.size()-1){
                        openSynchroAudio(cardData);
                    }
                    else{
                        openSynchroTDT(cardData, events[which].getChannel_id(), events[which].getChannel_name());
                    }

                }
            });
            builderSingle.create().show();

        }
        else{
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

            alertDialog.setMessage(context.getString(R.string.CARD_MODULE_WATCHING_ONE_CHANNEL, cardData.getTitle(), events[0].getChannel_name()));

            alertDialog.setPositiveButton(context.getString(R.string.LITERAL_YES), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    openSynchroTDT(cardData, events[0].getChannel_id(), events[0].getChannel_name());
                }
            });

            alertDialog.setNegativeButton(context.getString(R.string.LITERAL_NO), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    openSynchroAudio(cardData);
                }
            });

            alertDialog.create().show();
        }
    }


    /**
     * Posts an OPEN_SYCHRO_TDT event carrying the card id, type, thumb, title, movie flag and the
     * chosen channel id and name; cardData.getImage() is read without a null check, so it must be
     * non-null here.
     */
    private void openSynchroTDT(CardDetail cardData, String channel_id, String channel_name) {

        OpenCard openCard = new OpenCard(FrontEventBusIds.OPEN_SYCHRO_TDT.getName(), cardData.getCardId(), cardData.getType());
        openCard.setImage(cardData.getImage().getThumb());
        openCard.setTitle(cardData.getTitle());

        if(cardData.getContainer(TypeOfContainer.MOVIE.getName()) != null)
            openCard.setIsMovie(true);
        else
            openCard.setIsMovie(false);

        openCard.setImage(cardData.getImage().getThumb());
        openCard.setTitle(cardData.getTitle());
        openCard.setChannelId(channel_id);
        openCard.setChannelName(channel_name);

        FrontEventBusManager.getInstance().post(openCard);

    }

    /**
     * Sends no image when cardData.getImage() is null. The event is marked as a movie only when a movie
     * container exists.
     */
    private void openSynchroAudio(CardDetail cardData) {

        // Carries only the card data, with no channel, under the OPEN_SYCHRO id.
        OpenCard openCard = new OpenCard(FrontEventBusIds.OPEN_SYCHRO.getName(), cardData.getCardId(), cardData.getType());
        openCard.setImage(cardData.getImage() != null ? cardData.getImage().getThumb() : null);
        openCard.setTitle(cardData.getTitle());

        if(cardData.getContainer(TypeOfContainer.MOVIE.getName()) != null)
            openCard.setIsMovie(true);
        else
            openCard.setIsMovie(false);

        FrontEventBusManager.getInstance().post(openCard);

    }

    /**
     * Posts an OPEN_DIVE_STORE header event for the card, except for the fixed card id, for which
     * a tap on the poster posts nothing.
     */
    private void openDiveStore(CardDetail cardData) {
        if (!"0ce73f6d-6616-38e3-ba22-21009c91ba81".equals(cardData.getCardId())) {
            OpenDiveStore openDiveStore = new OpenDiveStore(FrontEventBusIds.OPEN_DIVE_STORE.getName(), OpenDiveStore.TYPE_HEADER, cardData.getCardId());
            FrontEventBusManager.getInstance().post(openDiveStore);
        }
    }

    /**
     * Clickable span for director
     */
    private class ClickableDirector extends ClickableSpan {
        /**
         * Card id and type copied from the director's MiniCard, used to open that card on click.
         */
        String id;
        String type;

        ClickableDirector(String id, String type) {
            this.id = id;
            this.type = type;
        }

        @Override
        public void onClick(View view) {

            // A tap posts OPEN_CARD with the stored id and type rather than opening the card here.
            OpenCard openCard = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), this.id, this.type);
            FrontEventBusManager.getInstance().post(openCard);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Turns off the default link underline; the colour and font come from the TextView's
            // text appearance and typeface.
            ds.setUnderlineText(false);
        }
    }


    /**
     * Header kind chosen in configure from the card's container; it decides the title format, year
     * visibility, dive text and button layout.
     */
    public enum TypeOfHeader{
        MOVIE, SERIE, CHAPTER
    }


}
