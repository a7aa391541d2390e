/*
 * Binds a search-result question card: the holder casts its item view to
 * SeedingSearchQuestionView, hands it the item as a TopicDisplay, and relays the view's click
 * callback outward with the adapter position added. Binding happens only when the item's type
 * equals TAG.
 */
package com.quanoto.modules.seeding.search.result.viewholder;

import android.view.View;

import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.search.result.widget.SeedingSearchQuestionView;
import com.quanoto.modules.seeding.tab.model.TopicDisplay;
import com.quanoto.seeding.SeedingR.SeedingLayoutRes;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 搜索结果 问答卡片
 */
public class SeedingSearchQuestionViewHolder extends BaseViewHolder {

    static {
        ReportUtil.addClassCallTime(1281879314);
    }

    /**
     * The layout resource id doubles as the item type, and bindItem skips any item whose type
     * differs.
     */
    public static final int TAG = SeedingLayoutRes.seeding_search_question_view_holder;
    public ViewHolderDotListener dotListener;

    public SeedingSearchQuestionViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bindItem(final int position) {
        // The casts below run only for non-null items tagged with this layout.
        if (item == null || item.getItemType() != TAG) {
            return;
        }
        ((SeedingSearchQuestionView) itemView).setData((TopicDisplay)item);
        ((SeedingSearchQuestionView) itemView).setViewJumpDotListener(new SeedingSearchQuestionView.ViewDotListener() {
            @Override
            public void onDotClick(TopicDisplay topicDisplay) {
                // dotListener is read at click time, so it can be assigned after binding.
                if(dotListener != null) {
                    dotListener.onDotClick(position, topicDisplay);
                }
            }
        });
    }

    public interface ViewHolderDotListener {
        void onDotClick(int position, TopicDisplay topicDisplay);
    }
}
