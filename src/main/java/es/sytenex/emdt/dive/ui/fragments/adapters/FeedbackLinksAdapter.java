/*
 * Presents each string in a link list as an editable text row and writes every edit back into that
 * list, so the list itself holds the user's input. Each row has a clear icon that empties the
 * field. The resulting text change then stores an empty string at that index and hides the icon.
 * createRow inflates a row and bindRow sets its font, text and listeners.
 */
package es.sytenex.emdt.dive.ui.fragments.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.ui.utils.UiUtils;

import java.util.ArrayList;

public class FeedbackLinksAdapter extends RecyclerView.Adapter<FeedbackLinksAdapter.LinksViewHolder> {
	
	private final Typeface typeface;
	/**
	 * Shared with the caller by reference; this adapter only overwrites entries with set, so the
	 * list never grows or shrinks here.
	 */
	private final ArrayList<String> links;
	
	public FeedbackLinksAdapter(final Context context, final ArrayList<String> links) {
		this.links = links;
		// Loaded once in the constructor and reused for every row instead of being looked up per
		// bind.
		this.typeface = UiUtils.getTypeface(context, UiUtils.FontType.LATO_REGULAR);
	}
	
	@Override
	public LinksViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createRow(parent, viewType);
	}
	
	@Override
	public void onBindViewHolder(LinksViewHolder holder, int position) {
		bindRow(holder, position);
	}
	
	public static class LinksViewHolder extends RecyclerView.ViewHolder {
		final RelativeLayout container;
		final EditText input;
		final ImageView clearButton;
		
		public LinksViewHolder(View v) {
			super(v);
			
			this.container = (RelativeLayout) v.findViewById(R.id.feedback_step_two_link_row);
			this.input = (EditText) v.findViewById(R.id.feedback_step_two_link_row_txt);
			this.clearButton = (ImageView) v.findViewById(R.id.feedback_step_two_link_row_clear);
			
		}
	}
	
	/**
	 * Setup a new 'empty' view holder
	 */
	
	public LinksViewHolder createRow(final ViewGroup parent, int viewType) {
		final View v;
		v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_feedback_two_links_row, parent, false);
		return new LinksViewHolder(v);
	}
	
	/**
	 * Update the view holder and keep the link list in sync with its input
	 */
	
	public void bindRow(final LinksViewHolder holder, int position) {
		
		holder.input.setTypeface(typeface);
		holder.input.setText(links.get(position));
		
		holder.clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires afterTextChanged, which hides this button and stores an
				// empty string at the row's index.
				holder.input.getText().clear();
				holder.input.setText("");
			}
		});
		
		holder.input.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon shows only while the field has text. For example, typing "a"
				// shows it, and deleting back to empty hides it with GONE so it takes no space.
				if (s != null && s.length() > 0) {
					holder.clearButton.setVisibility(View.VISIBLE);
				}
				else {
					holder.clearButton.setVisibility(View.GONE);
				}
				
				// The index comes from the holder when the text changes, so the edit lands at the
				// row's current position in the shared list.
				links.set(holder.getAdapterPosition(), s.toString());
			}
		});
		
	}
	
	@Override
	public int getItemCount() {
		return this.links.size();
	}
	
}
