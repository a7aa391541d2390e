/*
 * RecyclerView adapter for the tag search screen that builds a TagSearchHistoryViewHolder for view
 * type 769 and a TagSearchRecommendViewHolder for 770, and leaves every other type to
 * BaseRvAdapter.
 */
package tag.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.adapter.BaseRvAdapter;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.idea.tag.holder.TagSearchHistoryViewHolder;
import com.quanoto.modules.seeding.idea.tag.holder.TagSearchRecommendViewHolder;

import java.util.List;

public class TagSearchAdapter extends BaseRvAdapter {

    public TagSearchHistoryViewHolder tagHistoryHolder = null;
    public TagSearchRecommendViewHolder tagRecommendHolder = null;

    public TagSearchAdapter(Context mContext, List<? extends BaseItem> mData) {
        super(mContext, mData);
    }

    // The history and recommend holders are created once and then reused
    @Override
    public BaseViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 769: {
                // A new view is inflated on every call, but once a holder exists that holder is
                // returned and the new view is dropped, so one holder bound to its first view
                // serves every request for this type.
                View view = LayoutInflater.from(context).inflate(R.layout.tag_search_history_item, parent, false);
                if (tagHistoryHolder == null) {
                    tagHistoryHolder = new TagSearchHistoryViewHolder(view);
                }
                return tagHistoryHolder;
            }

            case 770: {
                View view = LayoutInflater.from(context).inflate(R.layout.tag_search_recommend_item, parent, false);
                if (tagRecommendHolder == null) {
                    tagRecommendHolder = new TagSearchRecommendViewHolder(view);
                }
                return tagRecommendHolder;
            }

            default:
                return super.onCreateViewHolder2(parent, viewType);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Routing both entry points through onCreateViewHolder2 sends every holder creation
        // through the caching switch.
        return onCreateViewHolder2(parent, viewType);
    }
}
