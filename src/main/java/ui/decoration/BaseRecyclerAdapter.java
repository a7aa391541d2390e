package ui.decoration;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.GenericViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over one list of items, each bound by its holder's bind(item, position).
 * Subclasses only create the holders.
 */
public abstract class BaseRecyclerAdapter<T, VH extends GenericViewHolder<T>> extends RecyclerView.Adapter<VH> {

    public final List<T> items = new ArrayList<>();

    /**
     * Adds the given items after the current ones, or in their place when clear is true, and
     * redraws the list. A null list adds nothing.
     */
    public void setItems(List<? extends T> data, boolean clear) {
        if (clear) {
            items.clear();
        }
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.bind(getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
