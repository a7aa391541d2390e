/*
 * Requests one order's detail, from the gateway or the older API, and builds the page's row list
 * from the response; the presenter then hands that list to the attached view. It also makes the
 * countdown timers, the share data and the share interceptor the page uses, and it reacts to order
 * events from EventBus. attachView must run before loading, because the callbacks and event
 * handlers call the view. The view is cast to Context, Activity and BaseActivity here, so it must
 * be such an activity. mGorderId, mOrderId and mergedStatus are read but never set here, so the
 * page fills them in before loading.
 */
package com.quanoto.order;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.quanoto.base.util.LogUtils;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.event.OrderEvent;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.NetConfig;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.ResponseParsers;
import com.quanoto.modules.order.model.ShareRedGiftInfo;
import com.quanoto.modules.share.newarch.SharePlatformOptions;
import com.quanoto.modules.share.core.model.ShareMeta;
import com.quanoto.order.holder.GroupBuyHolder;
import com.quanoto.order.holder.OrderStatusHolder;
import com.quanoto.order.model.AppVirtualOrderExtView;
import com.quanoto.order.model.DivideLineModel;
import com.quanoto.order.model.Gorder;
import com.quanoto.order.model.GroupBuyModel;
import com.quanoto.order.model.GroupBuyPersonModel;
import com.quanoto.order.model.OrderAddressModel;
import com.quanoto.order.model.OrderDetail;
import com.quanoto.order.model.OrderInfoCopyModel;
import com.quanoto.order.model.OrderItemGoods;
import com.quanoto.order.model.OrderItemList;
import com.quanoto.order.model.OrderItemTipsModel;
import com.quanoto.order.model.OrderList;
import com.quanoto.order.model.OrderRechargeTitleModel;
import com.quanoto.order.model.OrderStatusModel;
import com.quanoto.order.model.OrderWareHouseModel;
import com.quanoto.order.model.RechargeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.share.ShareFiles;
import app.share.image.ShareImageGenerator;
import app.ui.corner.ListItem;
import app.util.ToastUtils;
import app.util.DensityUtils;
import de.greenrobot.event.EventBus;
import share.ShareHelper;

/**
 * Loads one order's detail for {@code order.activity.NewOrderDetailActivity} and turns it into the
 * page's rows: status, address, recharge, group buy, each sub-order's warehouse and goods, the
 * certification, amounts, black card and pay info. The page reads and writes the public fields.
 */
public class OrderDetailPresenter {

    public OrderDetailContract.View view;
    /** The last loaded detail. */
    public OrderDetail orderDetail;
    /** The rows shown, in order. */
    public ArrayList<ListItem> items = new ArrayList<>();
    /** The status row's pay countdown and the group buy countdown; at most one of each runs. */
    public CountDownTimer statusTimer;
    public CountDownTimer groupBuyTimer;
    /** Set by an order event that asks for a reload when the page shows again. */
    public boolean reloadOnResume;

    /**
     * The GET path embeds this id and the gateway body carries it; order events that name a
     * different id are ignored.
     */
    public String mGorderId;
    public String mOrderId;
    /**
     * Only 0 (unmerged) sends mOrderId along with the request.
     */
    public int mergedStatus;

    public void attachView(OrderDetailContract.View view) {
        this.view = view;
        // Registering makes the two onEventMainThread methods receive OrderItemList and OrderEvent
        // posts on the main thread.
        EventBus.getDefault().register(this);
    }

    /**
     * Requests the detail of mGorderId: a POST to the gateway when it is on for "orderDetail",
     * else a GET of the older path. The sub-order id goes along only for an unmerged order.
     */
    public void loadOrderDetail() {
        RequestBuilder<OrderDetail> request = new RequestBuilder<>();
        // The switch is read on each call, so every load picks host, path and HTTP method afresh.
        boolean useGateway = NetConfig.getInstance().isGatewayEnabled("orderDetail");
        request.setHost(useGateway ? ApiHosts.getGatewayHost() : ApiHosts.getSpHost())
                .setPath(useGateway ? "/gw/order/getOrderV340" : "/api/user/order/" + mGorderId + "?V340")
                .setParser(ResponseParsers.objectParser(OrderDetail.class))
                .setCallback(new QuanotoRequestEngine.NetCallback2<OrderDetail>() {
                    @Override
                    public void onSuccess(OrderDetail detail) {
                        onOrderDetail(detail);
                    }

                    @Override
                    public void onFailure(int code, String msg, Object extra) {
                        view.getOrderFailed(msg, code);
                    }
                });
        HashMap<String, String> params = new HashMap<>();
        // For example, mergedStatus 0 with mOrderId "A" adds orderId=A; for a merged order only
        // the gorder id identifies the order.
        if (mergedStatus == 0 && mOrderId != null) {
            params.put("orderId", mOrderId);
        }
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        // The gateway gets every id, gorderId included, in a POST body. The older API has the
        // gorder id in its path and takes only the optional orderId as query parameters.
        if (useGateway) {
            params.put("gorderId", mGorderId);
            request.setBody(params);
            engine.post(request);
        } else {
            request.setParams(params);
            engine.get(request);
        }
    }

    /** A loaded detail: its rows replace the page's, then the red gift entry is shown or hidden. */
    public void onOrderDetail(OrderDetail detail) {
        // A response without a gorder is reported as a failure with an empty message and code -1,
        // and orderDetail and items keep their earlier values.
        if (detail == null || detail.getGorder() == null) {
            view.getOrderFailed("", -1);
            return;
        }
        orderDetail = detail;
        Gorder gorder = detail.getGorder();
        // The view is cast to Context for building the goods rows, so it must be one.
        items = buildItems((Context) view, detail);
        view.loadPageContent(items, gorder);
        view.showShareRedBag(detail.getShareRedGiftInfo());
    }

    private ArrayList<ListItem> buildItems(Context context, OrderDetail detail) {
        Gorder gorder = detail.getGorder();
        ArrayList<ListItem> list = new ArrayList<>();
        // An unpaid order (first sub-order in status 0) counts down its remaining seconds.
        long countDown = gorder.getOrderListFirst() != null && gorder.getOrderListFirst().orderStatus == 0
                ? gorder.remainSecond * 1000L : 0L;
        // The status row always comes first; its countdown is, for example, 90000 ms when
        // remainSecond is 90, and 0 for a paid order.
        list.add(new OrderStatusModel(gorder, countDown));
        list.add(new DivideLineModel());
        list.add(new OrderAddressModel(detail));
        buildRecharge(detail.getVirtualOrderExtView(), list);
        GroupBuyModel groupBuy = gorder.groupBuyView;
        if (groupBuy != null) {
            // Empty seats are padded up to groupBuyNum.
            int empty = groupBuy.groupBuyNum - groupBuy.groupBuyPersonViewList.size();
            // When the list already holds groupBuyNum or more people, empty is zero or negative
            // and nothing is added; 3 seats with 1 person add 2 blank entries. The padding changes
            // the model's own list.
            for (int i = 0; i < empty; i++) {
                groupBuy.groupBuyPersonViewList.add(new GroupBuyPersonModel());
            }
            list.add(new DivideLineModel());
            list.add(groupBuy);
        }
        if (gorder.orderList != null) {
            for (OrderList order : gorder.orderList) {
                list.add(new DivideLineModel());
                list.add(wareHouse(order));
                // position counts goods within one sub-order and starts again at 0 for the next
                // one.
                int position = 0;
                for (OrderItemList item : order.getOrderItemList()) {
                    OrderItemGoods goods = new OrderItemGoods();
                    goods.update(context, item, gorder.gorderId, order.getOrderId());
                    goods.position = position++;
                    list.add(goods);
                    // Tips rows follow their goods row directly, before the next goods.
                    if (item.tipsModelList != null) {
                        for (OrderItemTipsModel tips : item.tipsModelList) {
                            list.add(tips);
                        }
                    }
                }
            }
        }
        if (gorder.certifiedView != null) {
            list.add(gorder.certifiedView);
        }
        if (ObjectUtils.isNotEmpty(gorder.amountModelViewList)) {
            list.add(new DivideLineModel());
            list.addAll(gorder.amountModelViewList);
        }
        if (gorder.blackCardMoneyDetail != null) {
            list.add(new DivideLineModel());
            list.add(gorder.blackCardMoneyDetail);
        }
        if (ObjectUtils.isNotEmpty(gorder.orderPayModelViewList)) {
            list.add(new DivideLineModel());
            list.addAll(gorder.orderPayModelViewList);
        }
        if (detail.orderDetailBanner != null) {
            list.add(detail.orderDetailBanner);
        }
        return list;
    }

    private OrderWareHouseModel wareHouse(OrderList order) {
        OrderWareHouseModel model = new OrderWareHouseModel();
        model.wareHouseIcon = order.warehouseIcon;
        model.wareHouseName = order.warehouseName;
        model.shopLinkUrl = order.shopLink;
        // Any non-zero customerServiceType shows the service entry; with 0 the title is set to
        // empty and the icon stays unset.
        model.showOnlineService = order.customerServiceType != 0;
        if (model.showOnlineService) {
            model.onlineServiceIcon = order.customerServiceIcon;
            model.onlineServiceTv = order.customerServiceTitle;
        } else {
            model.onlineServiceTv = "";
        }
        return model;
    }

    private void buildRecharge(AppVirtualOrderExtView ext, ArrayList<ListItem> list) {
        if (ext == null) {
            return;
        }
        // The title row appears only when there is a title, but the info rows below are added
        // either way.
        if (!TextUtils.isEmpty(ext.rechargeTitle)) {
            list.add(new DivideLineModel());
            OrderRechargeTitleModel title = new OrderRechargeTitleModel();
            title.title = ext.rechargeTitle;
            title.icon = ext.icon;
            title.rechargeCode = ext.fetchBtn;
            title.orderId = mOrderId;
            list.add(title);
            if (!CollectionUtils.isEmpty(ext.rechargeInfos)) {
                DivideLineModel line = new DivideLineModel();
                // A 1-high divider indented 10 dp separates the title from the info rows, and it
                // is added only when such rows follow.
                line.height = 1;
                line.colorId = R.color.color_f0f0f0;
                line.leftPadding = DensityUtils.dpToPx(10);
                list.add(line);
            }
        }
        list.addAll(buildRechargeRows(ext.rechargeInfos));
    }

    /** The recharge rows: a name/value row per info (type 0 is a divider), between two dividers. */
    public static ArrayList<ListItem> buildRechargeRows(List<RechargeInfo> infos) {
        ArrayList<ListItem> rows = new ArrayList<>();
        // Without infos there are no rows at all, not even the outer dividers.
        if (CollectionUtils.isEmpty(infos)) {
            return rows;
        }
        // One divider instance goes at the top, for each type-0 info and at the bottom; infos of
        // types 1, 0, 1 give divider, row, divider, row, divider.
        DivideLineModel line = new DivideLineModel();
        line.colorId = R.color.color_f0f0f0;
        rows.add(line);
        for (RechargeInfo info : infos) {
            if (info.type == 0) {
                rows.add(line);
            } else {
                OrderInfoCopyModel row = new OrderInfoCopyModel();
                row.setLeftTitle(info.name);
                row.setLeftColor("#999999");
                row.setRightTitle(info.value);
                // Only showCopy 1 shows the copy button.
                row.isShowCopy = info.showCopy == 1;
                rows.add(row);
            }
        }
        rows.add(line);
        return rows;
    }

    /** The status row's pay countdown, ticking each second. */
    public static CountDownTimer statusTimer(final OrderStatusModel model, final OrderStatusHolder holder, long countDown) {
        // Both arguments are milliseconds; the timer is returned without being started.
        return new CountDownTimer(countDown, 1000L) {
            @Override
            public void onTick(long left) {
                model.setCountDown(left);
                holder.setRemainingTime(left, false);
            }

            @Override
            public void onFinish() {
                // The end writes 0 into the model and passes true, where every tick passes false.
                model.setCountDown(0L);
                holder.setRemainingTime(0L, true);
            }
        };
    }

    /** The group buy countdown, ticking every 100 ms and writing the time left back. */
    public static CountDownTimer groupBuyTimer(final GroupBuyModel model, final GroupBuyHolder holder, long countDown) {
        // A 100 ms interval updates the count ten times a second.
        return new CountDownTimer(countDown, 100L) {
            @Override
            public void onTick(long left) {
                // The time left is kept in the model as well, so a rebound row can read the
                // current value from it.
                model.countDown = left;
                holder.count(left);
            }

            @Override
            public void onFinish() {
                LogUtils.d("OrderDetailActivity GroupBuyCount onFinish");
                model.countDown = 0L;
                holder.count(0L);
            }
        };
    }

    /** The red gift's share texts. */
    public static SharePlatformOptions.ShareDataProvider shareData(final ShareRedGiftInfo info) {
        return new SharePlatformOptions.ShareDataProvider() {
            @Override
            public ShareMeta.BaseShareData buildDefaultData(ShareMeta.BaseShareData data) {
                data.title = info.getShareTitle();
                data.desc = info.getShareSubTitle();
                data.imageUrl = info.getShareLogo();
                data.linkUrl = info.getShareUrl();
                // Style 0 for the default share; the generated picture share sets style 1 instead.
                data.style = 0;
                return data;
            }

            @Override
            public ShareMeta.BaseShareData buildQzoneData(ShareMeta.BaseShareData data) {
                // Qzone's description is the title, a space, then the share URL run through
                // ShareHelper.buildShareUrl with 5.
                data.desc = info.getShareTitle() + " " + ShareHelper.buildShareUrl(5, info.getShareUrl());
                return data;
            }
        };
    }

    /**
     * Platform 1 shares a picture made from the red gift's image info instead of its link; every
     * other platform goes on with the texts above.
     */
    public ShareInterceptor shareInterceptor(ShareRedGiftInfo info) {
        return new ShareInterceptor(this, info);
    }

    public static class ShareInterceptor implements SharePlatformOptions.ShareClickInterceptor {
        private final OrderDetailPresenter presenter;
        private final ShareRedGiftInfo info;

        ShareInterceptor(OrderDetailPresenter presenter, ShareRedGiftInfo info) {
            this.presenter = presenter;
            this.info = info;
        }

        @Override
        public boolean intercept(int platform, final ShareMeta.BaseShareData shareData) {
            // Returning false lets every platform except 1 share with the data from shareData.
            if (platform != 1) {
                return false;
            }
            // The view must be this BaseActivity; it is passed as both the first and the second
            // argument of createImage.
            final com.quanoto.modules.brick.component.BaseActivity activity =
                    (com.quanoto.modules.brick.component.BaseActivity) presenter.view;
            // The timestamp gives each picture its own name, and the same name later finds the
            // file through ShareFiles.getAdvertisePath.
            final String name = "create_share_red_bag_big_img_" + System.currentTimeMillis();
            new ShareImageGenerator().createImage(activity, activity, info.getShareOrderImageInfoView(), name,
                    new ShareImageGenerator.ShareImageCallback() {
                        @Override
                        public void onSuccess(String filePath) {
                            final String imagePath = ShareFiles.getAdvertisePath(name);
                            new SharePlatformOptions.ShareLauncher().prepareDetails(-1, 1, new SharePlatformOptions.DefaultShareDataProvider() {
                                @Override
                                public ShareMeta.BaseShareData buildWeiboData(com.quanoto.modules.share.newarch.model.ShareMeta.WeiXinShareData data) {
                                    // The shareData given to intercept is reused for this share:
                                    // its image becomes the generated file and its style becomes
                                    // 1.
                                    shareData.imageUrl = imagePath;
                                    shareData.style = 1;
                                    return shareData;
                                }
                            }).share(activity, 1, true);
                        }

                        @Override
                        public void onFailure() {
                            ToastUtils.showTextToast(activity.getString(com.quanoto.R.string.share_image_generator_error));
                        }
                    });
            // Returning true stops the default share for platform 1 whether or not the picture is
            // made; a failure only shows a toast.
            return true;
        }
    }

    /** After-sale changes of a goods row. */
    public void onEventMainThread(OrderItemList orderItemList) {
        // A null post is ignored.
        if (orderItemList != null) {
            view.updateOrderItemList(orderItemList);
        }
    }

    /**
     * Order operations on this order (or on none named): 14 reloads when the page shows again, 2
     * and 5 close the page, 7 changes nothing, the others reload now.
     */
    public void onEventMainThread(OrderEvent event) {
        if (event == null) {
            return;
        }
        String gOrderId = event.getgOrderId();
        // An event that names another gorder is ignored; an event with an empty id applies to this
        // page.
        if (ObjectUtils.isNotEmpty(gOrderId) && !TextUtils.equals(mGorderId, gOrderId)) {
            return;
        }
        switch (event.getOptType()) {
            case 7:
                return;
            case 14:
                // 14 only sets the flag; the reload happens when the page reads reloadOnResume on
                // showing again.
                reloadOnResume = true;
                return;
            case 2:
            case 5:
                ((Activity) view).finish();
                return;
            default:
                // Every other type refetches at once, with the same ids and merge status.
                loadOrderDetail();
        }
    }
}
