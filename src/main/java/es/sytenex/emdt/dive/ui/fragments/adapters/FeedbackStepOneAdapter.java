/*
 * Renders the step-one options as label rows with radio buttons, where each data item's activated
 * flag drives its checked state. The adapter remembers the last checked button and its position.
 * When a new row is clicked, it unchecks that button and clears its item's flag. The clicked item
 * is then activated and passed to the fragment through onStepOneDataSelected.
 */
package es.sytenex.emdt.dive.ui.fragments.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.network.datawrappers.FeedbackStepOneData;
import es.sytenex.emdt.dive.ui.fragments.children.FeedbackStepOneFragment;
import es.sytenex.emdt.dive.ui.utils.UiUtils;

import java.util.ArrayList;

public class FeedbackStepOneAdapter extends RecyclerView.Adapter<FeedbackStepOneAdapter.StepOneViewHolder> {
	
	private final Typeface typeface;
	private final ArrayList<FeedbackStepOneData> items;
	private final FeedbackStepOneFragment listener;
	
	/**
	 * Tracks the currently checked row. It is set during bind when an activated item is bound, and
	 * again on each click.
	 */
	private RadioButton selectedButton = null;
	/**
	 * Starts at 0, so it points at the first item until a selection is recorded.
	 */
	private int selectedPosition = 0;
	
	public FeedbackStepOneAdapter(final Context context, final ArrayList<FeedbackStepOneData> items, final FeedbackStepOneFragment listener) {
		this.items = items;
		this.listener = listener;
		this.typeface = UiUtils.getTypeface(context, UiUtils.FontType.LATO_SEMIBOLD);
	}
	
	@Override
	public StepOneViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		return createRow(parent, viewType);
	}
	
	@Override
	public void onBindViewHolder(final StepOneViewHolder holder, final int position) {
		bindRow(holder, position);
	}
	
	public static class StepOneViewHolder extends RecyclerView.ViewHolder {
		final TextView text;
		final RadioButton radio;
		
		public StepOneViewHolder(View v) {
			super(v);
			text = (TextView) v.findViewById(R.id.feedback_step_one_row_txt);
			radio = (RadioButton) v.findViewById(R.id.feedback_step_one_row_btn);
		}
	}
	
	/**
	 * Setup a new 'empty' view holder
	 */
	
	public StepOneViewHolder createRow(final ViewGroup parent, int viewType) {
		final View v;
		v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_feedback_one_row, parent, false);
		return new StepOneViewHolder(v);
	}
	
	/**
	 * Update the view holder with the item at the given position
	 */
	
	public void bindRow(final StepOneViewHolder holder, final int position) {
		
		final FeedbackStepOneData data;
		
		data = items.get(position);
		
		holder.text.setText(data.getText());
		holder.text.setTypeface(this.typeface);
		
		holder.radio.setChecked(data.isActivated());
		// The tag carries the row's position into the click listener, which reads it back as pos.
		holder.radio.setTag(holder.getAdapterPosition());
		
		// Records the bound row as the selection only when its item is activated; the radio was
		// just checked from that same flag.
		if(data.isActivated() && holder.radio.isChecked()) {
			selectedButton = holder.radio;
			selectedPosition = holder.getAdapterPosition();
		}
		
		holder.radio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RadioButton rb = (RadioButton) v;
				int pos = (int) rb.getTag();
				// When the clicked button is checked, the previously recorded one is unchecked and
				// its item deactivated. For example, if item 2 was selected and item 4 is clicked,
				// item 2 loses its flag and item 4 becomes the selection.
				if (rb.isChecked()) {
					if(selectedButton != null) {
						selectedButton.setChecked(false);
						items.get(selectedPosition).setActivated(false);
					}
					selectedButton = rb;
					selectedPosition = pos;
				} else {
					selectedButton = null;
				}
				// Whichever branch ran, the list entry at the tagged position and the captured
				// data are both marked activated and the button is forced checked.
				items.get(pos).setActivated(true);
				data.setActivated(true);
				rb.setChecked(true);
				// The fragment receives the clicked item's data object itself, not its position.
				listener.onStepOneDataSelected(data);
			}
		});
		
	}
	
	@Override
	public int getItemCount() {
		return items.size();
	}
}
