package shared.app.modules.brick.adapter;

import android.content.Context;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.adapter.BaseRvAdapter;

import java.util.List;

/**
 * The list adapter of community ideas: the page that uses it makes its own holders.
 */
public abstract class IdeaAdapter extends BaseRvAdapter {

    public IdeaAdapter(Context context, List<? extends BaseItem> items) {
        super(context, items);
    }
}
