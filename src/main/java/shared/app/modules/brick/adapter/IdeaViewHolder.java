package shared.app.modules.brick.adapter;

import android.view.View;

import com.quanoto.modules.brick.adapter.BaseViewHolder;

/**
 * A holder of an idea list: binding hands the position on to onBind (the item is set by the
 * adapter first).
 */
public abstract class IdeaViewHolder extends BaseViewHolder {

    public IdeaViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void onBind(int position);

    @Override
    public void bindItem(int position) {
        onBind(position);
    }
}
