package es.sytenex.emdt.dive.touchvie_front.ui.views;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

import c.a.a.a.a_2;

/**
 * Slides removed items off and added items in sideways by the root view's width; isGoingBack picks
 * the direction.
 */
public class CarouselItemAnimator extends a_2
{


    boolean isGoingBack = false;

    public CarouselItemAnimator(boolean isGoingBack)
    {

        this.isGoingBack = isGoingBack;
    }

    /**
     * Set this before the adapter change so both the remove and the add animations use the same
     * direction.
     */
    public void updateIsGoingBack(boolean isGoingBack)
    {

        this.isGoingBack = isGoingBack;
    }

    @Override
    protected void animateRemoveImpl(final RecyclerView.ViewHolder holder)
    {

        // Going back pushes the removed item out to the right, otherwise out to the left.
        if (isGoingBack)
            ViewCompat.r(holder.itemView)
                    .b((float) holder.itemView.getRootView().getWidth())
                    .a(getRemoveDuration())
                    .a(mInterpolator)
                    .a(new c_2(holder))
                    .b(getRemoveDelay(holder))
                    .c();
        else
            ViewCompat.r(holder.itemView)
                    .b((float) -holder.itemView.getRootView().getWidth())
                    .a(getRemoveDuration())
                    .a(mInterpolator)
                    .a(new c_2(holder))
                    .b(getRemoveDelay(holder))
                    .c();
    }

    @Override
    protected void preAnimateAddImpl(RecyclerView.ViewHolder holder)
    {

        // Added items start on the side opposite to where removed items leave, so old and new move
        // the same way.
        if (isGoingBack)
            ViewCompat.a(holder.itemView, (float) -holder.itemView.getRootView().getWidth());
        else
            ViewCompat.a(holder.itemView, (float) holder.itemView.getRootView().getWidth());
    }

    @Override
    protected void animateAddImpl(RecyclerView.ViewHolder holder)
    {

        // Brings the item back to zero horizontal offset from wherever preAnimateAddImpl placed
        // it.
        ViewCompat.r(holder.itemView)
                .b(0.0F)
                .a(getAddDuration())
                .a(mInterpolator)
                .a(new b_2(holder))
                .b(getAddDelay(holder))
                .c();
    }
}
