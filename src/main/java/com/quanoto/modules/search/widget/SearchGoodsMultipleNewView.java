/*
 * Shows the sub-goods of a combined goods entry as a vertical list inside a card. The list can end
 * with a "show more" item that fetches further sub-goods from the server and, in style 2, a "收起"
 * item that removes them again. setData drives everything: it rebuilds the adapter and lists
 * through initMultiGoodsRv, records the shown ids and first scmInfo, and loads the items. Clicks
 * come back through the adapter's ActionCallback to showMoreGoods, whose response handler edits
 * mSubTypes in place and reloads the adapter. mMoreTypes remembers what the last load added, and
 * isShowMoreLoading blocks a second request while one is in flight.
 */
package com.quanoto.modules.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quanoto.R;
import com.quanoto.base.ui.recyclerview.BaseSafetyRecyclerView;
import com.quanoto.base.ui.recyclerview.LinearLayoutManagerWrapper;
import com.quanoto.base.util.collections.CollectionUtils;
import app.util.PreferenceUtils;
import com.quanoto.modules.brick.adapter.comm.ActionCallback;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.adapter.comm.AdapterTypeRegistry;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import app.ui.corner.ListItem;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.brick.goods.goodsview.AddCartListener;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.search.GoodsListCallback;
import com.quanoto.modules.search.GoodsListParser;
import com.quanoto.modules.search.SearchAddressRecorder;
import com.quanoto.modules.search.SearchCategoryActivity;
import com.quanoto.modules.search.helper.GoodsStyleHelper;
import com.quanoto.modules.search.model.AssembleGoodsSubItem;
import com.quanoto.modules.search.model.SubGoodsMoreModel;
import com.quanoto.modules.search.viewholder.SearchGoodsViewHolder;
import com.quanoto.modules.search.viewholder.SearchMoreViewHolder;
import com.quanoto.modules.search.viewholder.SearchMultipleViewHolder;
import com.quanoto.modules.search.viewholder.SearchSubViewHolder;
import com.quanoto.modules.track.exposure.ExposureTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchGoodsMultipleNewView extends RelativeLayout {
    private AddCartListener mAddCartListener;
    private MultiTypeAdapter mSubAdapter;

    public BaseSafetyRecyclerView mSubGoodsRv;
    /**
     * Items handed to the adapter, in order: the sub-goods, then at most one trailing more or
     * collapse item; this list and mMoreTypes are replaced each time setData runs.
     */
    private List<ListItem> mSubTypes;
    /**
     * In style 2, the items added by the latest more-load, so the collapse action can remove
     * exactly those.
     */
    private List<ListItem> mMoreTypes;
    private RelativeLayout mContainerRl;

    // 列表中全部的ID
    private String showedGoodsIds;
    /**
     * scmInfo of the first sub item given to setData, sent as lastScmInfo with each more request.
     */
    private String scmInfo;
    // 是否在点击更多后异步加载更多数据
    private boolean isShowMoreLoading;
    // 组合商品中主商品
    protected ListSingleGoods mMainGoods;
    /**
     * Taken from the last sub item in setData and copied onto every item a more request returns.
     */
    private boolean mOuterShowCart; // 是否展示加购物车
    private int mGoodsStyle;
    private String mShowText; // “展示更多”文字

    public SearchGoodsMultipleNewView(Context context) {
        super(context);
        init(context);
    }

    public SearchGoodsMultipleNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchGoodsMultipleNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflates into this view, so the list and container found below are children of this
        // layout.
        View view = inflate(getContext(), R.layout.acy, this);
        mSubGoodsRv = (BaseSafetyRecyclerView) view.findViewById(R.id.dc5);
        mContainerRl = (RelativeLayout) view.findViewById(R.id.dc4);
        // 1 = vertical orientation
        LinearLayoutManagerWrapper linearLayoutManager = new LinearLayoutManagerWrapper(context, 1, false);
        mSubGoodsRv.setLayoutManager(linearLayoutManager);
        mSubGoodsRv.setNestedScrollingEnabled(true);

        // 如果是Activity类型，进行曝光
        if (context instanceof SearchCategoryActivity) { // 搜索分类页
            // Exposure tracking is attached only for that activity, though the action callback
            // still calls ExposureTracker.track for any context.
            ExposureTracker.attach((android.arch.lifecycle.g) context, mSubGoodsRv);
        }
    }

    /**
     * Builds a fresh adapter and fresh item lists, so previous items, more-load state and any
     * pending request result are discarded. position is the outer list position, passed plus one
     * to the goods holders; goodsStyle 1 or 2 selects the card decoration.
     */
    private void initMultiGoodsRv(int goodsStyle, final int position) {
        HolderTypeRegistry adapterConfig = new AdapterTypeRegistry()
                .register(SearchGoodsViewHolder.class) // 搜索列表页商品
                .register(SearchMultipleViewHolder.class) // 搜索列表页商品
                .register(SearchSubViewHolder.class) // 父商品套子商品的子商品
                .register(SearchMoreViewHolder.class); // 点击更多item
        mSubAdapter = new MultiTypeAdapter(adapterConfig);
        mSubGoodsRv.setAdapter(mSubAdapter);
        mSubTypes = new ArrayList<>();
        mMoreTypes = new ArrayList<>();

        mSubAdapter.actionCallback = new ActionCallback() {
            @Override
            public void onAfterAction(BaseViewHolder viewHolder, int index, int action) {
                // Every action re-runs exposure tracking on the list before any action-specific
                // handling.
                ExposureTracker.track(getContext().getClass(), mSubGoodsRv);
                // Action 1 is the more click: a click while a request is still loading is ignored,
                // otherwise another batch of sub-goods is requested.
                if (action == 1) {
                    if (isShowMoreLoading) { // 快速重复点击更多，增加判断
                        return;
                    }
                    // 点击更多
                    showMoreGoods(viewHolder);
                }

                // 点击收起
                if (mGoodsStyle == 2) {
                    // Action 2 collapses, in style 2 only. Trace: [A, B, more] grew to [A, B, C,
                    // D, 收起]. The trailing item goes, then C and D, then B loses its divider, and
                    // a new more item with mShowText is appended, giving [A, B, more]. The holder
                    // is set back to click type 1.
                    if (action == 2) {
                        if (mGoodsStyle == 2) {
                            if (viewHolder instanceof SearchMoreViewHolder) {
                                ((SearchMoreViewHolder) viewHolder).setClickType(1);
                            }
                        }
                        // Removes the trailing collapse item first, so the last remaining entry is
                        // a sub item when the cast below reads it.
                        mSubTypes.remove(mSubTypes.size() - 1);
                        mSubTypes.removeAll(mMoreTypes);
                        mMoreTypes.clear();
                        ((AssembleGoodsSubItem) mSubTypes.get(mSubTypes.size() - 1)).isShowLine = false;
                        SubGoodsMoreModel model = new SubGoodsMoreModel();
                        model.setShowText(mShowText);
                        mSubTypes.add(model);
                        mSubAdapter.loadData(mSubTypes);
                    }
                }
            }

            @Override
            public void onBindAction(BaseViewHolder viewHolder, int index) {
                // Each bind gives the two goods holder types the current add-to-cart listener and
                // the outer position plus one; the other holder types get nothing here.
                if (viewHolder instanceof SearchGoodsViewHolder) {
                    ((SearchGoodsViewHolder) viewHolder).setAddCartListener(mAddCartListener);
                    ((SearchGoodsViewHolder) viewHolder).setPosition(position + 1);
                }
                if (viewHolder instanceof SearchMultipleViewHolder) {
                    ((SearchMultipleViewHolder) viewHolder).setAddCartListener(mAddCartListener);
                    ((SearchMultipleViewHolder) viewHolder).setPosition(position + 1);
                }
            }
        };

        // Style 1 sets a card background. Style 2 zeroes the container's side margins, which needs
        // its layout params to be MarginLayoutParams. Other styles leave the container unchanged.
        if (goodsStyle == 1) {
            mContainerRl.setBackgroundResource(R.drawable.agc);
        } else if (goodsStyle == 2) {
            ViewGroup.MarginLayoutParams linearParams = (ViewGroup.MarginLayoutParams) mContainerRl.getLayoutParams();
            linearParams.leftMargin = 0;
            linearParams.rightMargin = 0;
            mContainerRl.setLayoutParams(linearParams);
        }
    }

    /**
     * Requests further sub-goods for mMainGoods, excluding the ids already listed, and merges them
     * on success; mMainGoods must have been set by setData.
     */
    private void showMoreGoods(final BaseViewHolder viewHolder) {
        Map<String, String> goodsParamMap = new HashMap<>();
        goodsParamMap.put("primaryGoodsId", String.valueOf(mMainGoods.getGoodsId()));
        goodsParamMap.put("showedGoodsIds", showedGoodsIds);
        // District code comes from preferences, with "0" when none was stored.
        goodsParamMap.put("districtCode", PreferenceUtils.getString("search_district_code_for_multigoods", "0"));
        goodsParamMap.put("lastScmInfo", scmInfo);
        // Set before sending. It is cleared on failure, on an empty or stale result, and after
        // merging, so rapid repeated more clicks send one request.
        isShowMoreLoading = true;
        // Captures the current list instance; if setData replaced mSubTypes before the response
        // arrives, the result belongs to an old binding and is dropped.
        final List<ListItem> requestTypes = mSubTypes;
        RequestCallbacks.RequestCallback2 originCallback = new RequestCallbacks.RequestCallback2() {
            @Override
            public void onSuccess(Object result) {
                List<AssembleGoodsSubItem> list = (List<AssembleGoodsSubItem>) result;
                if (list == null || list.size() == 0 || requestTypes != mSubTypes) {
                    isShowMoreLoading = false;
                    return;
                }
                // 调整前一个的分割线
                if (!CollectionUtils.isEmpty(mSubTypes)
                        && mSubTypes.get(mSubTypes.size() - 2) instanceof AssembleGoodsSubItem) {
                    ((AssembleGoodsSubItem) mSubTypes.get(mSubTypes.size() - 2)).isShowLine = true;
                }
                // Drops the trailing more item. Example: [A, B, more] with result [C, D] becomes
                // [A, B, C, D]. B now shows its divider, C and D take mOuterShowCart, and D has no
                // divider.
                mSubTypes.remove(mSubTypes.size() - 1);
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).showCart = mOuterShowCart;
                    if (i == list.size() - 1) {
                        list.get(i).isShowLine = false;
                    }
                }
                mSubTypes.addAll(list);
                // Only style 2 gets a collapse item and remembers the loaded items; in other
                // styles the list ends with the loaded goods and no further more item.
                if (mGoodsStyle == 2) {
                    if (viewHolder instanceof SearchMoreViewHolder) {
                        ((SearchMoreViewHolder) viewHolder).setClickType(2);
                    }
                    mMoreTypes.clear();
                    mMoreTypes.addAll(list);
                    mSubTypes.add(new SubGoodsMoreModel("收起"));
                }
                mSubAdapter.loadData(mSubTypes);
                isShowMoreLoading = false;
            }

            @Override
            public void onFailure(int code, String msg) {
                isShowMoreLoading = false;
            }
        };

        QuanotoRequestEngine netClient = new QuanotoRequestEngine();
        RequestBuilder rb = new RequestBuilder();
        rb.setParser(new GoodsListParser());
        rb.setCallback(new GoodsListCallback(originCallback));
        JSONObject requestParam = new JSONObject();
        // If building the parameter fails, the exception is printed and the request is still sent
        // with whatever the body holds.
        try {
            requestParam.put("assembleGoodsParam", SearchAddressRecorder.toJson(goodsParamMap));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same path serves as request path and track path; the body wraps the parameter map
        // under assembleGoodsParam.
        String po = "/gw/search/list/moreAssembleGoodsV460";
        rb.setPath(po);
        rb.setTrackPath(po);
        rb.setBody(requestParam);
        rb.setHost(ApiHosts.getSpHost());
        netClient.sendRequest(rb);
    }

    public void setAddCartListener(AddCartListener addCartListener) {
        mAddCartListener = addCartListener;
    }

    /**
     * Binds a main goods entry and its sub-goods. A null or empty sub list returns before anything
     * changes, leaving the previous content; showText is used only when isShowMoreInCardStyle is
     * true.
     */
    public void setData(ListSingleGoods listSingleGoods, List<AssembleGoodsSubItem> assembleGoodsSubItemList, int position, boolean isShowMoreInCardStyle, String showText, int goodsStyle) {
        if (assembleGoodsSubItemList == null || assembleGoodsSubItemList.size() == 0) {
            return;
        }
        // Style is stored for the click handlers and passed to initMultiGoodsRv, which resets the
        // adapter and lists before any items are added.
        mGoodsStyle = goodsStyle;
        initMultiGoodsRv(mGoodsStyle, position);
        mMainGoods = listSingleGoods;
        StringBuilder sb = new StringBuilder();
        GoodsStyleHelper.setGoodsStyle(goodsStyle);
        // One pass collects the ids for showedGoodsIds, keeps the first item's scmInfo and hides
        // the divider of the last item.
        for (int i = 0; i < assembleGoodsSubItemList.size(); i++) {
            if (i == 0) {
                scmInfo = assembleGoodsSubItemList.get(0).scmInfo;
            }
            sb.append(assembleGoodsSubItemList.get(i).getGoodsId() + ",");
            mOuterShowCart = assembleGoodsSubItemList.get(i).showCart;
            if (i == assembleGoodsSubItemList.size() - 1) {
                assembleGoodsSubItemList.get(i).isShowLine = false;
            }
        }
        mSubTypes.addAll(assembleGoodsSubItemList);
        // Drops the trailing comma: ids 11 and 22 give "11,22," and then "11,22". The list is
        // non-empty here, so the builder holds at least one comma.
        showedGoodsIds = sb.toString().substring(0, sb.toString().length() - 1);

        // mShowText is kept only when a more item is shown; collapse reuses it for the more item
        // it rebuilds.
        if (isShowMoreInCardStyle) {
            SubGoodsMoreModel subGoodsMoreModel = new SubGoodsMoreModel();
            subGoodsMoreModel.setShowText(showText);
            mShowText = showText;
            mSubTypes.add(subGoodsMoreModel);
        }
        mSubAdapter.loadData(mSubTypes);
    }
}
