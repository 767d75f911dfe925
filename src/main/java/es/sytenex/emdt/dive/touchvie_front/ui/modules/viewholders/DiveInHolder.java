package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.TVEventData;
import es.sytenex.emdt.dive.backend.TypeOfContainer;
import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.Container;
import es.sytenex.emdt.dive.backend.carddetail.containers.Catalog;
import es.sytenex.emdt.dive.backend.carddetail.containers.CatalogData;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenCard;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

import java.util.ArrayList;

/**
 * Holder class for Dive In Module.
 */
public class DiveInHolder extends ModuleHolder {

    protected FrameLayout mContainer;
    protected TextView mTitle;
    protected Button mButton;

    /**
     * Create a new DiveInHolder.
     *
     * @param itemView  The View that will contain all the information.
     * @param moduleName  THe title of the module.
     */
    public DiveInHolder(View itemView, String moduleName){

        super(itemView);
        this.moduleName = moduleName;

        mContainer = (FrameLayout) itemView.findViewById(R.id.divein_container);
        mTitle = (TextView) itemView.findViewById(R.id.txtv_divein_title);
        mButton = (Button) itemView.findViewById(R.id.btn_divein_button);
    }

    /**
     * Shows the requested information of the corresponding module.
     *
     * @param cardData object with all the information we get from the backend.
     * @param picasso  class to load images.
     * @param context  context of the activity/fragment.
     * @param cardDetailListener  implementation of the interface used to load another screen.
     */
    @Override
    public void configure(final CardDetail cardData, Picasso picasso, final Context context, CardDetailListener cardDetailListener, SectionListener sectionListener) {
        mTitle.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_SEMIBOLD));
        mButton.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_SEMIBOLD));

        mContainer.setPadding(0,0,0,0);

        // Container lookup runs at click time, not at bind time, so it sees whatever cardData
        // holds when the button is pressed.
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Container container = null;
                // Lookup order matters: a movie container wins over a serie or chapter one. If a
                // serie container is present without a movie one, the click does nothing.
                if (cardData.getContainer(TypeOfContainer.MOVIE.getName()) != null) {
                    container = cardData.getContainer(TypeOfContainer.MOVIE.getName());
                } else if (cardData.getContainer(TypeOfContainer.SERIE.getName()) != null) {
                    // Series cannot be synchronized from here
                    return;
                } else if (cardData.getContainer(TypeOfContainer.CHAPTER.getName()) != null) {
                    container = cardData.getContainer(TypeOfContainer.CHAPTER.getName());
                }

                // The cast assumes a movie or chapter container is always a Catalog. Only the
                // first catalog entry is used; an empty list makes the click a no-op.
                if ((container != null) && (((Catalog) container).getData() != null) && (((Catalog) container).getData().size() >= 1)) {
                    CatalogData catalogData = ((Catalog) container).getData().get(0);
                    if(catalogData != null) {
                        // The TV path needs at least one broadcast whose first entry has already
                        // started (start_date earlier than now, in milliseconds). Otherwise audio
                        // sync is opened directly.
                        if ((catalogData.getSync().getTvGrid().getBroadcast() != null) && (catalogData.getSync().getTvGrid().getBroadcast().length > 0)
                                && (catalogData.getSync().getTvGrid().getBroadcast()[0].getStart_date() < System.currentTimeMillis())) {

                            openDialogMovieOnTV(context, cardData, catalogData.getSync().getTvGrid().getBroadcast());
                        } else {
                            openSynchroAudio(cardData);
                        }
                    }
                }
            }
        });

    }

    /**
     * Opens an alert dialog asking if the user is watching the selected movie in any channel.
     *
     * @param context where the dialog is shown.
     * @param cardData Movie's card.
     * @param broadcast movie broadcast information.
     */
    private void openDialogMovieOnTV(Context context, final CardDetail cardData, final TVEventData[] broadcast) {

        // With exactly one broadcast the dialog is a yes/no question about that channel. With
        // more, it is a list of channels.
        if (broadcast.length == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(context.getString(R.string.CARD_MODULE_WATCHING_ONE_CHANNEL, cardData.getTitle(), broadcast[0].getChannel_name()));

            builder.setPositiveButton(context.getString(R.string.LITERAL_YES), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openSynchroTDT(cardData, broadcast[0].getChannel_id(), broadcast[0].getChannel_name());
                }
            });

            builder.setNegativeButton(context.getString(R.string.LITERAL_NO), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openSynchroAudio(cardData);
                }
            });

            builder.create().show();

        } else {
            final ArrayList<String> channelNames = new ArrayList<>();

            // The loop stops at the first broadcast that has not started yet. This relies on the
            // array being ordered by start date, so later entries are never listed.
            for (TVEventData broadcastEvent : broadcast) {
                if (broadcastEvent.getStart_date() < System.currentTimeMillis()) {
                    channelNames.add(broadcastEvent.getChannel_name());
                } else {
                    break;
                }
            }
            // The "not watching" entry is always appended last. The click handler depends on it
            // being at index size()-1.
            channelNames.add(context.getString(R.string.CARD_MODULE_NOT_WATCHING));

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.CARD_MODULE_WATCHING));

            builder.setItems(channelNames.toArray(new String[channelNames.size()]), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // For any other row, "which" indexes straight into broadcast. This stays
                    // aligned only because the listed channels are a prefix of that array. For
                    // example, with 3 started broadcasts, rows 0 to 2 map to broadcast[0..2] and
                    // row 3 is "not watching".
                    if (which == channelNames.size()-1) {
                        openSynchroAudio(cardData);
                    } else {
                        openSynchroTDT(cardData, broadcast[which].getChannel_id(), broadcast[which].getChannel_name());
                    }
                }
            });

            builder.create().show();
        }
    }

    /**
     * Sends a card to the event bus so it can be opened on that fragment.
     *
     * @param cardData with all the information we get from the backend.
     * @param channelId selected to watch the movie.
     */
    private void openSynchroTDT(CardDetail cardData, String channelId, String channelName) {

        // The event id OPEN_SYCHRO_TDT tells the receiver to sync against the given channel, not
        // by audio.
        OpenCard card = new OpenCard(FrontEventBusIds.OPEN_SYCHRO_TDT.getName(), cardData.getCardId(), cardData.getType());

        card.setImage(cardData.getImage().getThumb());
        card.setTitle(cardData.getTitle());

        // A card counts as a movie only when it has a movie container; chapters fall through to
        // false.
        if (cardData.getContainer(TypeOfContainer.MOVIE.getName()) != null) {
            card.setIsMovie(true);
        } else {
            card.setIsMovie(false);
        }

        card.setImage(cardData.getImage().getThumb());
        card.setTitle(cardData.getTitle());

        card.setChannelId(channelId);
        card.setChannelName(channelName);

        // The card is handed to the front event bus singleton; the receiving fragment opens the
        // screen.
        FrontEventBusManager.getInstance().post(card);
    }

    /**
     * Sends a card to the event bus so that fragment opens the selected audio synchronization card.
     *
     * @param cardData with all the information we get from the backend.
     */
    private void openSynchroAudio(CardDetail cardData) {

        // The event id OPEN_SYCHRO asks the receiver for audio synchronization; no channel is set
        // on the card.
        OpenCard card = new OpenCard(FrontEventBusIds.OPEN_SYCHRO.getName(), cardData.getCardId(), cardData.getType());

        card.setImage(cardData.getImage().getThumb());
        card.setTitle(cardData.getTitle());

        if (cardData.getContainer(TypeOfContainer.MOVIE.getName()) != null) {
            card.setIsMovie(true);
        } else {
            card.setIsMovie(false);
        }

        FrontEventBusManager.getInstance().post(card);

    }
}
