package headerfooter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the wrapper adapter of a RecyclerView header/footer library whose artifact could
 * not be identified (the app calls it under shrunk names only). It shows every item of the wrapped
 * adapter and then its footers, each inflated from its layout, and passes the wrapped adapter's
 * change notices on to the RecyclerView.
 */
public class WrapperRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Footer view types sit far below the types an adapter normally uses.
    private static final int FOOTER_TYPE_BASE = Integer.MIN_VALUE / 2;

    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private final List<FooterItem> footers = new ArrayList<>();

    private final RecyclerView.AdapterDataObserver forwarder = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            for (int i = 0; i < itemCount; i++) {
                notifyItemMoved(fromPosition + i, toPosition + i);
            }
        }
    };

    @SuppressWarnings("unchecked")
    public void setAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> wrapped) {
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(forwarder);
        }
        adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) wrapped;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(forwarder);
        }
        notifyDataSetChanged();
    }

    public RecyclerView.Adapter<? extends RecyclerView.ViewHolder> getAdapter() {
        return adapter;
    }

    public void addFooter(FooterItem footer) {
        footers.add(footer);
        notifyItemInserted(getItemCount() - 1);
    }

    private int wrappedCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private boolean isFooterType(int viewType) {
        return viewType >= FOOTER_TYPE_BASE && viewType < FOOTER_TYPE_BASE + footers.size();
    }

    @Override
    public int getItemCount() {
        return wrappedCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        int count = wrappedCount();
        if (position >= count) {
            return FOOTER_TYPE_BASE + (position - count);
        }
        return adapter.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (isFooterType(viewType)) {
            FooterItem footer = footers.get(viewType - FOOTER_TYPE_BASE);
            View view = LayoutInflater.from(parent.getContext()).inflate(footer.getLayoutRes(), parent, false);
            // In a staggered grid the footer takes the whole width.
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
            return new FooterHolder(view);
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof FooterHolder)) {
            adapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FooterHolder)) {
            adapter.onViewRecycled(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FooterHolder)) {
            adapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FooterHolder)) {
            adapter.onViewDetachedFromWindow(holder);
        }
    }

    private static class FooterHolder extends RecyclerView.ViewHolder {
        FooterHolder(View itemView) {
            super(itemView);
        }
    }
}
