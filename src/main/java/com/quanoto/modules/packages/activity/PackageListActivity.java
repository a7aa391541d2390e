/*
 * Screen listing the combo packages for one goods id: it fetches the list, flattens it into a
 * multi-type recycler adapter and shows totals in a bottom cart bar. Item rows report clicks
 * through PackageHandler, which opens a product page, starts SKU selection or re-requests the
 * list. SKU choices are written into the held ComboListModel and then posted back through
 * updatePackageList for a fresh list. The cart bar's two buttons run a status check before adding
 * the combo to the cart or starting the login-gated pay step. mComboListModel is the shared state:
 * null until the first successful load, and most actions return early until then.
 */
package com.quanoto.modules.packages.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import account.ServiceRegistry;
import account.AccountService;

import app.handler.SafeHandler;
import app.activity2.ActivityResultListener;
import app.log2.IntentExtras;
import app.util.DensityUtils;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util2.ListUtils;
import app.packages.view.ComboViewHolder;
import app.packages.view.ComboGoodsViewHolder;
import app.packages.view.PlaceholderViewHolder;
import app.packages.ComboApi;
import app.packages.ComboConverter;
import combo.ComboChecker;
import toast.ToastHelper;
import router.RouterInitializer;
import goods.GoodsService;
import task.TaskExecutor;
import task.DelayedTask;

import com.quanoto.R;
import com.quanoto.base.ui.EmptyView;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshRecyclerView;
import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry;
import com.quanoto.modules.brick.adapter.comm.ViewHolderRegistry;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.cart.CartService;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.packages.model.ComboGoodsModel;
import com.quanoto.modules.packages.model.ComboListModel;
import com.quanoto.modules.packages.model.ComboModel;
import com.quanoto.modules.packages.widgets.PackageCartView;
import com.quanoto.modules.sku.model.GoodsDetailInterception;
import com.quanoto.modules.track.BaseAction;

import java.util.List;
import java.util.Map;

/**
 * Acts as click listener for the cart bar buttons and as listener for results from the pages it
 * starts.
 */
public class PackageListActivity extends BaseActivity implements View.OnClickListener, ActivityResultListener {
    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private BrickAdapter mMultiTypeAdapter;
    private PackageCartView mPackageCartView;
    private LoadingView mLoadingView;
    /**
     * Built in initData and handed to the adapter, so item rows post their clicks to
     * PackageHandler.
     */
    private Handler mSafeHandler;

    /**
     * Last list returned by the server, later edited in place by SKU choices; null until the first
     * success.
     */
    private ComboListModel mComboListModel;
    /**
     * Read from the "goodsId" extra, 0 if absent; used for the first fetch and for every update
     * request.
     */
    private long mGoodsId;
    /**
     * Index of the combo to scroll to after loading; set to -1 once scrolled so later refreshes
     * leave the position alone.
     */
    private int mPackageIndex;

    /**
     * Empty state LoadingView shows when the server returns no combos.
     */
    private EmptyView generateEmptyView() {
        EmptyView emptyView = new EmptyView(this);
        emptyView.setEmptyImage(R.drawable.pic_403);
        emptyView.setEmptyText(getString(R.string.package_empty_text));
        return emptyView;
    }

    /**
     * Runs after initView because the fetch callbacks touch the views; the handler is built before
     * the fetch so refreshView can pass it to the adapter.
     */
    private void initData() {
        mGoodsId = IntentExtras.getLongExtra(getIntent(), "goodsId", 0);
        mPackageIndex = IntentExtras.getIntExtra(getIntent(), "index", 0);
        mSafeHandler = new PackageHandler(this);
        getPackageListData();
    }

    /**
     * Pull-to-refresh and the no-network reload both repeat the fetch by goods id, which replaces
     * the held model and any SKU choices written into it.
     */
    private void initListener() {
        mPackageCartView.setOnButtonClickListener(this);
        mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
                getPackageListData();
            }
        });
        mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public void onReloading() {
                getPackageListData();
            }
        });
    }

    /**
     * Shows the loading state at once so the list stays hidden until the first response arrives.
     */
    private void initView() {
        mTitleLayout = findViewById(R.id.package_title_layout);
        mPullToRefreshRecyclerView = findViewById(R.id.package_recyclerview);
        mPullToRefreshRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mPackageCartView = findViewById(R.id.package_cart_view);
        mLoadingView = findViewById(R.id.package_loading_view);
        mLoadingView.setEmptyView(generateEmptyView());
        mLoadingView.setOnClickListener(null);
        mLoadingView.loadingShow();
    }

    /**
     * Extra keys must match those initData reads; an index of 0 or less means no scroll, and
     * onBackPressed sends RESULT_OK back to this request.
     */
    public static void launchActivity(Context context, long goodsId, int index, int requestCode) {
        RouterInitializer.createRouter(context).toActivity(PackageListActivity.class)
                .putExtra("goodsId", goodsId)
                .putExtra("index", index)
                .startForResult(requestCode, null);
    }

    /**
     * Same launch, also carrying a tracking action under a fixed extra key.
     */
    public static void launchActivity(Context context, long goodsId, int index, int requestCode, BaseAction action) {
        RouterInitializer.createRouter(context).toActivity(PackageListActivity.class)
                .putExtra("goodsId", goodsId)
                .putExtra("index", index)
                .putExtra("com_quanoto_modules_track_skip_action", action)
                .startForResult(requestCode, null);
    }

    /**
     * Maps ComboChecker's status: 0 continues to add-to-cart or the pay step, 1 and 2 show a
     * toast, any other value does nothing.
     */
    private void onPackageCheck(boolean addToCart) {
        if(mComboListModel == null) {
            return;
        }
        switch (ComboChecker.getComboStatus(mComboListModel)) {
            case 0:
                if (addToCart) {
                    onPackageAddToCart();
                } else {
                    startPayPopWindowActivity();
                }
                break;
            case 1:
                ToastUtils.showTextToast(getString(R.string.package_wrong_text));
                break;
            case 2:
                ToastUtils.showTextToast(getString(R.string.package_sold_out));
                break;
            default:
                break;
        }
    }

    // 刷新数据
    private void refreshView(ComboListModel comboListModel) {
        // A null result leaves the held model and every view unchanged.
        if(comboListModel == null) {
            return;
        }
        mPullToRefreshRecyclerView.onRefreshComplete();
        mComboListModel = comboListModel;
        List<ComboModel> comboList = comboListModel.getComboList();
        //判空
        if (!ListUtils.isEmptyCollection(comboList)) {
            mTitleLayout.setTitleText(getString(R.string.package_title_text, comboList.size()));
            // Flattened into one row list whose row types match the three view holders registered
            // below.
            List items = ComboConverter.flattenComboItems(comboListModel);
            // The adapter is created on the first non-empty result and reused after that, with
            // items swapped and the list notified.
            if (mMultiTypeAdapter == null) {
                ViewHolderRegistry registry = new DefaultViewHolderRegistry()
                        .register(ComboViewHolder.class)
                        .register(ComboGoodsViewHolder.class)
                        .register(PlaceholderViewHolder.class);
                mMultiTypeAdapter = new BrickAdapter(items, registry);
                mMultiTypeAdapter.handler = mSafeHandler;
                mPullToRefreshRecyclerView.setAdapter(mMultiTypeAdapter);
            } else {
                mMultiTypeAdapter.replaceItems(items);
                mPullToRefreshRecyclerView.notifyDataSetChanged();
            }

            // Scrolls only for an index above 0 and inside the list: with 3 combos, index 2
            // scrolls, while 0, 3 or -1 go straight to hiding the loading view.
            if (mPackageIndex > 0 && mPackageIndex < comboList.size()) {
                // The loading view stays up through the 200 ms delay and is hidden only after the
                // scroll, so the list appears already positioned.
                TaskExecutor.getInstance().postDelayed(new DelayedTask(new Runnable() {
                    @Override
                    public void run() {
                        if(ListUtils.isEmptyCollection(items)) {
                            return;
                        }
                        LinearLayoutManager lm = (LinearLayoutManager) mPullToRefreshRecyclerView.getRefreshableView().getLayoutManager();
                        // Converts the combo index into its row position in the flattened items.
                        int position = ComboConverter.findComboIndex(items, mPackageIndex);
                        lm.scrollToPositionWithOffset(position,0);
                        mLoadingView.setVisibility(View.GONE);
                        // Reset so a later refresh or update does not scroll again.
                        mPackageIndex = -1;
                    }
                }, this), 200);
            } else {
                mLoadingView.setVisibility(View.GONE);
            }
        } else {
            // No combos: generic title and the empty view from generateEmptyView.
            mTitleLayout.setTitleText(getString(R.string.package_title));
            mLoadingView.setLoadingNoTransLate();
            mLoadingView.emptyShow();
        }

        // The cart bar is updated for empty and non-empty lists alike.
        mPackageCartView.setData(comboListModel.getStringTotalAmount(), comboListModel.getStringSaveAmount(), comboListModel.getSaveAmount());
    }

    /**
     * When not logged in, it starts the login step instead; a RESULT_OK for request code 3 later
     * resumes through onActivityResult.
     */
    private void startPayPopWindowActivity() {
        if(mComboListModel == null) {
            return;
        }
        AccountService accountService = ServiceRegistry.getService(AccountService.class);
        if (!accountService.isLogin()) {
            startLoginActivity();
            return;
        }
        startPayPopWindowActivityInternal();
    }

    private void startPayPopWindowActivityInternal() {
    }

    /**
     * Stops if the interception toast is shown; otherwise hands the goods to GoodsService and
     * applies the chosen SKU in the result callback.
     */
    private void startSkuPopActivity(ComboGoodsModel comboGoodsModel) {
        GoodsDetailInterception goodsDetailInterception = comboGoodsModel.goodsDetailInterception;
        if(goodsDetailInterception != null &&
            ToastHelper.showToastIfNeeded(this,
                    goodsDetailInterception.skuChooseInterception,
                    goodsDetailInterception.skuChooseInterceptionDesc)) {
            return;
        }

        GoodsService goodsService = ServiceRegistry.getService(GoodsService.class);
        goodsService.addComboToCart(this, comboGoodsModel, (requestCode, resultCode, data) -> {
            if(data == null) {
                return;
            }
            GoodsService skuService = ServiceRegistry.getService(GoodsService.class);
            String key = skuService.getResultKey();
            // When the service names a result key, the map under it is unpacked into the flat
            // extras read below; numeric values go through toString, so a Number or a numeric
            // string both parse.
            if (StringHelper.isNotEmpty(key)) {
                Map<String, Object> map = (Map<String, Object>) data.getSerializableExtra(key);
                if (map != null) {
                    data.putExtra("selected_sku_text", (String)map.get("skuSelectedPropertyStr"));
                    data.putExtra("selected_sku_id",(String) map.get("skuId"));
                    data.putExtra("selected_sku_combo_num", (Integer)map.get("comboNum"));
                    data.putExtra("selected_sku_price", Float.parseFloat(map.get("skuPrice").toString()));
                    data.putExtra("goods_id", Long.parseLong(map.get("goodsId").toString()));
                    data.putExtra("combo_id",Long.parseLong(map.get("comboId").toString()));
                }

            }

            // Ids default to 0 when absent, and an unmatched pair ends the callback without
            // changes.
            long goodsId = data.getLongExtra("goods_id", 0);
            long comboId = data.getLongExtra("combo_id", 0);
            ComboGoodsModel selectedGoods = ComboConverter.findComboGoods(mComboListModel, comboId, goodsId);
            if(selectedGoods == null) {
                return;
            }
            String skuId = data.getStringExtra("selected_sku_id");
            String skuText = data.getStringExtra("selected_sku_text");
            // Price falls back to the goods' current price; quantity falls back to 0.
            float skuPrice = data.getFloatExtra("selected_sku_price", selectedGoods.getPrice());
            String skuPriceStr = data.getStringExtra("selected_sku_price_str");
            int skuNum = data.getIntExtra("selected_sku_combo_num", 0);

            // The choice is written into the held model, then updatePackageList sends the whole
            // list back to the server for fresh data.
            selectedGoods.setSkuId(skuId);
            selectedGoods.setSkuPropertyStr(skuText);
            selectedGoods.setPrice(skuPrice);
            selectedGoods.setStringPrice(skuPriceStr);
            selectedGoods.setNum(skuNum);

            updatePackageList();
        });
    }

    /**
     * The 3 passed here is the value onActivityResult handles as the login case.
     */
    private void startLoginActivity() {
        AccountService accountService = ServiceRegistry.getService(AccountService.class);
        accountService.showBadge(this, 3);
    }

    /**
     * Unlike getPackageListData, this posts the current list with its local choices, shows a
     * translucent loading state, and on failure hides loading and keeps the existing list instead
     * of showing the no-network state.
     */
    private void updatePackageList() {
        if(mComboListModel == null) {
            return;
        }

        mLoadingView.setLoadingTransLate();
        mLoadingView.loadingShow();

        ComboApi.fetchComboViewByParam(ComboConverter.toPutComboListModel(mComboListModel.getComboList(),mGoodsId), new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<ComboListModel>() {
            @Override
            public void onFail(int code, String msg) {
                mPullToRefreshRecyclerView.onRefreshComplete();
                mLoadingView.setVisibility(View.GONE);
                ToastUtils.showTextToast(msg);
            }

            @Override
            public void onSuccess(ComboListModel result) {
                refreshView(result);
            }
        },this));
    }

    /**
     * First load and pull-to-refresh fetch by goods id alone; failure switches LoadingView to its
     * no-network state, whose reload listener calls this again.
     */
    private void getPackageListData() {
        ComboApi.fetchComboByGoodsId(mGoodsId, new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<ComboListModel>() {

            @Override
            public void onFail(int code, String msg) {
                mPullToRefreshRecyclerView.onRefreshComplete();
                //加载失败 显示无网络状态
                mLoadingView.noNetworkShow();
                ToastUtils.showTextToast(msg);
            }

            @Override
            public void onSuccess(ComboListModel result) {
                refreshView(result);
            }
        },this));
    }


    /**
     * Reached only through onPackageCheck, which has already checked the model for null; the whole
     * held model is posted.
     */
    private void onPackageAddToCart() {
        ComboApi.addComboToCart(ComboConverter.toPutGoodsModel(mComboListModel), new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<Long>() {
            @Override
            public void onSuccess(Long result) {
                ToastUtils.showTextToast(getString(R.string.add_cart_success));
                CartService cartService = ServiceRegistry.getService(CartService.class);
                // The Long returned by the server is passed straight to CartService.removeItem.
                cartService.removeItem(result);
            }

            @Override
            public void onFail(int code, String msg) {
                // A negative failure code re-requests the current list; every failure shows the
                // server message.
                if(code < 0) {
                    if(mComboListModel != null) {
                        updatePackageList();
                    }
                }
                ToastUtils.showTextToast(msg);
            }
        },this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 reloads the list on any result other than RESULT_OK; code 3 continues to
        // the pay step only on RESULT_OK.
        switch (requestCode) {
            case 2:
                if(resultCode != RESULT_OK) {
                    updatePackageList();
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    startPayPopWindowActivityInternal();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Set before super so the caller that started this page for a result receives RESULT_OK.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public String getStatisticPageType() {
        return "packageListPage";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.package_cart_view_btn:
                onPackageCheck(false);
                break;
            case R.id.package_cart_view_cart:
                if(mComboListModel != null) {
                    onPackageCheck(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_list_layout);
        initView();
        initData();
        initListener();
    }

    /**
     * Static, so it holds no implicit reference to the activity; the activity comes from
     * getTarget.
     */
    public static class PackageHandler extends SafeHandler<PackageListActivity> {
        public PackageHandler(PackageListActivity packageListActivity) {
            super(packageListActivity);
        }

        @Override
        public void onMessage(Message msg) {
            PackageListActivity activity = getTarget();
            switch (msg.what) {
                // Goods and gap rows both open the product page with preload data and a 70-unit
                // image size scaled by DensityUtils.
                case R.id.item_goods_layout:
                case R.id.item_gap_layout:
                    ComboGoodsModel comboGoodsModel = (ComboGoodsModel) msg.obj;
                    if (comboGoodsModel != null) {
                        RouterInitializer.createRouter(activity)
                                .toPage("productPage")
                                .putExtra("goods_id", String.valueOf(comboGoodsModel.getGoodsId()))
                                .putExtra("goods_detail_preload_pic_url", comboGoodsModel.getImgUrl())
                                .putExtra("goods_detail_preload_title", comboGoodsModel.getTitle())
                                .putExtra("goods_price", comboGoodsModel.getStringPrice())
                                .putExtra("goods_detail_preload", Boolean.TRUE)
                                .putExtra("goods_width", DensityUtils.scaleInt(70))
                                .putExtra("goods_height", DensityUtils.scaleInt(70))
                                .start();
                    }
                    break;
                // SKU row starts selection for that goods.
                case R.id.item_goods_sku:
                    comboGoodsModel = (ComboGoodsModel) msg.obj;
                    if(comboGoodsModel != null) {
                        activity.startSkuPopActivity(comboGoodsModel);
                    }
                    break;
                // Delete and add rows reload through updatePackageList, which posts the held list
                // as it currently stands.
                case R.id.item_goods_delete:
                case R.id.item_goods_add:
                    activity.updatePackageList();
                    break;
                default:
                    break;
            }
        }
    }
}
