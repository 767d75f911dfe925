/*
 * Video module that shows the card's thumbnail and opens a web link when the play area is tapped.
 * configure loads the thumbnail, or a no-photo drawable when there is none, and then looks up the
 * container named by containerName. If that is a Link container whose first entry has a non-null
 * URL, a tap on the play area posts an OpenWeb event with that URL on the front event bus.
 * Otherwise no listener is set here.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.TypeOfContainer;
import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.Container;
import es.sytenex.emdt.dive.backend.carddetail.containers.Link;
import es.sytenex.emdt.dive.backend.carddetail.containers.LinkData;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenWeb;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

/**
 * Video module: the card's image with a play button; a tap opens the first link of the container
 * named by containerName (the video container unless a subclass sets another).
 */
public class VideoHolder extends ModuleHolder {

    /**
     * The field initializer runs before the constructor body, so the video container is the
     * default. A subclass can assign another name before configure runs.
     */
    protected String containerName = TypeOfContainer.VIDEO.getName();
    protected TextView mTitle;
    protected ImageView mImage;
    protected View mPlay;

    public VideoHolder(View itemView, String moduleName) {
        super(itemView);
        this.moduleName = moduleName;
        mTitle = (TextView) itemView.findViewById(R.id.txtv_video_title);
        mImage = (ImageView) itemView.findViewById(R.id.imgv_video_image);
        mPlay = itemView.findViewById(R.id.flay_video_container);
    }

    @Override
    public void configure(CardDetail cardDetail, Picasso picasso, Context context, CardDetailListener cardDetailListener, SectionListener sectionListener) {
        mTitle.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR));
        // The same three checks as the small header apply here. If any fails, for example when the
        // thumb is "", the no-photo drawable fills the image instead of hiding it.
        if (cardDetail.getImage() != null && cardDetail.getImage().getThumb() != null && !cardDetail.getImage().getThumb().isEmpty()) {
            picasso.load(cardDetail.getImage().getThumb()).into(mImage);
        } else {
            picasso.load(R.drawable.ico_nophoto_medium).into(mImage);
        }
        Container c = cardDetail.getContainer(containerName);
        // The instanceof test excludes null, and the isEmpty check keeps get(0) below from running
        // on an empty list.
        if (c instanceof Link && ((Link) c).getData() != null && !((Link) c).getData().isEmpty()) {
            // Only the first entry is used, and it is cast to LinkData. The URL is final so the
            // click listener can capture it.
            final String url = ((LinkData) ((Link) c).getData().get(0)).getUrl();
            // A null URL leaves the play area without a listener from this call.
            if (url != null) {
                mPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FrontEventBusManager.getInstance().post(new OpenWeb(FrontEventBusIds.OPEN_WEB.getName(), url));
                    }
                });
            }
        }
    }
}
