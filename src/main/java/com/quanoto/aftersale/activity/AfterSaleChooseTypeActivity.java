/*
 * Lets the user choose which kind of after-sale request to start for one order item. onCreate
 * takes the item from an intent extra, or builds a minimal one from an id and a buy count. getData
 * then sends two independent requests. One loads the refund details behind the goods, gift and
 * customer-service views. The other loads the entrance list and a gray switch that decides whether
 * applying opens an H5 page or the native AfterSaleActivity. An AfterSaleEvent of type 2, or an OK
 * result from AfterSaleActivity, closes the screen.
 */
package com.quanoto.aftersale.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.aftersale.AfterSaleEvent;
import com.quanoto.aftersale.holder.RefundEntranceHolder;
import com.quanoto.aftersale.model.AfsEntranceSwitch;
import com.quanoto.aftersale.model.ApplyAfterSaleInfo;
import com.quanoto.aftersale.model.EntranceSwitchModel;
import com.quanoto.aftersale.model.RefundGift;
import com.quanoto.aftersale.model.RefundInfo;
import com.quanoto.aftersale.model.RefundOrderItem;
import com.quanoto.aftersale.widgit.RefundGoodsInfo;
import com.quanoto.base.service.customer.CustomerEntrance;
import com.quanoto.base.ui.recyclerview.LinearLayoutManagerWrapper;
import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry;
import com.quanoto.modules.brick.adapter.comm.ViewActionListener;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.order.model.OrderItemList;
import com.bradelor.title.TitleLayout;

import account.ServiceRegistry;
import app.aftersale2.RefundLinkHelper;
import app.customer.CustomerServiceEntrance;
import app.dialog.DialogFactory;
import app.util.DensityUtils;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util.UrlUtils;
import app.util2.ListUtils;
import refund.RefundApi;
import router.RouterInitializer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AfterSaleChooseTypeActivity extends BaseActivity {

    private LinearLayout mGiftContainer;
    private TextView mGift;
    private LinearLayout mGoodsContainer;
    private LoadingView mLoadingView;
    private OrderItemList mGoodsInfo;
    /**
     * Purchased quantity of the normal refund item, and the upper bound that showGoods clamps
     * mReturnNum to.
     */
    private int mBuyCount;
    /**
     * Apply count taken from the refund info; showGoods resets it to mBuyCount when it is zero,
     * negative or above the buy count, and then uses it as an index into each gift's refund range.
     */
    private int mReturnNum;
    private RefundInfo mRefundInfo;
    private ApplyAfterSaleInfo mSaleInfo;
    /**
     * Set only when the customer-service entrance request succeeds, and read by the title action
     * that opens the refund contact.
     */
    private CustomerEntrance mEntrance;
    private ImageView mCustImg;
    private RecyclerView mEntranceList;
    private BrickAdapter mMultiTypeAdapter;
    // 灰度开关，开启时跳转H5售后页
    private boolean afsGraySwitch = false;
    // H5售后页地址
    private String afsH5Url = "";

    /**
     * initViews runs before the extras are read, so the views exist when getData's callbacks use
     * them. Without the serialized item, an OrderItemList is built from the orderItemId and
     * buyCount extras (buy count defaults to 0), which gives getData an item id to request with.
     * The EventBus registration here is paired with the unregister in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_choose_type);
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        initViews();
        mGoodsInfo = (OrderItemList) intent.getSerializableExtra("cart_goods_item");
        if (mGoodsInfo == null) {
            String orderItemId = intent.getStringExtra("orderItemId");
            int buyCount = intent.getIntExtra("buyCount", 0);
            OrderItemList packageItemGood = new OrderItemList();
            packageItemGood.setBuyCount(buyCount);
            packageItemGood.setOrderItemId(orderItemId);
            mGoodsInfo = packageItemGood;
        }
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each posted AfterSaleEvent; only opt type 2
     * closes the page, and any other type is ignored.
     */
    public void onEventMainThread(AfterSaleEvent event) {
        if (event != null && event.getOptType() == 2) {
            this.finish();
        }
    }

    @Override
    public void onTitleAction(int buttonTag) {
        super.onTitleAction(buttonTag);
        // Tag 131072 is the same tag initViews uses to find the customer-service icon, so this
        // branch handles taps on that icon. It opens the refund contact with session source "self"
        // when the entrance's selectType is 1 and "pop" otherwise, passing the same 13 that
        // showCustomerEntrance sends. Tag 524288 opens a fixed policy page through the router.
        switch (buttonTag) {
            case 524288:
                RouterInitializer.createRouter(this).url("https://m-afs.shop.example/refund/policy.html").start();
                break;
            case 131072:
                String sessionFrom = "pop";
                if (1 == mEntrance.selectType) {
                    sessionFrom = "self";
                }
                RefundLinkHelper.openRefundContact(this, sessionFrom, 13, mRefundInfo, mEntrance.qiyuDomain, mEntrance.merchantId, "");
                break;

            default:
                break;
        }
    }

    /**
     * The customer-service icon is found by tag inside the title layout and starts hidden until
     * showCustomerEntrance reveals it. The entrance list uses a BrickAdapter registered only for
     * RefundEntranceHolder. Its listener maps holder actions: 1 to toApplySale(0), 2 to
     * toApplySale(1), and 5 to a price-match request; any other action does nothing.
     */
    private void initViews() {
        mLoadingView = (LoadingView) findViewById(R.id.lv_root_view);
        mTitleLayout = (TitleLayout) findViewById(R.id.rv_aftersale_title);
        mCustImg = (ImageView) mTitleLayout.findViewWithTag(131072);
        mCustImg.setVisibility(View.GONE);
        mGoodsContainer = (LinearLayout) findViewById(R.id.rv_goods_container);
        mGiftContainer = (LinearLayout) findViewById(R.id.rv_gift_container);
        mGift = (TextView) findViewById(R.id.tv_gift);

        mEntranceList = (RecyclerView) findViewById(R.id.rv_aftersale_entrance_list);
        mEntranceList.setLayoutManager(new LinearLayoutManagerWrapper(AfterSaleChooseTypeActivity.this, RecyclerView.VERTICAL, false));
        mMultiTypeAdapter = new BrickAdapter(new DefaultViewHolderRegistry()
                .register(RefundEntranceHolder.class));
        mEntranceList.setAdapter(mMultiTypeAdapter);
        mMultiTypeAdapter.itemListener = new ViewActionListener() {
            @Override
            public void onBindAction(CommViewHolder holder, int position) {
                //do nothing
            }

            @Override
            public void onAfterAction(CommViewHolder holder, int position, int action) {
                if (holder instanceof RefundEntranceHolder) {
                    switch (action) {
                        case 1:
                            toApplySale(0);
                            break;
                        case 2:
                            toApplySale(1);
                            break;
                        case 5:
                            // The model is final so the request callback can capture it. After the
                            // price-match request succeeds, the model's redirect URL is opened if
                            // it is not empty; on error the server message is shown as a toast.
                            final EntranceSwitchModel model = ((RefundEntranceHolder) holder).getT();
                            if (mGoodsInfo != null && model != null) {
                                RefundApi.applyPriceMatch(mGoodsInfo.getOrderItemId(), new QuanotoRequestEngine.ResponseCallback<String>() {

                                    @Override
                                    public void onSuccess2(String str) {
                                        if (!TextUtils.isEmpty(model.getRedirectUrl())) {
                                            RouterInitializer.createRouter(AfterSaleChooseTypeActivity.this).url(model.getRedirectUrl()).start();
                                        }
                                    }

                                    @Override
                                    public void onError(int code, String msg, Object extri) {
                                        ToastUtils.showTextToast(msg);
                                    }
                                });
                            }
                            break;
                    }
                }
            }
        };
    }

    /**
     * Runs only after the refund info has loaded. It hides the loading view and adds a new
     * RefundGoodsInfo view for the normal refund item together with its maximum refund amount.
     */
    private void showGoods() {
        mLoadingView.setVisibility(View.GONE);
        RefundGoodsInfo refundGoodsInfo = new RefundGoodsInfo(this);
        refundGoodsInfo.setData(mRefundInfo.getNormalRefundOrderItem(), true, mRefundInfo.getMaxRefundAmount());
        mGoodsContainer.addView(refundGoodsInfo);

        // The refund warning is shown in the gift TextView, and that view is visible only when the
        // warning is not empty.
        if (StringHelper.isNotEmpty(mRefundInfo.getRefundWarning())) {
            mGift.setText(mRefundInfo.getRefundWarning());
            mGift.setVisibility(View.VISIBLE);
        } else {
            mGift.setVisibility(View.GONE);
        }

        // Example: with a buy count of 3, an apply count of 0 gives 3, an apply count of 5 also
        // gives 3, and an apply count of 2 stays 2.
        mReturnNum = (mReturnNum <= 0 || mReturnNum > mBuyCount) ? mBuyCount : mReturnNum;

        List<RefundGift> refundGifts = mRefundInfo.getRefundGiftItems();
        if (refundGifts != null && refundGifts.size() > 0) {
            int counter = 0;
            // When more than one unit was bought, each gift's count is read from its refund range
            // at index mReturnNum. For example, range [0,0,1,2] with mReturnNum 2 gives 1 gift. A
            // null range, or one that is too short, sets the gift count to 0. With a single unit,
            // the counts already on the gifts are summed as they stand.
            if (mBuyCount > 1) {
                for (RefundGift refundGift : refundGifts) {
                    List<Integer> refundRange = refundGift.getRefundRange();
                    if (refundRange != null && refundRange.size() > mReturnNum) {
                        refundGift.setNum(refundRange.get(mReturnNum));
                        counter += refundRange.get(mReturnNum);
                    } else {
                        refundGift.setNum(0);
                    }
                }
            } else {
                for (RefundGift refundGift : refundGifts) {
                    counter += refundGift.getNum();
                }
            }
            // When all gift counts add up to zero, the gift section stays hidden.
            if (counter == 0) {
                mGiftContainer.setVisibility(View.GONE);
            } else {
                mGiftContainer.setVisibility(View.VISIBLE);
                addGift(refundGifts);
            }
        } else {
            mGiftContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the container first, so repeated calls replace the rows instead of adding more. It
     * then inflates one row per gift with a scaled bottom margin of 10, showing the title and a
     * localized prefix followed by the count that showGoods set.
     */
    private void addGift(List<RefundGift> refundGifts) {
        mGiftContainer.removeAllViews();
        if (refundGifts != null && refundGifts.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = DensityUtils.scaleInt(10);
            for (RefundGift refundGift : refundGifts) {
                View giftView = inflater.inflate(R.layout.host_goods_detail_dynamic_module_gift_item, null);
                TextView titleView = (TextView) giftView.findViewById(R.id.tv_title);
                TextView countView = (TextView) giftView.findViewById(R.id.tv_count);
                titleView.setText(refundGift.getTitle());
                countView.setText(getResources().getText(R.string.after_sale_gift_text) + String.valueOf(refundGift.getNum()));
                mGiftContainer.addView(giftView, params);
            }
        }
    }

    /**
     * Both requests go out at once and each one calls endLoading when it finishes. They write
     * different fields, so either may finish first. The retry listeners run this whole method
     * again, which resends both requests.
     */
    private void getData() {
        if (mGoodsInfo == null) {
            mGoodsInfo = new OrderItemList();
        }
        showLoadingNoTranslate();
        RefundApi.getApplyAfterSaleInfo(mGoodsInfo.getOrderItemId(), new CallbackHolder.Callback2<ApplyAfterSaleInfo>() {
            @Override
            public void onSuccess(ApplyAfterSaleInfo applyAfterSaleInfo) {
                endLoading();
                // A null response or a null refund leaves the page unchanged once loading ends.
                if (applyAfterSaleInfo == null || applyAfterSaleInfo.getRefund() == null) {
                    return;
                }
                mSaleInfo = applyAfterSaleInfo;
                mRefundInfo = applyAfterSaleInfo.getRefund();
                // An empty list of reasons or of delivery statuses is handled like a network
                // failure: the retry view appears and the goods are not shown.
                if (ListUtils.isEmptyCollection(applyAfterSaleInfo.getReason()) || ListUtils.isEmptyCollection(applyAfterSaleInfo.getDeliveryStatus())) {
                    mLoadingView.noNetworkShow();
                    mLoadingView.setOnNetWrongRefreshListener(() -> reloadAfterNetError());
                    return;
                }
                // The customer-service entrance is fetched with the item's gorder and order ids
                // only when a normal refund item exists. Without one, mBuyCount keeps its earlier
                // value, which is 0 on the first load.
                RefundOrderItem normalRefundOrderItem = mRefundInfo.getNormalRefundOrderItem();
                if (normalRefundOrderItem != null) {
                    String gorderId = normalRefundOrderItem.getGorderId();
                    String orderId = normalRefundOrderItem.getOrderId();
                    showCustomerEntrance(gorderId, orderId);
                }
                if (mRefundInfo.getNormalRefundOrderItem() != null) {
                    mBuyCount = mRefundInfo.getNormalRefundOrderItem().getBuyCount();
                }
                mReturnNum = mRefundInfo.getApplyCount();

                showGoods();
            }

            @Override
            public void onFail(int errno, String message) {
                endLoading();
                // Error numbers that are non-negative, or at or below -90000, show the retry view.
                // Numbers in between show the server message in a dialog that cannot be cancelled
                // and whose button closes the page.
                if (errno >= 0 || errno <= -90000) {
                    mLoadingView.noNetworkShow();
                    mLoadingView.setOnNetWrongRefreshListener(() -> reloadAfterFail());
                } else {
                    DialogFactory.getInstance().createMessageDialogWithButton(AfterSaleChooseTypeActivity.this, message, getString(R.string.order_forget_sure), () -> closePage()).setCancelableValue(false).show();
                }
            }

            private void reloadAfterNetError() {
                getData();
            }

            private void reloadAfterFail() {
                getData();
            }

            private void closePage() {
                finish();
            }
        });

        // 获取入口开关和H5链接
        showLoadingNoTranslate();
        // Loads the entrance list together with the gray switch and its H5 URL. An empty result
        // list returns early and leaves the switch and URL as they were (false and empty at
        // first), so applying goes to the native page.
        RefundApi.getAfsEntranceSwitch(mGoodsInfo.orderItemId, new QuanotoRequestEngine.ResponseCallback<AfsEntranceSwitch>() {
            @Override
            public void onError(int i, String msg, Object o) {
                endLoading();
                ToastUtils.showTextToast(msg);
            }

            @Override
            public void onSuccess2(AfsEntranceSwitch afsEntranceSwitch) {
                endLoading();
                if (afsEntranceSwitch == null || ListUtils.isEmptyCollection(afsEntranceSwitch.getResult())) {
                    return;
                }
                afsGraySwitch = afsEntranceSwitch.getGraySwitch();
                afsH5Url = afsEntranceSwitch.getH5Url();
                // 过滤掉不显示的入口
                List<EntranceSwitchModel> results = new ArrayList<>();
                // Only entries whose canShow flag is set reach the adapter, and they replace all
                // of its current items.
                for (EntranceSwitchModel model : afsEntranceSwitch.getResult()) {
                    if (model.getCanShow()) {
                        results.add(model);
                    }
                }
                mMultiTypeAdapter.replaceItems(results);
            }
        });
    }

    /**
     * type is 0 or 1, as passed from the entrance actions in initViews. When the gray switch is on
     * and a URL exists, the type and order item id are appended as a query, for example
     * type=1&orderItemId=<id>. Otherwise AfterSaleActivity receives the sale info, item, refund
     * info, type and an update flag of false, and an OK result from it closes this page as well.
     */
    private void toApplySale(int type) {
        // 灰度开关开启时跳转H5页面
        if (afsGraySwitch && !TextUtils.isEmpty(afsH5Url)) {
            String toH5Url = UrlUtils.appendQuery(afsH5Url, "type=" + type + "&orderItemId=" + mGoodsInfo.getOrderItemId());
            RouterInitializer.createRouter(this).url(toH5Url).start();
        } else {
            RouterInitializer.createRouter(this).target(AfterSaleActivity.class).putExtra("refund_sale_info", mSaleInfo).putExtra("cart_goods_item", mGoodsInfo).putExtra("refund_info", mRefundInfo).putExtra("refund_apply_type", type).putExtra("refund_update_apple", Boolean.FALSE).startForResult((requestId, resultCode, resultIntent) -> {
                if (resultCode == Activity.RESULT_OK) {
                    AfterSaleChooseTypeActivity.this.finish();
                }
            });
        }
    }

    /**
     * Gets the customer-service entrance through the service registry. The title icon becomes
     * visible when the returned selectType is non-zero, and it is hidden on error.
     */
    private void showCustomerEntrance(String gorderId, String orderId) {
        CustomerServiceEntrance service = ServiceRegistry.getService(CustomerServiceEntrance.class);
        service.fetchEntrance(13, gorderId, orderId, new QuanotoRequestEngine.ResponseCallback<CustomerEntrance>() {
            @Override
            public void onSuccess2(CustomerEntrance customerEntrance) {
                mEntrance = customerEntrance;
                if (0 != customerEntrance.selectType) {
                    mCustImg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int i, String s, Object o) {
                mCustImg.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Both entry points put the item under the cart_goods_item key that onCreate reads; launch
     * starts the screen through the router, while createIntent leaves starting it to the caller.
     */
    public static void launch(Context context, OrderItemList mOrderItem) {
        RouterInitializer.createRouter(context).target(AfterSaleChooseTypeActivity.class).putExtra("cart_goods_item", mOrderItem).start();
    }

    public static Intent createIntent(Context context, OrderItemList mOrderItem) {
        Intent intent = new Intent(context, AfterSaleChooseTypeActivity.class);
        intent.putExtra("cart_goods_item", mOrderItem);
        return intent;
    }

    @Override
    public String getStatisticPageType() {
        return "afterSaleChooseTypePage";
    }
}
