/*
 * RecyclerView holder that inflates its item layout into the parent without attaching it and
 * records the bound data and position. It caches child views by ID so that repeated getView calls
 * reuse the first lookup.
 */
package app.recycler;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class GenericViewHolder<T> extends RecyclerView.ViewHolder {

    public int position;
    public T data;

    public SparseArray<View> viewCache;

    public GenericViewHolder(ViewGroup parent, int layoutId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        viewCache = new SparseArray<>();
    }

    public void bind(T data, int position) {
        this.data = data;
        this.position = position;
    }

    public View getView(int id) {
        View v = viewCache.get(id);
        // A null lookup result is cached too, but it reads back as null, so a missing ID is looked
        // up again on every call.
        if (v == null) {
            v = itemView.findViewById(id);
            viewCache.append(id, v);
        }
        return v;
    }

    /** The context of the item's view. */
    public Context getContext() {
        return itemView.getContext();
    }
}
