/*
 * Slides RecyclerView items across the full root-view width so that a change reads as moving
 * forward or back through a carousel. Removed items leave on one side, and added ones enter from
 * the other and settle at zero translation. isGoingBack is read by both the removal and the add
 * setup, so updateIsGoingBack must run before the change is dispatched for the two sides to agree.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.views;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

import jp.wasabeef.recyclerview.animators.BaseItemAnimator;

public class CarouselItemAnimator extends BaseItemAnimator
{


    boolean isGoingBack = false;

    public CarouselItemAnimator(boolean isGoingBack)
    {

        this.isGoingBack = isGoingBack;
    }

    public void updateIsGoingBack(boolean isGoingBack)
    {

        this.isGoingBack = isGoingBack;
    }

    @Override
    protected void animateRemoveImpl(final RecyclerView.ViewHolder holder)
    {

        // Going back moves the removed view right by the root width, and forward moves it left,
        // for example to -1080 on a 1080-pixel root.
        if (isGoingBack)
            ViewCompat.animate(holder.itemView)
                    .translationX((float) holder.itemView.getRootView().getWidth())
                    .setDuration(getRemoveDuration())
                    .setInterpolator(mInterpolator)
                    .setListener(new DefaultRemoveVpaListener(holder))
                    .setStartDelay(getRemoveDelay(holder))
                    .start();
        else
            ViewCompat.animate(holder.itemView)
                    .translationX((float) -holder.itemView.getRootView().getWidth())
                    .setDuration(getRemoveDuration())
                    .setInterpolator(mInterpolator)
                    .setListener(new DefaultRemoveVpaListener(holder))
                    .setStartDelay(getRemoveDelay(holder))
                    .start();
    }

    @Override
    protected void preAnimateAddImpl(RecyclerView.ViewHolder holder)
    {

        // Added views start on the side opposite the removals, so going forward on a 1080-pixel
        // root they start at +1080 and animateAddImpl brings them to 0.
        if (isGoingBack)
            ViewCompat.setTranslationX(holder.itemView, (float) -holder.itemView.getRootView().getWidth());
        else
            ViewCompat.setTranslationX(holder.itemView, (float) holder.itemView.getRootView().getWidth());
    }

    @Override
    protected void animateAddImpl(RecyclerView.ViewHolder holder)
    {

        ViewCompat.animate(holder.itemView)
                .translationX(0.0F)
                .setDuration(getAddDuration())
                .setInterpolator(mInterpolator)
                .setListener(new DefaultAddVpaListener(holder))
                .setStartDelay(getAddDelay(holder))
                .start();
    }
}
