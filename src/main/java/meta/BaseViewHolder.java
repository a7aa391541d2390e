package meta;

import android.view.View;

import com.quanoto.modules.brick.radapter.RViewHolder;

/**
 * Row holder of the lists that a {@link TypeProvider} types: the row's data is the adapter's item,
 * and {@link #bind()} shows it.
 */
public abstract class BaseViewHolder<T> extends RViewHolder<T> {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public T getData() {
        return item;
    }

    public abstract void bind();

    @Override
    public void bindData() {
        bind();
    }
}
