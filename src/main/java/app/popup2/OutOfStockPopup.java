/*
 * Shows a horizontal list of recommended goods when a product is out of stock or cannot be
 * delivered, with reasonType 2 meaning no delivery. The constructor runs initWindow and then
 * installs a listener whose show and dismiss events use a tracking block chosen from reasonType.
 * setData stores pageId, reasonType and the retry callback, resizes the window if the tip height
 * changed, sets the title and passes the goods to bindGoods. bindGoods wraps each goods in a
 * RecommendItem, caps the list at eight and shows either the list or the loading view's no-network
 * state. Item click and exposure events come from itemListener, which each item carries.
 */
package app.popup2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import goods.recommend.RecommendSingleGoodsViewHolder;

import com.quanoto.R;
import com.quanoto.base.ui.recyclerview.WrapContentLinearLayoutManager;
import com.quanoto.goodsdetail.model.RecommendSingleGoods;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.goodsdetail.widget.BottomTipView;
import com.quanoto.goodsdetail.widget.DetailEllipsisTextView;
import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry;
import com.quanoto.modules.brick.component.basewindow.BaseBlackBgPopupWindow;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTResponseAction;

import app.goods.track.GoodsActionBuilder;
import app.util.ColorDrawables;
import app.util.DensityUtils;
import app.util2.ListUtils;
import ui.decoration.DividerItemDecoration2;
import dc.RecommendItem;

import java.util.ArrayList;
import java.util.List;

public class OutOfStockPopup extends BaseBlackBgPopupWindow implements View.OnClickListener {
    public Context context;
    public View contentView;
    public View closeView;
    public DetailEllipsisTextView titleView;
    public RecyclerView recyclerView;
    public LoadingView loadingView;
    public BrickAdapter listAdapter;
    /**
     * Height reserved below the window; field initializers run before the constructor body, so
     * initWindow already sees this 54dp default.
     */
    public int tipHeight = DensityUtils.dpToPx(54.0F);

    public long pageId;
    /**
     * 2 selects the nodelivery_layer block and its zone text; any other value selects
     * outofstock_layer.
     */
    public int reasonType;
    public BottomTipView.RefreshCallback retryCallback;

    public OutOfStockPopup(final Context context) {
        super(context);
        this.context = context;
        initWindow();
        // The block is read from reasonType when the event fires, so the value set by the latest
        // setData is used.
        this.listener = new PopupStateListener() {
            @Override public void onShown() {
                BaseAction.ActionBuilder builder = new UTResponseAction().startBuild().builderUTPosition("show");
                if (OutOfStockPopup.this.reasonType == 2) {
                    builder.buildUTBlock("nodelivery_layer");
                } else {
                    builder.buildUTBlock("outofstock_layer");
                }
                TrackHelper.trackAction(OutOfStockPopup.this.context, builder.commit());
            }

            @Override public void onDismiss() {
                BaseAction.ActionBuilder builder = new UTResponseAction().startBuild().builderUTPosition("dismiss");
                if (OutOfStockPopup.this.reasonType == 2) {
                    builder.buildUTBlock("nodelivery_layer");
                } else {
                    builder.buildUTBlock("outofstock_layer");
                }
                TrackHelper.trackAction(OutOfStockPopup.this.context, builder.commit());
            }
        };
    }

    /**
     * Retry handler for the no-network view: shows loading and calls retryCallback if one is set;
     * new goods must then come back through setData or bindGoods.
     */
    private void showLoading() {
        loadingView.loadingShow();
        if (retryCallback != null) {
            retryCallback.onRefresh();
        }
    }

    public final void bindGoods(List<RecommendSingleGoods> data) {
        // Raw List so it can hold RecommendItem entries and still be passed to replaceItems.
        List dataBrick = new ArrayList<>(8);
        if (!ListUtils.isEmptyCollection(data)) {
            int index = 0;
            for (RecommendSingleGoods goods : data) {
                RecommendItem listInfo = new RecommendItem();
                // Every item shares the page id, the click and exposure builder and the layer name
                // from reasonType.
                listInfo.id = pageId;
                listInfo.recommendGoods = goods;
                listInfo.itemType = 4;
                listInfo.badge = itemListener;
                listInfo.name = reasonType == 2 ? "nodelivery_layer" : "outofstock_layer";
                // Stores the 1-based position as a string, e.g. the third goods gets "3".
                listInfo.imageUrl = String.valueOf(++index);
                listInfo.jumpUrl = goods.utScm;
                listInfo.expanded = true;
                dataBrick.add(listInfo);
            }
        }
        // At most 8 goods are shown
        if (dataBrick.size() > 8) {
            dataBrick = dataBrick.subList(0, 8);
        }
        // Null or empty input shows the no-network state, whose refresh goes to showLoading.
        if (ListUtils.isEmptyCollection(dataBrick)) {
            loadingView.noNetworkShowV2();
            recyclerView.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.GONE);
            listAdapter.replaceItems(dataBrick);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds tracking actions for each goods item; position is 0-based as passed in.
     */
    public GoodsActionBuilder itemListener = new GoodsActionBuilder() {
        @Override
        public BaseAction buildClickAction(ListSingleGoods singleGoods, int position) {
            // Click positions are reported 1-based, so position 0 is sent as "1".
            return new UTClickAction().startBuild()
                    .buildUTBlock(reasonType == 2 ? "nodelivery_layer" : "outofstock_layer")
                    .builderUTPosition(String.valueOf(position + 1))
                    .buildUTScm(singleGoods.utScm)
                    .commit();
        }

        @Override
        public BaseAction buildExposureAction(ListSingleGoods singleGoods, int position) {
            // Exposure is reported as a SkipAction aimed at the goods page, with the 0-based
            // position, e.g. "0" for the first item.
            return new SkipAction().startBuild()
                    .buildID(String.valueOf(pageId))
                    .buildNextId(String.valueOf(singleGoods.getGoodsId()))
                    .buildNextType("productPage")
                    .buildNextUrl(GoodsDetailUtils.buildGoodsUrlById(singleGoods.getGoodsId()))
                    .buildZone(reasonType == 2 ? "不支持配送商品浮层" : "缺货浮层")
                    .buildPosition(String.valueOf(position))
                    .buildReason(singleGoods.getRecReason())
                    .buildUTBlock(reasonType == 2 ? "nodelivery_layer" : "outofstock_layer")
                    .builderUTPosition("-").commit();
        }
    };

    /**
     * Fields are assigned before bindGoods so the new items and their tracking use the new page id
     * and reason.
     */
    public void setData(String title, String reason, long amPageId, List<RecommendSingleGoods> data, int amReasonType, BottomTipView.RefreshCallback retryCallback, final int newTipHeight) {
        this.pageId = amPageId;
        this.reasonType = amReasonType;
        this.retryCallback = retryCallback;
        // The window height is recomputed only on a change: usable height 2200 px with a 162 px
        // tip gives 2038 px.
        if (tipHeight != newTipHeight) {
            tipHeight = newTipHeight;
            setHeightDirect(DensityUtils.getUsableHeight(context) - tipHeight);
        }
        titleView.setText(title, reason);
        bindGoods(data);
    }

    @Override
    public void onClick(final View v) {
        // This object listens only on closeView, so other views never reach this branch.
        if (v.getId() == R.id.close_view) {
            dismiss();
        }
    }

    public final void initWindow() {
        contentView = LayoutInflater.from(context).inflate(R.layout.out_of_stock_popup, null, false);
        // Full width with content-driven height; the window height itself is set directly below.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(layoutParams);
        setContentView(contentView);
        setOutsideTouchable(true);
        setHeightDirect(DensityUtils.getUsableHeight(context) - tipHeight);
        setBackgroundDrawable(new ColorDrawable(ColorDrawables.getColorRes(R.color.s_)));
        // With clipping off, the window may extend past the screen bounds, which the direct height
        // relies on.
        setClippingEnabled(false);

        // Gives the content a no-op listener so taps inside it don't pass through.
        contentView.setOnClickListener(OutOfStockPopup::onContentClick);
        closeView = contentView.findViewById(R.id.close_view);
        titleView = (DetailEllipsisTextView) contentView.findViewById(R.id.title_view_9);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view_7);
        loadingView = (LoadingView) contentView.findViewById(R.id.loading_view_8);

        // Horizontal list with a divider between goods and a single registered holder for
        // RecommendSingleGoodsViewHolder.
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(context, recyclerView);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(DividerItemDecoration2.create(context, RecyclerView.HORIZONTAL));
        listAdapter = new BrickAdapter(new DefaultViewHolderRegistry().register(RecommendSingleGoodsViewHolder.class));
        recyclerView.setAdapter(listAdapter);

        closeView.setOnClickListener(this);
        loadingView.setOnNetWrongRefreshListener(OutOfStockPopup.this::showLoading);
    }

    // Intentionally empty: clicks on the content are consumed here.
    public static void onContentClick(final View view) {
    }
}
