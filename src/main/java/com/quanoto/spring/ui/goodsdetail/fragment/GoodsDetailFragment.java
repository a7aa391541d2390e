/*
 * Picks one of two layouts from the arguments bundle. A "goods_detail" entry builds the goods
 * information screen. Otherwise the goods id, comment ids and statuses build the comment list,
 * which sends its comment request right away. onAttach keeps whichever host interfaces the
 * activity implements and onDetach drops them, so every host call checks for null. One onClick
 * serves both layouts: the comment module forwards to the Listener, and the close button records a
 * dot and asks the OnCloseListener to close.
 */
package com.quanoto.spring.ui.goodsdetail.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.framework.ui.kaolawidget.GoodsDetailBanner;
import com.quanoto.meta.comment.CommentPage;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.search.model.PopShopModel;
import com.quanoto.spring.helper.GoodsApi;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.model.goods.GoodsDetail;
import com.quanoto.spring.statistics.GoodsDetailDotBuilder;
import com.quanoto.spring.ui.goodsdetail.StatisticsHelper;
import com.quanoto.spring.ui.goodsdetail.adapter.EvaluateAdapter;
import com.quanoto.spring.ui.goodsdetail.widget.GoodsDetailAlbumView;
import com.quanoto.spring.ui.goodsdetail.widget.GoodsDetailCommentView;
import com.quanoto.spring.ui.goodsdetail.widget.GoodsDetailPOPShopView;
import com.quanoto.spring.ui.goodsdetail.widget.GoodsDetailUpperPartView;
import com.quanoto.ui.LifecycleLogFragment;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The spring goods page's fragment. Opened with a goods id (the comment list page), it shows the
 * goods' comments, a featured comment or trial report first, with a sold-out or offline notice
 * from the statuses it was given; its close button asks the host (an OnCloseListener) to close.
 * Opened with a goods detail (the goods page), it shows the goods' information: its banner, price,
 * title, tags, activities, time sale and member price, with the comment, shop and album modules
 * under it; the host (a Listener) hears of comment clicks, the time sale's start and the end of
 * loading.
 */
public class GoodsDetailFragment extends LifecycleLogFragment implements View.OnClickListener,
        TimeSaleFragment.TimeSaleListener {

    public interface OnCloseListener {
        void closeActivity2();
    }

    public interface Listener {
        void onRecommendGoodsLoaded(List<ListSingleGoods> goodsList, boolean fromDefault);

        void onCommentClick(String commentId, boolean isTrialReport);

        void onSecondKillStateChange(boolean state);

        void scrollToBottom();

        void showGraphicPanel();

        void hideLoading();
    }

    /**
     * Set only in goods information mode; it stays null for the comment list.
     */
    public GoodsDetail goodsDetail;
    public GoodsDetailBanner banner;
    public GoodsDetailUpperPartView goodsInfoView;
    public GoodsDetailCommentView firstModuleView;
    public GoodsDetailPOPShopView secondModuleView;
    public GoodsDetailAlbumView albumView;
    public boolean promotionExposed;
    public boolean deliveryExposed;
    /**
     * Updated by onGraphicDetailShown.
     */
    boolean graphicDetailShown;
    private Listener listener;

    public TextView priceView;
    public String refer;
    /**
     * One builder per fragment. It is handed to the info view and the comment, shop and album
     * modules, so their dots share the common attributes copied in createGoodsInfoView.
     */
    public GoodsDetailDotBuilder dotBuilder = new GoodsDetailDotBuilder();

    String goodsId;
    String commentId;
    String trialReportId;
    /**
     * A default of 1 means in stock. Only a stored 0 shows the sold-out notice.
     */
    int actualStorageStatus = 1;
    /**
     * A default of 1 means online. Any other value shows the offline notice.
     */
    int onlineStatus = 1;
    int comeFrom;
    CommentPage commentPage;
    ListView commentListView;
    TextView emptyView;
    TextView noStoreView;
    private OnCloseListener closeListener;

    /** The comment list of a goods; comeFrom 1 is the home page's entry, 2 the goods page's. */
    public static GoodsDetailFragment newInstance(String goodsId, String commentId, String trialReportId,
                                                  int actualStorageStatus, int onlineStatus, int comeFrom) {
        // These keys must match the ones onCreateView reads back. A bundle without "goods_detail"
        // selects the comment list.
        GoodsDetailFragment fragment = new GoodsDetailFragment();
        Bundle args = new Bundle();
        args.putString("goods_id", goodsId);
        args.putString("comment_id", commentId);
        args.putString("trial_report_id", trialReportId);
        args.putInt("actual_storage_status", actualStorageStatus);
        args.putInt("online_status", onlineStatus);
        args.putInt("come_from", comeFrom);
        fragment.setArguments(args);
        return fragment;
    }

    /** The goods information of the goods page. */
    public static GoodsDetailFragment newInstance(GoodsDetail goodsDetail) {
        GoodsDetailFragment fragment = new GoodsDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("goods_detail", goodsDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity may implement either interface, both or neither; each is checked on its
        // own.
        if (activity instanceof OnCloseListener) {
            closeListener = (OnCloseListener) activity;
        }
        if (activity instanceof Listener) {
            listener = (Listener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared here so that later callbacks find null and skip the host.
        closeListener = null;
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The mode depends only on the presence of this key. In goods information mode the comment
        // fields below stay unset.
        if (args.containsKey("goods_detail")) {
            return createGoodsInfoView(inflater, container, (GoodsDetail) args.getSerializable("goods_detail"));
        }
        goodsId = args.getString("goods_id");
        commentId = args.getString("comment_id");
        trialReportId = args.getString("trial_report_id");
        actualStorageStatus = args.getInt("actual_storage_status", 1);
        onlineStatus = args.getInt("online_status", 1);
        // A missing come_from falls back to 2, the goods page's entry.
        comeFrom = args.getInt("come_from", 2);
        View view = inflater.inflate(R.layout.spring_comment_list_fragment, container, false);
        view.findViewById(R.id.comment_close_btn).setOnClickListener(this);
        priceView = (TextView) view.findViewById(R.id.comment_goods_price);
        noStoreView = (TextView) view.findViewById(R.id.comment_no_store_tv);
        commentListView = (ListView) view.findViewById(R.id.comment_list_lv);
        emptyView = (TextView) view.findViewById(R.id.comment_list_empty);
        // Offline is checked second, so its notice wins when both apply.
        if (actualStorageStatus == 0) {
            noStoreView.setText(R.string.comment_sold_out);
            noStoreView.setVisibility(View.VISIBLE);
        }
        if (1 != onlineStatus) {
            noStoreView.setText(R.string.comment_offline);
            noStoreView.setVisibility(View.VISIBLE);
        }
        // Sent only after the views are found, because the callback's showComments writes to
        // emptyView and commentListView.
        loadComments();
        return view;
    }

    View createGoodsInfoView(LayoutInflater inflater, ViewGroup container, GoodsDetail goods) {
        goodsDetail = goods;
        goodsId = String.valueOf(goods.getGoodsId());
        View view = inflater.inflate(R.layout.spring_goods_info_fragment, container, false);
        // Copies the comment page's common attributes once. Later changes to
        // StatisticsHelper.commAttributeMap do not reach this builder.
        dotBuilder.goodsdetailCommAttributeMap.putAll(StatisticsHelper.commAttributeMap);
        banner = (GoodsDetailBanner) view.findViewById(R.id.goods_info_banner);
        // the pager (and its indicator) go in first; the banner adds its end page to the list it
        // is given, so it gets a copy
        banner.setViewPagerType(0);
        // The app image list is preferred. The other list is used only when the app list is null
        // or empty. If both are empty, no images are set.
        if (goods.getAppImgUrlList() != null && !goods.getAppImgUrlList().isEmpty()) {
            banner.setImageUrls(new ArrayList<String>(goods.getAppImgUrlList()), 0);
        } else if (goods.getImgUrlList() != null && !goods.getImgUrlList().isEmpty()) {
            banner.setImageUrls(new ArrayList<String>(goods.getImgUrlList()), 0);
        }

        goodsInfoView = (GoodsDetailUpperPartView) view.findViewById(R.id.goods_info_view);
        // The goods and the view fields are assigned directly before the add and countdown calls
        // below, which use them.
        goodsInfoView.goodsDetail = goods;
        goodsInfoView.setGoodsDetailDotBuilder(dotBuilder);
        goodsInfoView.priceTv = (TextView) view.findViewById(R.id.goods_info_price);
        goodsInfoView.subTipTv = (TextView) view.findViewById(R.id.goods_info_sub_tip);
        goodsInfoView.extraTv = (TextView) view.findViewById(R.id.goods_info_extra);
        goodsInfoView.saleTagTv = (TextView) view.findViewById(R.id.goods_info_sale_tag);
        goodsInfoView.statusTv = (TextView) view.findViewById(R.id.goods_info_status);
        goodsInfoView.countdownLabelTv = (TextView) view.findViewById(R.id.goods_info_countdown_label);
        goodsInfoView.timerTv = (TextView) view.findViewById(R.id.goods_info_timer);
        goodsInfoView.saleBarLayout = (android.widget.RelativeLayout) view.findViewById(R.id.goods_info_sale_bar);
        // This fragment becomes the view's time sale receiver, so the start reaches
        // onTimeSaleStart and then the host.
        goodsInfoView.timeSaleHelper = this;
        priceView = goodsInfoView.priceTv;
        priceView.setText(StringUtils.formatPrice(goods.getCurrentPrice()));
        goodsInfoView.titleTv.setText(goods.getTitle());
        if (goods.getGoodsTags() != null) {
            goodsInfoView.addGoodsTags();
        }
        if (goods.getActivityList() != null) {
            goodsInfoView.addActivityViews();
        }
        if (goods.getPriceTags() != null) {
            goodsInfoView.addPriceTags();
        }
        if (goods.getMemberGoods() != null) {
            goodsInfoView.getGoodsdetailVipView().setData(goods);
        }
        if (goods.getTimeSalePromotions() != null) {
            // type 1: a second-kill sale, counting down to its start.
            goodsInfoView.isPreSale = goods.getTimeSalePromotions().getType() == 1;
            goodsInfoView.startTimeSaleCountdown();
        }

        firstModuleView = (GoodsDetailCommentView) view.findViewById(R.id.goods_info_comment_module);
        firstModuleView.exposureDotBuilder = dotBuilder;
        // The comment count is formatted into the module's count string.
        firstModuleView.commentCountTv.setText(getString(R.string.goods_info_comment_count, goods.getCommentCount()));
        // Listening on the module itself is what lets onClick's identity check recognise it.
        firstModuleView.setOnClickListener(this);
        secondModuleView = (GoodsDetailPOPShopView) view.findViewById(R.id.goods_info_shop_module);
        secondModuleView.exposureDotBuilder = dotBuilder;
        if (goods.getPopShop() != null) {
            // Only the shop's name, logo and URL are copied. The module is made visible only here,
            // when a shop exists.
            PopShopModel shop = new PopShopModel();
            shop.setShopName(goods.getPopShop().getShopName());
            shop.setShopLogo(goods.getPopShop().getShopLogo());
            shop.setShopUrl(goods.getPopShop().getShopUrl());
            secondModuleView.setData(shop);
            secondModuleView.setVisibility(View.VISIBLE);
        }
        albumView = (GoodsDetailAlbumView) view.findViewById(R.id.goods_info_album);
        albumView.setGoodsDetailDotBuilder(dotBuilder);
        albumView.setGoodsId(goods.getGoodsId());
        // Sent once the whole information view has been built.
        if (listener != null) {
            listener.hideLoading();
        }
        return view;
    }

    @Override
    public void onTimeSaleStart(boolean isPreSale) {
        if (listener != null) {
            listener.onSecondKillStateChange(isPreSale);
        }
    }

    /** The goods page is closing: the banner's video stops. */
    public void onActivityFinish() {
        // The banner exists only in goods information mode, so in comment mode this does nothing.
        if (banner != null) {
            banner.pauseVideo();
        }
    }

    /** The graphic detail below the goods information was shown (true) or left (false). */
    public void onGraphicDetailShown(boolean shown) {
        graphicDetailShown = shown;
        // Only showing the panel pauses the video; leaving it does not resume playback.
        if (shown && banner != null) {
            banner.pauseVideo();
        }
    }

    void loadComments() {
        // A fresh, empty page is created before each request, so a failed request still leaves a
        // page that reads as empty.
        commentPage = new CommentPage();
        GoodsApi.getComments(goodsId, commentId, trialReportId, 1, new ResponseCallbacks.ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // The answer can arrive after the fragment is removed or its activity has ended;
                // in that case no view is touched.
                if (!isAdded() || !ActivityUtils.isActivityAlive(getActivity())) {
                    return;
                }
                // parse fills commentPage in place, and showComments then reads the same object.
                CommentPage.parse((JSONObject) data, commentPage);
                showComments();
            }

            @Override
            public void onFailure(int code, String msg) {
                // After a failure the page is still empty, so the empty view is shown.
                if (isAdded()) {
                    showComments();
                }
            }
        });
    }

    void showComments() {
        // Either a null list or a list of zero comments counts as empty and hides the list view.
        boolean empty = commentPage.getCommentList() == null || commentPage.getCommentList().isEmpty();
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        commentListView.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (!empty) {
            // A new adapter is built on each call over the page's current comments.
            commentListView.setAdapter(new EvaluateAdapter(getActivity(), commentPage.getCommentList()));
        }
    }

    @Override
    public void onClick(View v) {
        // Compared by identity, because the module is registered as a whole view rather than by
        // id.
        if (v == firstModuleView) {
            if (listener != null) {
                listener.onCommentClick(null, false);
            }
            return;
        }
        // Only the comment layout registers this button, so this branch applies to comment mode
        // alone.
        if (v.getId() == R.id.comment_close_btn) {
            // The common attributes go in first, and the keys below then override any of the same
            // name.
            dotBuilder.attributeMap.putAll(StatisticsHelper.commAttributeMap);
            dotBuilder.attributeMap.put("actionType", "关闭");
            dotBuilder.attributeMap.put("zone", "评价页");
            // The dot is recorded before the host is asked to close.
            dotBuilder.clickDot("productCommentPage");
            if (closeListener != null) {
                closeListener.closeActivity2();
            }
        }
    }
}
