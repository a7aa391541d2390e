/*
 * Shows a title and a flow of recommended category chips, fetched asynchronously from
 * SearchKeyDataSource each time the holder is bound. A successful load passes the list to
 * showCategoryItems. A failure logs the code and message and passes null, which hides both the
 * title and the container. Chip clicks only record the tap.
 */
package com.quanoto.modules.seeding.search.keyword.viewholder;

import android.view.View;
import android.widget.TextView;

import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.base.util.LogUtils;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.brick.component.ComponentCallback;
import com.quanoto.modules.seeding.search.keyword.SearchKeyDataSource;
import com.quanoto.modules.seeding.search.keyword.SearchKeyRecommendView;
import com.quanoto.modules.search.model.CategoryRecommendItem;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.seeding.R;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class RecommondCommCatalogViewHolder extends BaseViewHolder {

    private TextView recommendTitle;

    private FlowLayout categoryContainer;

    static {
        ReportUtil.addClassCallTime(-1357122146);
    }

    public RecommondCommCatalogViewHolder(View itemView) {
        super(itemView);

        recommendTitle = (TextView) itemView.findViewById(R.id.search_key_recommend);
        categoryContainer = (FlowLayout) itemView.findViewById(R.id.search_recommend_container);
        // Chips are laid out left-aligned rather than centred.
        categoryContainer.setIsHorizontalCenter(false);
    }

    @Override
    public final void bindItem(int position) {
        SearchKeyDataSource.loadRecommendCategories(new ComponentCallback.DataCallback() {
            @Override
            public void onSuccess(Object data) {
                // Unchecked cast: the callback's data is treated as a list of
                // CategoryRecommendItem, and any other type throws ClassCastException here.
                List<CategoryRecommendItem> items = (List<CategoryRecommendItem>) data;
                showCategoryItems(items);
            }

            @Override
            public void onFail(int code, String msg) {
                LogUtils.i("SearchKeyActivity", "get recommend category error code=" + code + ",msg=" + msg);

                showCategoryItems(null);
            }
        });
    }

    /**
     * Null and empty lists are treated alike and hide the section. A non-empty list first clears
     * old chips so that repeated binds do not duplicate them, then adds one SearchKeyRecommendView
     * per non-null item and skips null entries. A list holding only nulls still shows the title,
     * with no chips.
     */
    public final void showCategoryItems(List<CategoryRecommendItem> items) {
        if (items != null && items.size() != 0) {
            categoryContainer.removeAllViews();
            recommendTitle.setVisibility(View.VISIBLE);
            categoryContainer.setVisibility(View.VISIBLE);

            for (CategoryRecommendItem item : items) {
                if (item != null) {
                    SearchKeyRecommendView searchKeyRecommendView = new SearchKeyRecommendView(context);
                    searchKeyRecommendView.showText(item.getCategoryName());
                    searchKeyRecommendView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @AutoDataInstrumented
                        public void onClick(View v) {
                            ClickTracker.trackClick(v);
                        }
                    });
                    categoryContainer.addView(searchKeyRecommendView);
                }
            }

        } else {
            recommendTitle.setVisibility(View.GONE);
            categoryContainer.setVisibility(View.GONE);
        }
    }
}
