/*
 * Adapter that adds one view type to SeedingIdeaAdapter: GarsaZaTypeViewHolder.LAYOUT_ID gets its
 * own holder, and every other type is left to the parent.
 */
package garsaza;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.idea.SeedingIdeaAdapter;
import com.quanoto.modules.seeding.ranking.holder.GarsaZaTypeViewHolder;

import java.util.List;

public class GarsaZaAdapter extends SeedingIdeaAdapter {
    @Override
    public BaseViewHolder onCreateViewHolder2(ViewGroup viewGroup, int viewType) {
        if (viewType == GarsaZaTypeViewHolder.LAYOUT_ID) {
            // View types here are negated layout ids, so -viewType is the resource to inflate; the
            // inflated view is not attached to viewGroup.
            View view = inflater.inflate(-viewType, viewGroup, false);
            return new GarsaZaTypeViewHolder(view);
        }
        return super.onCreateViewHolder2(viewGroup, viewType);

    }

    public GarsaZaAdapter(Context context, List<? extends BaseItem> items) {
        super(context, items);
    }
}
