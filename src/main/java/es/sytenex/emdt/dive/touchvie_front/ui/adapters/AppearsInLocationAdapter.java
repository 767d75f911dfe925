/*
 * Adapts a list of rectangular image rows for a ListView and adds a heading row at position 0,
 * whose text is chosen by the type string passed to the constructor. Each data row shows an image
 * or placeholder and a title joined from text fragments. Unless the type is "location_on_movie",
 * it also shows a subtitle joined the same way. In that subtitle, each fragment with a card id
 * becomes a coloured, underline-free link that posts an OpenCard event when tapped. Heading and
 * data rows carry different holder types as view tags, and getView checks the tag before reusing a
 * view.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenCard;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.RectangularImageRowData;
import es.sytenex.emdt.dive.touchvie_front.ui.other.CustomTypefaceSpan;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

import java.util.List;

public class AppearsInLocationAdapter extends BaseAdapter {

	private List<RectangularImageRowData> elements;

	private LayoutInflater mInflater;
	
	private Context context;
	
	private Typeface latoRegular;
	
	private Typeface latoSemibold;
	
	/**
	 * Chooses the heading text in getView; the value "location_on_movie" also hides every
	 * subtitle.
	 */
	private String type;
	private Picasso mPicasso;
	
	
	
    public AppearsInLocationAdapter(Context c, List<RectangularImageRowData> ob, String type){
		this.context = c;
		this.elements = ob;
		this.mInflater = LayoutInflater.from(c);
		this.latoRegular = Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR);
		this.latoSemibold = Utils.getFont(context, Utils.TypeFaces.LATO_SEMIBOLD);
		this.type = type;
		mPicasso = Picasso.with(context);
	}
    
	@Override
	public int getCount() {
		//first item is the adapter's title
		return this.elements.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The heading is inflated fresh on every call and never reused. Its TitleHolder tag stops
		// the data-row branch from taking it over.
		if(position == 0){
			
			final TitleHolder titleHolder;
			convertView = mInflater.inflate(R.layout.rectangular_list_title_row, null);
			titleHolder = new TitleHolder();
			titleHolder.title = (TextView) convertView.findViewById(R.id.txtv_title);
			titleHolder.title.setTypeface(latoRegular);
			convertView.setTag(titleHolder);
			
			// A type string that matches no case leaves the heading text as inflated.
			switch(this.type){
			case "filmed_in":
				titleHolder.title.setText(context.getResources().getString(R.string.CARD_MODULE_FILMED_IN));
			break;
			case "represents":
				titleHolder.title.setText(context.getResources().getString(R.string.as));
			break;
			case "location_on_movie":
				titleHolder.title.setText(context.getResources().getString(R.string.CARD_MODULE_TITLE_APPEARS_IN));
			break;
			}
			
		}else{
			
			final AppearsInLocationItemHolder holder;
			// A passed-in view is reused only if its tag is an item holder. A heading view handed
			// back by the list fails this check, so a fresh row is inflated.
			if (convertView == null || convertView.getTag() instanceof AppearsInLocationItemHolder == false) {
				convertView = mInflater.inflate(R.layout.rimage_text_list, null);
				holder = new AppearsInLocationItemHolder();

				holder.image = (ImageView)convertView.findViewById(R.id.imgv_rimagetextlist_image);
				// The layout's original image size is saved so a row with an image can undo the
				// smaller placeholder size that an earlier row may have left on this view.
				holder.imageWidth = holder.image.getLayoutParams().width;
				holder.imageHeight = holder.image.getLayoutParams().height;
				holder.title = (TextView)convertView.findViewById(R.id.txtv_rimagetextlist_title);
				holder.title.setTypeface(latoSemibold);
				holder.subtitle = (TextView)convertView.findViewById(R.id.txtv_rimagetextlist_subtitle);
				holder.subtitle.setTypeface(latoRegular);
				
				convertView.setTag(holder);
			} else {
				holder = (AppearsInLocationItemHolder) convertView.getTag();
			}

			// Minus one because position 0 is the heading: with 3 elements, positions 1 to 3 map
			// to indexes 0 to 2.
			final RectangularImageRowData row = this.elements.get(position-1);

			if(row.getImage() != null && !row.getImage().isEmpty()){
				holder.image.getLayoutParams().height = holder.imageHeight;
				holder.image.getLayoutParams().width = holder.imageWidth;
				holder.image.post(new Runnable() {
					@Override
					public void run() {
						mPicasso.load(row.getImage()).fit().centerCrop().into(holder.image);
					}
				});
			} else {
				// The placeholder size stays on the recycled view, and the image branch resets
				// it.
				holder.image.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.simageitems_image_nophoto);
				holder.image.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.simageitems_image_nophoto);
				holder.image.post(new Runnable() {
					@Override
					public void run() {
						mPicasso.load(R.drawable.ico_nophoto_medium).into(holder.image);
					}
				});

			}

			if(row.getTitle() != null) {
				StringBuilder title = new StringBuilder();
				// Fragments are joined with no separator, so each fragment must carry its own
				// spacing.
				for (int i = 0; i < row.getTitle().size(); i++) {
					title.append(row.getTitle().get(i).getText());
				}
				holder.title.setText(title.toString());
				holder.title.setVisibility(View.VISIBLE);
			} else {
				holder.title.setVisibility(View.INVISIBLE);
			}
			if("location_on_movie".equals(this.type)){
				holder.subtitle.setVisibility(View.GONE);
			}else{
				if(row.getSubtitle() != null) {
					StringBuilder subtitle = new StringBuilder();
					for (int i = 0; i < row.getSubtitle().size(); i++) {
						subtitle.append(row.getSubtitle().get(i).getText());
					}
					SpannableString s = new SpannableString(subtitle.toString());
					s.setSpan(new CustomTypefaceSpan(latoRegular), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					for (int i = 0; i < row.getSubtitle().size(); i++){
						if (row.getSubtitle().get(i).getCardId() != null) {
							ClickableLocation click = new ClickableLocation(row.getSubtitle().get(i).getCardId(), row.getSubtitle().get(i).getCardType());
							// The link range is found by searching the joined text for the
							// fragment's text. For example, fragments "Shot in " and "Madrid" give
							// "Shot in Madrid", so "Madrid" spans 8 to 14. indexOf returns the
							// first match, so if a fragment's text also occurs earlier, the
							// earlier occurrence gets the link.
							int start = s.toString().indexOf(row.getSubtitle().get(i).getText());
							int end_click = start + row.getSubtitle().get(i).getText().length();
							s.setSpan(click, start, end_click, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							// The colour span covers the same range, found the same way, because
							// updateDrawState below does not apply the default link colour.
							ForegroundColorSpan clicked = new ForegroundColorSpan(Utils.getColor(context, R.color.emdt_earth));
							int start1 = s.toString().indexOf(row.getSubtitle().get(i).getText());
							int end_click1 = start1 + row.getSubtitle().get(i).getText().length();
							s.setSpan(clicked, start1, end_click1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

						}
					}

					// LinkMovementMethod routes taps on the text to the ClickableSpan; without it,
					// the links do not respond.
					holder.subtitle.setMovementMethod(LinkMovementMethod.getInstance());
					holder.subtitle.setText(s);
					holder.subtitle.setVisibility(View.VISIBLE);
				} else {
					// GONE is reversed on reuse when the new row has a subtitle.
					holder.subtitle.setVisibility(View.GONE);
				}
			}

		}
        
		return convertView;
	}

	private class ClickableLocation extends ClickableSpan{
		String clicked;
		String cardType;

		ClickableLocation(String clicked, String cardType){
			this.clicked = clicked;
			this.cardType = cardType;
		}
		@Override
		public void onClick(View v) {
			OpenCard event = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), clicked, cardType);
			FrontEventBusManager.getInstance().post(event);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Skipping super drops ClickableSpan's default link colour and underline, so only the
			// foreground colour span styles the link.
			ds.setUnderlineText(false);
		}
	}

	public static class TitleHolder {
		TextView title;
	}

	public static class AppearsInLocationItemHolder {
		TextView title;
		TextView subtitle;
		ImageView image;
		int imageWidth;
		int imageHeight;
	}
	
}
