/*
 * Binds a feed item into a SeedingOneFeedBaseView. When the first goods id has nothing cached and
 * the feed lists more than one id, it also starts a goods load whose result only fills
 * SeedingGoodsCache. bindItem does not wait on that callback: setData is called right after
 * loadGoods returns, with the model as it is.
 */
package com.quanoto.modules.seeding.tab.viewholder;

import android.view.View;

import com.quanoto.base.util.ObjectUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.brick.component.ComponentCallback;
import com.quanoto.modules.seeding.idea.IdeaGoodsRepository;
import com.quanoto.modules.seeding.tab.cache.SeedingGoodsCache;
import com.quanoto.modules.seeding.tab.model.SeedingFeedModel;
import com.quanoto.modules.seeding.tab.widget.SeedingOneFeedBaseView;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.seeding.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class SeedingFocusBottomViewHolder extends BaseViewHolder {
    public static final int TAG;
    /**
     * Public and assigned from outside; whatever it holds at bind time is handed to setData.
     */
    public BaseDotBuilder mBaseDotBuilder;

    static {
        ReportUtil.addClassCallTime(912664818);
        // the view type is the negated layout id
        TAG = -R.layout.seeding_focus_bottom_view_holder;
    }

    public SeedingFocusBottomViewHolder(View view) {
        super(view);
    }

    @Override
    public final void bindItem(int position) {
        SeedingFeedModel feedModel = (SeedingFeedModel) item;
        SeedingOneFeedBaseView oneFeedBaseView = (SeedingOneFeedBaseView) itemView;
        if (!ObjectUtils.isEmpty(feedModel.getEntity()) && !CollectionUtils.isEmpty(feedModel.getEntity().getGoodsIdList())) {
            List<Long> goodIds = feedModel.getEntity().getGoodsIdList();
            // The load runs only when both hold: no cached goods for the first id, and at least
            // two ids. A one-id feed such as [7] never loads here, even with an empty cache.
            if (CollectionUtils.isEmpty(SeedingGoodsCache.getCachedGoods(goodIds.get(0))) && goodIds.size() > 1) {
                List<Long> idsToLoad = feedModel.getEntity().getGoodsIdList();
                List<String> stringIds = new ArrayList<>();
                if (!CollectionUtils.isEmpty(idsToLoad)) {
                    // Ids become decimal strings in list order, e.g. 1024L becomes "1024", because
                    // loadGoods takes strings.
                    for (Long id : idsToLoad) {
                        stringIds.add(String.valueOf(id));
                    }
                }
                IdeaGoodsRepository.loadGoods(context, stringIds, feedModel.getId(), new ComponentCallback.DataCallback() {
                    @Override
                    public final void onSuccess(Object result) {
                        List ideaGoodsList = (List) result;
                        // A null or empty result leaves the cache untouched, so goods saved
                        // earlier stay.
                        if (!CollectionUtils.isEmpty(ideaGoodsList)) {
                            SeedingGoodsCache.saveGoods(ideaGoodsList);
                        }
                    }

                    @Override
                    public final void onFail(int errCode, String errMsg) {

                    }
                });
            }
        }
        // (position + 1) / 2 maps adapter positions 1 and 2 to 1, 3 and 4 to 2, and 0 to 0, so two
        // consecutive rows share one index. This call runs whether or not a load was started.
        oneFeedBaseView.setData(feedModel, null, mBaseDotBuilder, (getAdapterPosition() + 1) / 2);
    }
}
