/*
 * Shows the same-product, different-price variants of one search result in two vertical
 * containers. setData fills the first container with the supplied sub-items, records their ids and
 * may show a "more" button. Tapping that button requests further variants from SearchDataApi and
 * fills the second container with them. setData must run before the button can be tapped, because
 * the request reads the main goods and the shown ids that it stores.
 */
package com.quanoto.modules.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.PreferenceUtils;
import com.quanoto.modules.brick.component.ApiComponent;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.search.model.AssembleGoodsSubItem;
import com.quanoto.modules.search.SearchDataApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 拉链展开同款异价view(投工30 / 单盒500g * 24盒入200元)
 */

public class SearchGoodsMultipleView extends RelativeLayout {
    /**
     * Main search result whose id identifies the variant group when more variants are requested.
     */
    protected ListSingleGoods mMainGoods;

    private LinearLayout     mSearchGoodsMultipleContainer;
    private LinearLayout     mSearchGoodsMultipleMoreContainer;
    private RelativeLayout   mSearchGoodsMultipleClickMore;

    private TextView         mTvSearchGoodsMultipleClickMore;
    /**
     * Comma-separated ids of the variants in the first container, sent with the request so the
     * server can leave them out.
     */
    private String showedGoodsIds;
    private int mPosition;

    public SearchGoodsMultipleView(Context context) {
        super(context);
        init(context);
    }

    public SearchGoodsMultipleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchGoodsMultipleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        View.inflate(getContext(), R.layout.search_goods_multiply_layout, this);
        mSearchGoodsMultipleContainer = (LinearLayout) findViewById(R.id.search_goods_multiple_container);
        mSearchGoodsMultipleMoreContainer = (LinearLayout) findViewById(R.id.search_goods_multiple_more_container);
        mTvSearchGoodsMultipleClickMore = (TextView) findViewById(R.id.tv_search_goods_multiple_click_more);
        mSearchGoodsMultipleClickMore = (RelativeLayout) findViewById(R.id.search_goods_multiple_click_more);
        mSearchGoodsMultipleMoreContainer.setVisibility(GONE);
        mSearchGoodsMultipleClickMore.setVisibility(GONE);
    }

    /**
     * 查看更多同款异价item
     */
    private void showMoreGoods() {
        Map<String, String> params = new HashMap<>();
        params.put("primaryGoodsId", String.valueOf(mMainGoods.getGoodsId()));
        params.put("showedGoodsIds", showedGoodsIds); // 已展示的商品ID列表，逗号分隔
        params.put("districtCode", PreferenceUtils.getString("search_district_code_for_multigoods", "0"));
        SearchDataApi.getMoreMultipleGoods(params, new ApiComponent.ApiCallback<List<AssembleGoodsSubItem>>() {
            @Override
            public void onSuccess(List<AssembleGoodsSubItem> data) {
                // An empty or null reply leaves the "more" button visible so the user can tap it
                // again; errors are ignored the same way.
                if (data == null || data.size() == 0) {
                    return;
                }
                mSearchGoodsMultipleClickMore.setVisibility(GONE);
                mSearchGoodsMultipleMoreContainer.removeAllViews();
                mSearchGoodsMultipleMoreContainer.setVisibility(VISIBLE);
                for (int i = 0; i <  data.size(); i++) {
                    SearchGoodsMultipleItem multipleItem = new SearchGoodsMultipleItem(getContext());
                    multipleItem.setData(data.get(i), mPosition);
                    // Only the last row hides its divider, so dividers sit between rows but not
                    // under the final one.
                    if (i == data.size() - 1) {
                        multipleItem.setLineVisible(GONE);
                    } else {
                        multipleItem.setLineVisible(VISIBLE);
                    }
                    mSearchGoodsMultipleMoreContainer.addView(multipleItem);
                }
            }
            @Override
            public void onError(int errorCode, String msg) {

            }
        });
    }

    /**
     * 聚合商品搜索列表中同款异价的外层容器设置数据
     */
    public void setData(ListSingleGoods mainGoods, List<AssembleGoodsSubItem> assembleGoodsSubItems, int position, boolean showChaltButton, String chaltButton) {
        // Returning early on an empty list leaves the views from any earlier binding in place.
        if (assembleGoodsSubItems == null || assembleGoodsSubItems.size() == 0) {
            return;
        }
        mMainGoods = mainGoods;
        mPosition = position;
        // Both containers are reset so a recycled view does not keep rows or an open "more"
        // section from its previous binding.
        mSearchGoodsMultipleContainer.removeAllViews();
        mSearchGoodsMultipleMoreContainer.setVisibility(GONE);
        mSearchGoodsMultipleClickMore.setVisibility(GONE);
        StringBuilder showedGoodsIdsBuilder = new StringBuilder();
        for (int i = 0; i <  assembleGoodsSubItems.size(); i++) {
            showedGoodsIdsBuilder.append(assembleGoodsSubItems.get(i).getGoodsId() + ",");
            SearchGoodsMultipleItem multipleItem = new SearchGoodsMultipleItem(getContext());
            multipleItem.setData(assembleGoodsSubItems.get(i), position);
            if(i == assembleGoodsSubItems.size() - 1){
                multipleItem.setLineVisible(GONE);
            }else{
                multipleItem.setLineVisible(VISIBLE);
            }
            mSearchGoodsMultipleContainer.addView(multipleItem);
        }
        // 排除"，"逗号
        showedGoodsIds = showedGoodsIdsBuilder.toString().substring(0, showedGoodsIdsBuilder.toString().length() - 1);

        if (showChaltButton) {
            mSearchGoodsMultipleClickMore.setVisibility(VISIBLE);
            mTvSearchGoodsMultipleClickMore.setText(chaltButton);
            mSearchGoodsMultipleClickMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The last row of the first batch gets its divider back because the extra
                    // variants will be listed below it.
                    SearchGoodsMultipleItem multipleItem = (SearchGoodsMultipleItem) mSearchGoodsMultipleContainer.getChildAt(assembleGoodsSubItems.size() - 1);
                    if (multipleItem != null) {
                        multipleItem.setLineVisible(VISIBLE);
                    }
                    showMoreGoods();
                }
            });
        } else {
            mSearchGoodsMultipleMoreContainer.setVisibility(GONE);
            mSearchGoodsMultipleClickMore.setVisibility(GONE);
        }
    }

}
