package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.view.View;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.adapters.SongsAdapter;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.TwoTextRowData;

import java.util.ArrayList;

/**
 * ViewHolder to show the module with a list of songs.
 *
 */
public class SongsHolder extends VerticalListHolder {

    /**
     * Rows to set the data.
     */
    protected ArrayList<TwoTextRowData> rows;
    /**
     * Adapter.
     */
    protected SongsAdapter adapter;

    /**
     * Stores the module name for the shared holder setup.
     */
    public SongsHolder(View view, String moduleName) {
        super(view);
        this.moduleName = moduleName;
    }

	/**
	 * Binds an empty list: rows is created fresh on every call and nothing from cardData is added
	 * here, so the adapter starts empty.
	 */
	@Override
	public void configure(final CardDetail cardData, final Picasso picasso, final Context context, final CardDetailListener cardDetailListener, final SectionListener sectionListener) {
		// Hide the title and initialize the array list.
        mTitle.setVisibility(View.GONE);
        rows = new ArrayList<>();
        // The adapter keeps this same list instance, so rows added to it later are what the
        // adapter shows.
        adapter = new SongsAdapter(rows);
        // Set the adapter to the list.
        super.setAdapter(adapter, false, null);
	}

}
