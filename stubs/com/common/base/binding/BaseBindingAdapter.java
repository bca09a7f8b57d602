// A small working replacement of the outside base library com.common.base, written from its callers.
package com.common.base.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the items; setItems swaps them and dispatches the changes that areItemsTheSame and
 * areContentsTheSame find.
 */
public abstract class BaseBindingAdapter extends RecyclerView.Adapter<BindingViewHolder> {

    private List<Object> items = new ArrayList<>();

    public void setItems(List<?> newItems) {
        final List<Object> oldItems = items;
        final List<Object> next = new ArrayList<>(newItems);
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return next.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return BaseBindingAdapter.this.areItemsTheSame(oldItems.get(oldPosition), next.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return BaseBindingAdapter.this.areContentsTheSame(oldItems.get(oldPosition), next.get(newPosition));
            }
        });
        items = next;
        diff.dispatchUpdatesTo(this);
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BindingViewHolder<>(createBinding(parent));
    }

    @Override
    public void onBindViewHolder(BindingViewHolder holder, int position) {
        bindItem(holder.getBinding(), getItem(position));
        bindListeners(holder.getBinding(), holder, position);
    }

    protected abstract ViewDataBinding createBinding(ViewGroup parent);

    protected abstract void bindListeners(ViewDataBinding binding, BindingViewHolder holder, int position);

    protected abstract void bindItem(ViewDataBinding binding, Object item);

    protected abstract boolean areItemsTheSame(Object itemA, Object itemB);

    protected abstract boolean areContentsTheSame(Object itemA, Object itemB);
}
