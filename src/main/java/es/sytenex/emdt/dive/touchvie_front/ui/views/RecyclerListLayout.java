/*
 * Creates and binds every item of a RecyclerView adapter directly into a LinearLayout, so all
 * items exist at once and nothing scrolls or is recycled. Each call clears the children and builds
 * them again, and a null adapter leaves the layout empty.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import es.sytenex.emdt.dive.touchvie_front.R;

public class RecyclerListLayout extends LinearLayout
{

    public RecyclerListLayout(Context context)
    {
        super(context);
    }

    public RecyclerListLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public RecyclerListLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void setList(RecyclerView.Adapter<RecyclerView.ViewHolder> list, boolean hasSeparator)
    {
        this.removeAllViews();
        if (list != null)
        {
            if (hasSeparator)
            {
                for (int i = 0; i < list.getItemCount(); i++)
                {
                    // The holder is created with this layout as its parent and with the item's
                    // view type, then bound to position i. The adapter's callbacks are called
                    // directly, so no RecyclerView is involved.
                    RecyclerView.ViewHolder holder = list.onCreateViewHolder(this, list.getItemViewType(i));
                    list.onBindViewHolder(holder, i);
                    this.addView(holder.itemView);

                    // Lines go only between items, so n items give n-1 lines, each one stroke
                    // dimension thick across the layout's cross axis.
                    if (i < list.getItemCount() - 1)
                    {
                        FrameLayout line = new FrameLayout(getContext());

                        FrameLayout.LayoutParams p;
                        if (this.getOrientation() == VERTICAL)
                            p = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.stroke));
                        else
                            p = new FrameLayout.LayoutParams((int) getResources().getDimension(R.dimen.stroke), FrameLayout.LayoutParams.MATCH_PARENT);
                        line.setLayoutParams(p);

                        this.addView(line);


                    }
                }


            }
            else
            {
                for (int i = 0; i < list.getItemCount(); i++)
                {
                    RecyclerView.ViewHolder holder = list.onCreateViewHolder(this, list.getItemViewType(i));
                    list.onBindViewHolder(holder, i);
                    this.addView(holder.itemView);

                }
            }
        }
    }
}
