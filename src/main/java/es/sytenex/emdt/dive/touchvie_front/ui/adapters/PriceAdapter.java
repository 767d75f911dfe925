/*
 * Lists Price entries under a header row for either awards or nominations, in the ListView adapter
 * pattern. Position 0 is the header, and position n shows prices.get(n - 1) in two text columns:
 * title, then value. A darkStyle flag passed to the constructor paints the header and row
 * backgrounds black and turns the first column's text pale grey. Data rows use the two_cols_row
 * layout and TwoColsModuleAdapter's holder class.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.sytenex.emdt.dive.backend.carddetail.containers.Price;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.adapters.TwoColsModuleAdapter;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

import java.util.List;

public class PriceAdapter extends BaseAdapter {

    private Context context;
    /**
     * True makes the header show the awards title; false makes it show the nominations title.
     */
    boolean isAward = false;
    /**
     * Fixed at construction, and read only while a view is being inflated.
     */
    boolean darkStyle = false;
    private LayoutInflater mInflater;
    private List<Price> prices;
    private Typeface latoRegular;
    private Typeface latoSemibold;

    public PriceAdapter(Context context, List<Price> prices, boolean awards, boolean darkStyle) {
        this.context = context;
        this.prices = prices;
        mInflater = LayoutInflater.from(context);
        latoRegular = Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR);
        latoSemibold = Utils.getFont(context, Utils.TypeFaces.LATO_SEMIBOLD);
        isAward = awards;
        this.darkStyle = darkStyle;
    }

    /**
     * container is looked up only in dark style and stays null otherwise.
     */
    public static class TitleHolder {
        TextView title;
        LinearLayout container;
    }

    public static class PriceItemHolder {
        TextView text1;
        TextView text2;
    }

    @Override
    public int getCount() {
        // One row per price plus the header. For example, 2 prices give 3 positions.
        return prices.size() +1 ;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position number rather than a Price.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // The header ignores convertView and is always inflated anew.
        if (position == 0) {

            convertView = mInflater.inflate(R.layout.award_title_row, null);
            final PriceAdapter.TitleHolder holder = new PriceAdapter.TitleHolder();
            holder.title = (TextView) convertView.findViewById(R.id.txtv_award_title);
            holder.title.setTypeface(latoRegular);
            // Both the title and its container are painted black, so no light background shows
            // around the header in dark style.
            if (darkStyle) {
                holder.container = (LinearLayout) convertView.findViewById(R.id.lay_container);
                holder.title.setBackgroundColor(Utils.getColor(context, R.color.black));
                holder.container.setBackgroundColor(Utils.getColor(context, R.color.black));
            }
            convertView.setTag(holder);

            holder.title.setText(isAward ? context.getResources().getString(R.string.CARD_MODULE_TITLE_AWARDS) : context.getResources().getString(R.string.NOMINATIONS));

        } else {

            final TwoColsModuleAdapter.TwoColsItemHolder holder;

            // A convertView is reused only if it carries a TwoColsItemHolder tag; header views
            // fail this test and a new row is inflated.
            if (convertView == null || !(convertView.getTag() instanceof TwoColsModuleAdapter.TwoColsItemHolder)) {
                convertView = mInflater.inflate(R.layout.two_cols_row, null);
                holder = new TwoColsModuleAdapter.TwoColsItemHolder();
                holder.container = (LinearLayout) convertView.findViewById(R.id.llay_container);
                holder.text1 = (TextView) convertView.findViewById(R.id.twocols_text1);
                holder.text1.setTypeface(latoSemibold);
                holder.text2 = (TextView) convertView.findViewById(R.id.twocols_text2);
                holder.text2.setTypeface(latoRegular);
                // Dark colors are set only here, at inflation. A reused row keeps the colors it
                // got then, which match because the flag never changes.
                if (darkStyle) {
                    holder.container.setBackgroundColor(Utils.getColor(context, R.color.black));
                    holder.text1.setTextColor(Utils.getColor(context, R.color.paleGrey2));
                }

                convertView.setTag(holder);
            } else {
                holder = (TwoColsModuleAdapter.TwoColsItemHolder) convertView.getTag();
            }

            // Removes the header offset, so position 1 shows prices.get(0).
            Price price = prices.get(position - 1);

            // Null fields are cleared, so a recycled row never keeps the text from an earlier
            // Price.
            if (price.getTitle() != null) {
                holder.text1.setText(price.getTitle());
            } else {
                holder.text1.setText("");
            }
            if (price.getValue() != null) {
                holder.text2.setText(price.getValue());
            } else {
                holder.text2.setText("");
            }
        }

        return convertView;
    }
}
