/*
 * Binds a list of CarouselCell items into a RecyclerView. Each holder wraps an empty card
 * container. On bind, the cell builds its own view from the holder's context and the SDK interface
 * given to the constructor, and that view is added as the card's child. When a holder is recycled
 * its card is emptied, so a reused card shows only the view of the item last bound to it.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import es.sytenex.emdt.dive.touchvie_client.interfaces.SdkFrontInterface;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.cells.CarouselCell;

import java.util.ArrayList;

public class CarouselRecyclerAdapter extends RecyclerView.Adapter<CarouselRecyclerAdapter.CarouselViewHolder> {

    private ArrayList<CarouselCell> carouselItems;
    private LayoutInflater mInflater;
    private Context context;
    private SdkFrontInterface restInterface = null;

    public CarouselRecyclerAdapter(Context context, ArrayList<CarouselCell> carouselItems, SdkFrontInterface restInterface){
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.carouselItems = carouselItems;
        this.restInterface = restInterface;
    }

    @Override
    public int getItemCount() {
        return carouselItems.size();
    }

    @Override
    public CarouselViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent to get its layout params but not attached, because
        // RecyclerView attaches item views itself.
        View view = mInflater.inflate(R.layout.carousel_item, parent, false);
        return new CarouselViewHolder(view);

    }

    @Override
    public void onBindViewHolder(CarouselViewHolder briefHolder, int position) {

        CarouselCell itemRow = carouselItems.get(position);

        View view = itemRow.getView(briefHolder.row.getContext(), restInterface);

        briefHolder.row.addView(view);
    }


    @Override
    public void onViewRecycled(CarouselViewHolder holder) {
        super.onViewRecycled(holder);

        // Emptying the card here stops the next bind from adding a second cell view beside the old
        // one.
        holder.row.removeAllViews();
    }

    static class CarouselViewHolder extends RecyclerView.ViewHolder {
        CardView row;
        CarouselViewHolder(View itemView) {
            super(itemView);
            this.row = (CardView) itemView.findViewById(R.id.carousel_item_container);
        }
    }
}
