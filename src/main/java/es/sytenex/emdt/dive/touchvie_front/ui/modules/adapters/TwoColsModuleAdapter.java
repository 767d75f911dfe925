package es.sytenex.emdt.dive.touchvie_front.ui.modules.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.TwoTextRowData;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

import java.util.ArrayList;

/**
 * ListView adapter with a title row at position 0, followed by one two-column row for each entry
 * in rows.
 */
public class TwoColsModuleAdapter extends BaseAdapter{

	LayoutInflater mInflater;
	ArrayList<TwoTextRowData> rows;

    private Typeface latoRegular, latoSemiBold;
	private Context context;
    private String moduleTitle;
	
	/**
	 * cardDetailListener is accepted but not stored.
	 */
	public TwoColsModuleAdapter(Context cntxt, ArrayList<TwoTextRowData> items, CardDetailListener cardDetailListener) {
        this.rows = items;
		
		// Cache the LayoutInflate to avoid asking for a new one each time.
		this.mInflater = LayoutInflater.from(cntxt);

        this.latoRegular = Utils.getFont(cntxt, Utils.TypeFaces.LATO_REGULAR);
        this.latoSemiBold = Utils.getFont(cntxt, Utils.TypeFaces.LATO_SEMIBOLD);
		this.context = cntxt;
		
	}

	@Override
	public int getCount() {
		// The extra 1 is the title row. For example, 3 rows give a count of 4, and positions 1 to
		// 3 map to rows 0 to 2.
		return rows.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Uses the same title offset as getView. Position 0 is the title row and has no data item.
		return position == 0 ? null : rows.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
		if (position == 0) {
			// The title row is inflated fresh on every call and never reused. Its holder is a
			// TitleHolder, so the instanceof check below keeps it from being reused as a data row.
			View view = mInflater.inflate(R.layout.award_title_row, null);
			TitleHolder holder = new TitleHolder();
			holder.title = (TextView) view.findViewById(R.id.txtv_award_title);
			holder.title.setTypeface(this.latoRegular);
			holder.container = (LinearLayout) view.findViewById(R.id.lay_container);
            view.setTag(holder);

            // Shows whatever title was set before this call. It is null until setModuleTitle runs.
            holder.title.setText(moduleTitle);
            holder.container.setBackgroundColor(Utils.getColor(context, R.color.darkGrey));
            return view;

		}
        TwoColsItemHolder holder;
        View view;
		
		// When convertView is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the convertView supplied
        // by ListView is null or holds another kind of row.
        if (convertView != null && convertView.getTag() instanceof TwoColsItemHolder)
        {
            view = convertView;
            holder = (TwoColsItemHolder) view.getTag();
        } else {
            view = mInflater.inflate(R.layout.two_cols_row, null);

            // Creates a ViewHolder and store references to the children views
            holder = new TwoColsItemHolder();
            holder.text1 = (TextView) view.findViewById(R.id.twocols_text1);
            holder.text2 = (TextView) view.findViewById(R.id.twocols_text2);
            holder.container = (LinearLayout) view.findViewById(R.id.llay_container);
            view.setTag(holder);
        }

		holder.text1.setTypeface(this.latoSemiBold);
		holder.text2.setTypeface(this.latoRegular);
		
		// Bind the data efficiently with the holder.
        final TwoTextRowData row = rows.get(position-1);
        holder.text1.setText(row.getText());
        holder.text2.setText(row.getSubtitle());
        	
		return view;
	}

    public static class TitleHolder {
		TextView title;
        LinearLayout container;
	}		
	
    public static class TwoColsItemHolder {
        public TextView text1;
		public TextView text2;
		public LinearLayout container;
	}

    /**
     * Takes effect the next time the title row is drawn. Nothing here asks the list to redraw it.
     */
    public void setModuleTitle(String title) {
        this.moduleTitle = title;
    }

}
