/*
 * Shows a reference module: the card title in bold over the text of the card's reference
 * container. The views are found once in the constructor and filled on each configure call.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.TypeOfContainer;
import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.Container;
import es.sytenex.emdt.dive.backend.carddetail.containers.Text;
import es.sytenex.emdt.dive.backend.carddetail.containers.TextData;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

public class ReferenceHolder extends ModuleHolder {


    protected FrameLayout mContainer;
    protected TextView mTitle;
    protected TextView mText;


    public ReferenceHolder(View itemView, String moduleName) {
        super(itemView);

        this.moduleName = moduleName;

        // The three views are looked up once here, and configure reuses them on every bind.
        mContainer = (FrameLayout) itemView.findViewById(R.id.trivia_container);
        mTitle = (TextView) itemView.findViewById(R.id.txtv_trivia_title);
        mText = (TextView) itemView.findViewById(R.id.txtv_trivia_text);
    }

    @Override
    public void configure(CardDetail cardDetail, Picasso picasso, final Context context, final CardDetailListener cardDetailListener, SectionListener sectionListener) {
        mTitle.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_BOLD));
        mText.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR));
        // A null title hides the title view; nothing in this class makes it visible again.
        if (cardDetail.getTitle() != null) {
            mTitle.setText(cardDetail.getTitle());
        } else {
            mTitle.setVisibility(View.GONE);
        }

        Container c = cardDetail.getContainer(TypeOfContainer.REFERENCE.getName());
        // Short-circuit evaluation keeps the casts safe from a null container, and only a
        // container with exactly one item is used; in every other case mText keeps its previous
        // text.
        if (c != null && ((Text) c).getData() != null && ((Text) c).getData().size() == 1) {
            TextData data = (TextData) ((Text) c).getData().get(0);
            mText.setText(data.getText());
        }
    }
}
