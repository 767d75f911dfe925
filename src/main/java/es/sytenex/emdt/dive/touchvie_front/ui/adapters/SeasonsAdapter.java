/*
 * Binds a list of TextRowData rows into a RecyclerView, one chapter_row view per row, showing each
 * row's text in a semibold font. Tapping a row's container posts an OpenCard event carrying that
 * row's card id and card type on the front event bus. The adapter keeps a reference to the
 * caller's list, so getItemCount and onBindViewHolder both read whatever that list holds at the
 * time.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenCard;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.TextRowData;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

import java.util.ArrayList;

/**
 * An adapter to display a list of seasons.
 */
public class SeasonsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    /** The list of seasons. */
    private ArrayList<TextRowData> rows;
    
    /** The android context. */
    private Context context;
    
    /** The typeface. */
	private Typeface latoSemibold;
		
    /**
     * Constructor of the class.
     *
     * @param context The android context
     * @param rows The list of seasons
     */
    public SeasonsAdapter(Context context, ArrayList<TextRowData> rows) {
      this.rows            = rows;
      this.context         = context;
  		// The font is looked up once here and reused on every bind.
  		latoSemibold = Utils.getFont(this.context, Utils.TypeFaces.LATO_SEMIBOLD);
      
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params while leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.chapter_row, parent, false);
        return new ChapterItemHolder(view);
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position is below getItemCount, which is rows.size().
        final TextRowData row = rows.get(position);
        
        ((ChapterItemHolder) holder).container.setOnClickListener(new View.OnClickListener() {         
          // A new listener is set on every bind and captures the current row, so a recycled holder
          // opens the card of the row it now shows.
          @Override
          public void onClick(View v) {  
            OpenCard openCard = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(),
                  row.getCardId(),
                  row.getCardType());
            FrontEventBusManager.getInstance().post(openCard);
          }
        });
        
        // When the text is null the view is cleared, so a recycled holder does not keep the
        // previous row's text.
        if (row.getText() != null) {
          ((ChapterItemHolder) holder).text.setText(row.getText());    
          ((ChapterItemHolder) holder).text.setTypeface(latoSemibold);
        } else {
          ((ChapterItemHolder) holder).text.setText("");
        }
    }
    
    @Override
    public int getItemCount() {
      return rows.size();
    }
    
    /**
     * Caches the two child views so binding does not search the row layout each time.
     */
    private static class ChapterItemHolder extends RecyclerView.ViewHolder {
      private TextView text;       
      private LinearLayout container;

      ChapterItemHolder(View itemView) {
        super(itemView);
        
        this.text       = (TextView) itemView.findViewById(R.id.txtv_chapter_name);
        this.container  = (LinearLayout) itemView.findViewById(R.id.llay_container);        
      }
    }
}
