/*
 * Lists the coordinates of the card's location container under a map title. configure formats each
 * point with the MAP_COORDINATES string, passing latitude and longitude, and joins the points with
 * newlines. The coordinates view is hidden when there is nothing to show.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.ContainerContentType;
import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.Container;
import es.sytenex.emdt.dive.backend.carddetail.containers.Map;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

/**
 * Location module: a map placeholder with the coordinates of each point of the location container,
 * one per line.
 */
public class MapHolder extends ModuleHolder {

    protected TextView mTitle;
    protected TextView mCoordinates;

    public MapHolder(View itemView, String moduleName) {
        super(itemView);
        this.moduleName = moduleName;
        mTitle = (TextView) itemView.findViewById(R.id.txtv_map_title);
        mCoordinates = (TextView) itemView.findViewById(R.id.txtv_map_coordinates);
    }

    @Override
    public void configure(CardDetail cardDetail, Picasso picasso, Context context, CardDetailListener cardDetailListener, SectionListener sectionListener) {
        mTitle.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR));
        mCoordinates.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR));
        // The container is looked up by the ContainerContentType.LOCATION name, not through
        // TypeOfContainer as in the other holders.
        Container c = cardDetail.getContainer(ContainerContentType.LOCATION.getName());
        StringBuilder text = new StringBuilder();
        // A missing container, a container of another type or null data all leave the text empty.
        if (c instanceof Map && ((Map) c).getData() != null) {
            for (Map.MapData point : ((Map) c).getData()) {
                // A newline goes only before the second and later points, so two points give
                // "first\nsecond" with no trailing break.
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(context.getString(R.string.MAP_COORDINATES, point.getLatitude(), point.getLongitude()));
            }
        }
        // The text is set even when it is empty, and visibility follows its length: an empty
        // string hides the view.
        mCoordinates.setText(text.toString());
        mCoordinates.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
