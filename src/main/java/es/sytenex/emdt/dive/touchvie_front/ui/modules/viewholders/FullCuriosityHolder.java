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

/**
 * Holder class for Full Curiosity Module.
 */
public class FullCuriosityHolder extends ModuleHolder {

    protected FrameLayout mContainer;
    protected TextView mTitle;
    protected TextView mText;

    /**
     * Create a new FullCuriosityHolder.
     *
     * @param itemView  The View that will contain all the information.
     * @param moduleName  THe title of the module.
     */
    public FullCuriosityHolder(View itemView, String moduleName){

        super(itemView);
        this.moduleName = moduleName;

        mContainer = (FrameLayout) itemView.findViewById(R.id.trivia_container);
        mTitle = (TextView) itemView.findViewById(R.id.txtv_trivia_title);
        mText = (TextView) itemView.findViewById(R.id.txtv_trivia_text);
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
    public void configure(CardDetail cardData, Picasso picasso, Context context, CardDetailListener cardDetailListener, SectionListener sectionListener) {
        // Fonts are applied on every configure call because holders may be reused for different
        // cards.
        mTitle.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_BOLD));
        mText.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR));

        // A missing title hides the view. Nothing here makes it visible again, so a reused holder
        // keeps it hidden.
        if ( cardData.getTitle() != null) {
            mTitle.setText(cardData.getTitle());
        } else {
            mTitle.setVisibility(View.GONE);
        }

        Container container = cardData.getContainer(TypeOfContainer.CURIOSITY.getName());
        // Text is shown only when the curiosity container holds exactly one entry. With zero or
        // several entries, mText keeps its previous content.
        if (container != null && ((Text)container).getData() != null && ((Text)container).getData().size() == 1) {
            TextData text = ((Text)container).getData().get(0);
            mText.setText(text.getText());
        }
    }
}
