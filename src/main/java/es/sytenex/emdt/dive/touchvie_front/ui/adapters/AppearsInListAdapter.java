/*
 * Adapts a list of image-and-title rows for a ListView. Each row shows either a remote image or a
 * fixed-size placeholder icon, plus a semibold title. Tapping a row posts an OpenCard event with
 * that row's card id and type to the shared front event bus. The inflater, font and Picasso
 * instance are fetched once in the constructor, and every row uses them.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenCard;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.ImageTextsRowData;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

import java.util.List;

public class AppearsInListAdapter extends BaseAdapter {

	private List<ImageTextsRowData> elements;

	private LayoutInflater mInflater;

	private Context context;

	private Typeface latoSemibold;
	private Picasso mPicasso;

	public AppearsInListAdapter(Context c, List<ImageTextsRowData> ob) {
		this.context = c;
		this.elements = ob;
		mInflater = LayoutInflater.from(c);
		latoSemibold = Utils.getFont(context, Utils.TypeFaces.LATO_SEMIBOLD);
		mPicasso = Picasso.with(context);
	}

	@Override
	public int getCount() {
		return elements.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row object; code that needs the row data must index
		// elements.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AppearsInListItemHolder holder;
		if (convertView == null || convertView.getTag() instanceof AppearsInListItemHolder) {
			convertView = mInflater.inflate(R.layout.rimage_text_list, null);
			holder = new AppearsInListItemHolder();

			holder.image = (ImageView)convertView.findViewById(R.id.imgv_rimagetextlist_image);
			holder.title = (TextView)convertView.findViewById(R.id.txtv_rimagetextlist_title);
			holder.title.setTypeface(latoSemibold);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.rlay_rimage_container);

			convertView.setTag(holder);
		} else {
			holder = (AppearsInListItemHolder) convertView.getTag();
		}

		final ImageTextsRowData row = this.elements.get(position);

		if(row.getImage() != null && !row.getImage().isEmpty()){
			// The load is posted to the image view's queue instead of running inline, so it runs
			// after getView returns and the row is in the list; fit() needs the target view to
			// have a size.
			holder.image.post(new Runnable() {
				@Override
				public void run() {
					mPicasso.load(row.getImage()).fit().centerCrop().into(holder.image);
				}
			});
		} else {
			// With no image URL, the view is set to the no-photo dimension before the placeholder
			// drawable is loaded through the same Picasso instance.
			holder.image.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.simageitems_image_nophoto);
			holder.image.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.simageitems_image_nophoto);
			holder.image.post(new Runnable() {
				@Override
				public void run() {
					mPicasso.load(R.drawable.ico_nophoto_medium).into(holder.image);
				}
			});

		}

		if(row.getTitle()!=null) {
			holder.title.setText(row.getTitle());
		} else {
			// A null title hides the text but keeps its space, because an INVISIBLE view still
			// takes part in layout.
			holder.title.setVisibility(View.INVISIBLE);
		}

		// The listener is replaced on every bind and captures this call's row, so a reused view
		// opens the card of the row it now shows.
		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenCard event = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), row.getCardId(), row.getCardType());
				FrontEventBusManager.getInstance().post(event);
			}
		});

		return convertView;
	}

	public static class AppearsInListItemHolder {
		RelativeLayout container;
		TextView title;
		ImageView image;
	}
}
