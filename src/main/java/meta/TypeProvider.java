/*
 * Adapts ViewHolderProvider to a key-based API. The view type for a position also serves as its
 * layout id, and the holder class comes from getInterceptorClass through an unchecked cast.
 */
package meta;

import com.quanoto.modules.brick.radapter.RViewHolder;
import com.quanoto.modules.brick.radapter.ViewHolderProvider;

public interface TypeProvider<T> extends ViewHolderProvider<T> {
    int getViewType(int localKey);

    Class<? extends BaseViewHolder<?>> getInterceptorClass(int localKey);

    @Override
    default int getLayoutId(int position) {
        return getViewType(position);
    }

    @Override
    @SuppressWarnings("unchecked")
    default Class<? extends RViewHolder<T>> getViewHolderClass(int position) {
        return (Class<? extends RViewHolder<T>>) (Class<?>) getInterceptorClass(position);
    }
}
