/*
 * Runs the queue of removals, moves and additions much as the library class does. It differs in
 * three ways: a change ends at once instead of being animated, the default delays are not
 * staggered by position, and putting a view back at rest restores fewer properties.
 */
package jp.wasabeef.recyclerview.animators;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;

/**
 * Stand-in for the support-library-era BaseItemAnimator of recyclerview-animators (Maven Central
 * serves only its AndroidX versions). A subclass draws the add and remove animations through
 * animateRemoveImpl / preAnimateAddImpl / animateAddImpl and ends them with the Default*VpaListener
 * classes; this class queues the requests, runs them (removals first, then moves, then additions)
 * and reports every start and end to the RecyclerView. Moves slide the item from its old place;
 * changes are not animated.
 */
public abstract class BaseItemAnimator extends SimpleItemAnimator {

    protected Interpolator mInterpolator = new DecelerateInterpolator();

    private final ArrayList<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    private final ArrayList<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();
    private final ArrayList<RecyclerView.ViewHolder> pendingMoves = new ArrayList<>();

    private final ArrayList<RecyclerView.ViewHolder> removeAnimations = new ArrayList<>();
    private final ArrayList<RecyclerView.ViewHolder> addAnimations = new ArrayList<>();
    private final ArrayList<RecyclerView.ViewHolder> moveAnimations = new ArrayList<>();

    // Set while a batch holds removals: additions of that batch wait until the removals are done.
    private boolean removalsInBatch;

    public BaseItemAnimator() {
        setSupportsChangeAnimations(false);
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    /** Starts the remove animation of holder; it must end with a DefaultRemoveVpaListener. */
    protected abstract void animateRemoveImpl(RecyclerView.ViewHolder holder);

    /** Places an added item where its add animation starts from. */
    protected void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
    }

    /** Starts the add animation of holder; it must end with a DefaultAddVpaListener. */
    protected abstract void animateAddImpl(RecyclerView.ViewHolder holder);

    /**
     * Always 0 here. The library staggers removals by old position, returning |oldPosition ×
     * removeDuration / 4|. With a 120 ms duration, the item at old position 3 would wait 90 ms
     * there.
     */
    protected long getRemoveDelay(RecyclerView.ViewHolder holder) {
        return 0;
    }

    /**
     * The library returns |adapterPosition × addDuration / 4| whatever the batch holds. This stub
     * gives the whole remove duration when the batch has removals and 0 otherwise, so there is no
     * stagger by position.
     */
    protected long getAddDelay(RecyclerView.ViewHolder holder) {
        return removalsInBatch ? getRemoveDuration() : 0;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        resetView(holder.itemView);
        pendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        resetView(holder.itemView);
        preAnimateAddImpl(holder);
        pendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        // A move that interrupts another starts from where the item is drawn now.
        fromX += (int) view.getTranslationX();
        fromY += (int) view.getTranslationY();
        endAnimation(holder);
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder);
            return false;
        }
        view.setTranslationX(-deltaX);
        view.setTranslationY(-deltaY);
        pendingMoves.add(holder);
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromX, int fromY, int toX, int toY) {
        if (oldHolder == newHolder) {
            return animateMove(oldHolder, fromX, fromY, toX, toY);
        }
        // The library cross-fades a changed item, fading the old holder out and the new one in.
        // Here both holders are only reported finished, so the change is never drawn.
        dispatchChangeFinished(oldHolder, true);
        if (newHolder != null) {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    @Override
    public void runPendingAnimations() {
        removalsInBatch = !pendingRemovals.isEmpty();
        if (!removalsInBatch && pendingMoves.isEmpty() && pendingAdditions.isEmpty()) {
            return;
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingRemovals)) {
            pendingRemovals.remove(holder);
            removeAnimations.add(holder);
            animateRemoveImpl(holder);
        }
        for (final RecyclerView.ViewHolder holder : new ArrayList<>(pendingMoves)) {
            pendingMoves.remove(holder);
            moveAnimations.add(holder);
            ViewCompat.animate(holder.itemView)
                    .translationX(0)
                    .translationY(0)
                    .setDuration(getMoveDuration())
                    .setStartDelay(removalsInBatch ? getRemoveDuration() : 0)
                    .setListener(new MoveVpaListener(holder))
                    .start();
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingAdditions)) {
            pendingAdditions.remove(holder);
            addAnimations.add(holder);
            animateAddImpl(holder);
        }
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        // Cancelling a running animation calls its listener, which reports the end.
        ViewCompat.animate(view).cancel();
        if (pendingRemovals.remove(holder)) {
            resetView(view);
            dispatchRemoveFinished(holder);
        }
        if (pendingAdditions.remove(holder)) {
            resetView(view);
            dispatchAddFinished(holder);
        }
        if (pendingMoves.remove(holder)) {
            resetView(view);
            dispatchMoveFinished(holder);
        }
        dispatchFinishedWhenDone();
    }

    @Override
    public void endAnimations() {
        ArrayList<RecyclerView.ViewHolder> all = new ArrayList<>();
        all.addAll(pendingRemovals);
        all.addAll(pendingMoves);
        all.addAll(pendingAdditions);
        all.addAll(removeAnimations);
        all.addAll(moveAnimations);
        all.addAll(addAnimations);
        for (RecyclerView.ViewHolder holder : all) {
            endAnimation(holder);
        }
        dispatchAnimationsFinished();
    }

    @Override
    public boolean isRunning() {
        return !pendingRemovals.isEmpty() || !pendingAdditions.isEmpty() || !pendingMoves.isEmpty()
                || !removeAnimations.isEmpty() || !addAnimations.isEmpty() || !moveAnimations.isEmpty();
    }

    private void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    /**
     * Restores translation and alpha only. The library's reset also restores scale, rotation and
     * pivot, so a subclass that animates those leaves them altered here.
     */
    private static void resetView(View view) {
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setAlpha(1);
    }

    /** Ends a remove animation: the item is put back in its rest state and reported as removed. */
    protected class DefaultRemoveVpaListener implements ViewPropertyAnimatorListener {
        private final RecyclerView.ViewHolder holder;

        public DefaultRemoveVpaListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchRemoveStarting(holder);
        }

        @Override
        public void onAnimationEnd(View view) {
            if (removeAnimations.remove(holder)) {
                resetView(view);
                dispatchRemoveFinished(holder);
                dispatchFinishedWhenDone();
            }
        }

        @Override
        public void onAnimationCancel(View view) {
            resetView(view);
        }
    }

    /** Ends an add animation and reports the item as added. */
    protected class DefaultAddVpaListener implements ViewPropertyAnimatorListener {
        private final RecyclerView.ViewHolder holder;

        public DefaultAddVpaListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchAddStarting(holder);
        }

        @Override
        public void onAnimationEnd(View view) {
            if (addAnimations.remove(holder)) {
                dispatchAddFinished(holder);
                dispatchFinishedWhenDone();
            }
        }

        @Override
        public void onAnimationCancel(View view) {
            resetView(view);
        }
    }

    private class MoveVpaListener implements ViewPropertyAnimatorListener {
        private final RecyclerView.ViewHolder holder;

        MoveVpaListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchMoveStarting(holder);
        }

        @Override
        public void onAnimationEnd(View view) {
            if (moveAnimations.remove(holder)) {
                dispatchMoveFinished(holder);
                dispatchFinishedWhenDone();
            }
        }

        @Override
        public void onAnimationCancel(View view) {
            resetView(view);
        }
    }
}
