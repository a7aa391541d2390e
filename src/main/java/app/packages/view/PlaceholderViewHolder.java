/*
 * Maps the NoOpImpl model to the placeholder_view_holder layout. Binding does nothing, so the row
 * shows only what the layout itself contains.
 */
package app.packages.view;

import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;

import app.plugin.impl.NoOpImpl;

@ItemBinding(model = NoOpImpl.class, resId = R.layout.placeholder_view_holder)
public class PlaceholderViewHolder extends CommViewHolder<NoOpImpl> {

    public PlaceholderViewHolder(View item) {
        super(item);
    }

    @Override
    public void bindVM(NoOpImpl model, int position, CommAdapterHost adapter) {
    }
}
