/*
 * Shows a full-size coupon picker with two tabs, available and unavailable, and reports the user's
 * choices through a JsonArrayConsumer callback. setData stores the order's coupon model and the
 * two DX templates, then initData wraps each coupon (and the whole cross-shop combination list) as
 * DX items and fills the RecyclerView for the current tab. While the view is attached, taps on
 * coupons arrive as ChooseCouponEvent through EventBus. Each one updates the selected flags,
 * rebuilds the DX items, redraws the list and reports the new selection with type 1. Close sends
 * the cached initial state (type 2), confirm sends the current selection (type 3), and every DX
 * engine notification redraws the list. setData must run before a tab is switched or an event
 * arrives, because those paths read couponModel and availableList.
 */
package com.quanoto.coupon.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.coupon.holder.CouponDXHolder;
import com.quanoto.coupon.holder.PayCouponHolder;
import com.quanoto.coupon.holder.PayCouponTitleHolder;
import com.quanoto.coupon.model.CouponDXModel;
import com.quanoto.coupon.model.CouponModel454;
import com.quanoto.coupon.model.CouponModelNew;
import com.quanoto.coupon.model.PayCouponTitle;
import com.quanoto.coupon.model.SuitableCouponModel454;
import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry;
import com.quanoto.modules.brick.adapter.comm.ViewActionListener;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTExposureAction;
import com.quanoto.order.holder.DivideLineHolder;
import com.quanoto.order.model.DivideLineModel;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;

import app.coupon.dialog.JsonArrayConsumer;

import app.util2.ListUtils;

import de.greenrobot.event.EventBus;

import dialog.WaitDialog;

import cart.event.ChooseCouponEvent;

import fragment.TrackablePage;

import app.coupon.CouponEventHandler;

import app.order.OrderViewHelper;

import app.ui.corner.ListItem;

import java.util.ArrayList;
import java.util.List;

import task.DelayedTask;
import lifecycle.LifecycleContext;

import task.TaskExecutor;

import app.garrarex.PelriToManager;

import app.track.util.TrackUtils;

import app.util.DensityUtils;

import app.pelrito.widget3.ImageRichTextWidgetNode.ImageRichTextWidgetNodeBuilder;

/**
 * 优惠券选择面板：可用 / 不可用 两个tab
 */

public class CouponView452 extends RelativeLayout implements IDXNotificationListener {

    /**
     * Used only in initView, as the key under which CouponEventHandler is registered with the
     * engine.
     */
    private static final long DX_EVENT_HANDLER_ID = 33253194828L;          // DX事件ID
    private static final long DX_IMAGE_RICH_WIDGET_ID = 4347187227595185100L;    // DX控件ID
    /**
     * 0 means the available tab and 1 the unavailable tab. It is set by onTabSwitchClick and read
     * by update and checkEmpty, and it starts on the available tab.
     */
    private int nowTab = 0;
    private Context mContext;
    private TrackablePage mDotContext;
    private CouponModelNew couponModel;
    /**
     * Both are given by setData. A null shop template leaves shopDXModel null. A null coupon
     * template leaves mCouponDXArray empty and mUnUseCouponDXArray as it was.
     */
    private JSONObject shopDXTemplate, couponDXTemplate;     // DX模板
    /**
     * Held as-is and handed back to the callback by updateSelect(2) when the close button is
     * tapped. It is null if never set.
     */
    private JSONArray cacheInitStatus;                       // 优惠券数据初始缓存
    private WaitDialog mLoadingDialog;
    private PelriToManager mPelriToManager;
    private TextView mAvailableButton, mUnavailableButton;
    private ImageView mAvailableButtonIndication, mUnavailableButtonIndication;
    private View mCouponAvailableLl, mCouponUnAvailableLl;  // 可用 / 不可用优惠券tab
    private TextView mCouponDiscount;      // 金额
    private RecyclerView mCouponList;      // 列表
    private View mEmptyView;               // 空页面
    private TextView mEmptyText;
    private TextView mSubmitCouponBtn;      // 提交按钮
    private BrickAdapter mMultiTypeAdapter;

    /**
     * Filled by setData from the model, with a string resource as fallback when the model's title
     * is empty.
     */
    public String availableCouponTitle;
    public String unavailableCouponTitle;
    /**
     * Every platform coupon, flattened from suitableCouponViewList by setData.
     * findCouponByCouponId and updateCouponDXModel read it.
     */
    private ArrayList<CouponModel454> availableList;        // 可用优惠券
    private ArrayList<CouponDXModel> mCouponDXArray;        // 可用优惠券
    private ArrayList<CouponDXModel> mUnUseCouponDXArray;   // 不可用优惠券
    /**
     * At most one platform coupon is selected. setData resets it to null; updateCouponDXModel and
     * onEventMainThread set it.
     */
    private CouponModel454 selectCoupon;                    // 平台优惠券（选择）
    /**
     * Index into shopCombinationCouponList of the entry whose "choose" flag is true, or -1 when
     * none is chosen.
     */
    private int selectShopIndex = -1;                       // 跨店铺优惠券（选择）
    /**
     * One DX item that renders the whole combination list, not one item per combination.
     */
    private CouponDXModel shopDXModel;                      // 跨店铺优惠券（DX）
    private JsonArrayConsumer mCouponSelectCallback;        // 优惠券（选择回调）

    /**
     * Each constructor stores the context before calling initView, because initView inflates the
     * layout and builds the engine manager with mContext.
     */
    public CouponView452(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public CouponView452(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public CouponView452(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    public JSONArray getCacheInitStatus() {
        return cacheInitStatus;
    }

    public void setCacheInitStatus(JSONArray cacheInitStatus) {
        this.cacheInitStatus = cacheInitStatus;
    }

    /**
     * Builds the view tree once. It inflates the layout into this view, creates the DX engine
     * manager with its handler, widget and notification listener, creates the loading dialog,
     * finds the tab, list, empty and button views, and wires their clicks.
     */
    public void initView() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layoutParams);
        this.setBackgroundColor(0xFFEFF0F1);    // 整个背景浅灰色
        this.setPadding(0, 0, 0, DensityUtils.dpToPx(21f));
        // Passing this as root attaches the inflated layout as children, so v is this view itself.
        View v = LayoutInflater.from(mContext).inflate(com.quanoto.R.layout.coupon_view452, this);
        // The manager's engine is shared by every DX holder (see onBindAction) and downloads the
        // templates requested in updateShopDXModel and updateCouponDXModel.
        mPelriToManager = new PelriToManager(mContext, "ticket");   // 初始化
        DinamicXEngine dxEngine = mPelriToManager.engine;
        dxEngine.registerEventHandler(DX_EVENT_HANDLER_ID, new CouponEventHandler());   // 注册事件监听者
        // 注册控件
        dxEngine.registerWidget(DX_IMAGE_RICH_WIDGET_ID, new ImageRichTextWidgetNodeBuilder());
        dxEngine.registerNotificationListener(this);
        mLoadingDialog = new WaitDialog(mContext);
        // 顶部
        mAvailableButton = (TextView) v.findViewById(com.quanoto.R.id.available_button);
        mAvailableButtonIndication = (ImageView) v.findViewById(com.quanoto.R.id.available_button_indication);
        mUnavailableButton = (TextView) v.findViewById(com.quanoto.R.id.unavailable_button);
        mUnavailableButtonIndication = (ImageView) v.findViewById(com.quanoto.R.id.unavailable_button_indication);
        mCouponAvailableLl = v.findViewById(com.quanoto.R.id.coupon_available_ll);
        mCouponUnAvailableLl = v.findViewById(com.quanoto.R.id.coupon_un_available_ll);
        mCouponAvailableLl.setOnClickListener(onTabSwitchClick);
        mCouponUnAvailableLl.setOnClickListener(onTabSwitchClick);
        View mCouponClose = v.findViewById(com.quanoto.R.id.coupon_close);
        // updateSelect(2) returns right after passing cacheInitStatus, so no selection array is
        // built and no loading dialog is shown.
        mCouponClose.setOnClickListener(v1 -> {
            // 恢复初始状态
            updateSelect(2);
        });
        mCouponDiscount = (TextView) v.findViewById(com.quanoto.R.id.coupon_discount);
        // 优惠券列表
        mCouponList = (RecyclerView) v.findViewById(com.quanoto.R.id.coupon_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        mCouponList.setLayoutManager(layoutManager);
        initListAdapter();
        mEmptyView = v.findViewById(com.quanoto.R.id.empty_view_3);
        mEmptyText = (TextView) mEmptyView.findViewById(com.quanoto.R.id.empty_text_2);
        mSubmitCouponBtn = (TextView) v.findViewById(com.quanoto.R.id.submit_coupon_btn);
        // Type 3 sends the same selection array as type 1 but skips the loading dialog.
        mSubmitCouponBtn.setOnClickListener(v1 -> {
            // 确认使用所选优惠
            updateSelect(3);
            TrackHelper.trackAction(getContext(),
                    new UTClickAction().startBuild().buildUTBlock("newlayer_confirm").commit());
        });
    }

    /**
     * Registers the four row types the item builders produce: section titles, plain coupons,
     * divider lines and DX coupons. mDotContext is still null here, because the constructor runs
     * before setData; setData calls setConfig again with the real page.
     */
    private void initListAdapter() {
        mMultiTypeAdapter = new BrickAdapter(new DefaultViewHolderRegistry()
                .register(PayCouponTitleHolder.class)
                .register(PayCouponHolder.class)
                .register(DivideLineHolder.class)
                .register(CouponDXHolder.class));
        mMultiTypeAdapter.setConfig(mDotContext);
        mMultiTypeAdapter.itemListener = new ViewActionListener() {

            @Override
            public void onBindAction(CommViewHolder holder, int position) {
                // Every DX holder gets the same PelriToManager at bind time, so all items share
                // the engine and its handlers.
                if (holder instanceof CouponDXHolder) {
                    ((CouponDXHolder) holder).setPelriToManager(mPelriToManager);
                }
            }

            @Override
            public void onAfterAction(CommViewHolder holder, int position, int size) {

            }
        };
        mCouponList.setAdapter(mMultiTypeAdapter);
    }

    /**
     * Sends exposure events for the confirm button and both tabs each time the view is attached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        TrackHelper.trackAction(getContext(),
                new UTExposureAction().startBuild().buildUTBlock("newlayer_confirm").commit()); // 曝光
        TrackHelper.trackAction(getContext(),
                new UTExposureAction().startBuild().buildUTBlock("newlayer_tab").builderUTPosition("usable").commit()); // 曝光
        TrackHelper.trackAction(getContext(),
                new UTExposureAction().startBuild().buildUTBlock("newlayer_tab").builderUTPosition("unusable").commit()); // 曝光
        // initView already registered this listener, so it is removed first to keep it from being
        // added twice. After a detach, this adds it back.
        mPelriToManager.engine.unRegisterNotificationListener(this);
        mPelriToManager.engine.registerNotificationListener(this);
        // Paired with the unregister in onDetachedFromWindow, so coupon events are handled only
        // while the view is on screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        // 反注册
        mPelriToManager.engine.unRegisterNotificationListener(this);
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    // 切换可用 / 不可用优惠券 tab
    private View.OnClickListener onTabSwitchClick = v -> {
        if (v.getId() == com.quanoto.R.id.coupon_available_ll) {
            TrackHelper.trackAction(getContext(),
                    new UTClickAction().startBuild().buildUTBlock("newlayer_tab").builderUTPosition("usable").commit());
            nowTab = 0;
        } else if (v.getId() == com.quanoto.R.id.coupon_un_available_ll) {
            TrackHelper.trackAction(getContext(),
                    new UTClickAction().startBuild().buildUTBlock("newlayer_tab").builderUTPosition("unusable").commit());
            nowTab = 1;
        }
        update();
        // update replaces the adapter items, so the list returns to the top instead of keeping the
        // old tab's scroll offset.
        mCouponList.scrollToPosition(0); // 回到列表顶部
    };

    // 可用优惠券列表
    private ArrayList<ListItem> buildAvailableListData() {
        // Puts the shop section first and the platform section second, each with a title row. For
        // example, a shop model with two combinations plus three platform coupons gives six rows:
        // title, the one shop DX item, title, then the three coupons.
        ArrayList<ListItem> list = new ArrayList<>();
        // The shop section needs both the built shopDXModel and a non-empty combination list.
        if (shopDXModel != null && couponModel != null && !ListUtils.isEmptyCollection(couponModel.shopCombinationCouponList)) {
            PayCouponTitle shopCouponTitle = new PayCouponTitle("店铺优惠");
            list.add(shopCouponTitle);
            list.add(shopDXModel);
        }
        if (!ListUtils.isEmptyCollection(mCouponDXArray)) {
            PayCouponTitle shopCouponTitle = new PayCouponTitle("平台优惠");
            list.add(shopCouponTitle);
            list.addAll(mCouponDXArray);
        }
        return list;
    }

    // 不可用优惠券列表
    private ArrayList<ListItem> buildUnAvailableListData() {
        // Puts a 12.5dp divider before the unavailable coupons, with no title. For example, four
        // unavailable coupons give five rows.
        ArrayList<ListItem> list = new ArrayList<>();
        // 不可用优惠 增加灰色分割线
        if (!ListUtils.isEmptyCollection(mUnUseCouponDXArray)) {
            DivideLineModel model = new DivideLineModel();
            model.height = DensityUtils.dpToPx(12.5f);
            list.add(model);
            list.addAll(mUnUseCouponDXArray);
        }
        return list;
    }


    // 检测空页
    private boolean checkEmpty(List<CouponDXModel> list) {
        // A true result tells update to skip replacing the adapter items, so the old rows stay in
        // the hidden list.
        if (nowTab == 0) {
            // 可用优惠券空页面
            if (ListUtils.isEmptyCollection(list) && ListUtils.isEmptyCollection(couponModel.shopCombinationCouponList)) {
                mEmptyView.setVisibility(VISIBLE);
                mEmptyText.setText(mContext.getString(com.quanoto.R.string.coupon_view452_text_2));
                mCouponList.setVisibility(View.GONE);
                return true;
            }
        } else {
            // 不可用优惠券空页面
            if (list == null || list.size() <= 0) {
                mEmptyView.setVisibility(VISIBLE);
                mEmptyText.setText(mContext.getString(com.quanoto.R.string.coupon_view452_text_1));
                mCouponList.setVisibility(View.GONE);
                return true;
            }
        }
        mEmptyView.setVisibility(View.GONE);
        mCouponList.setVisibility(VISIBLE);
        return false;
    }

    // 更新优惠券展示
    private void update() {
        if (nowTab == 0) {
            mAvailableButton.getPaint().setFakeBoldText(true);
            mAvailableButtonIndication.setVisibility(View.VISIBLE);

            mUnavailableButton.getPaint().setFakeBoldText(false);
            mUnavailableButtonIndication.setVisibility(View.INVISIBLE);

            //展示可用优惠券
            mCouponDiscount.setVisibility(View.VISIBLE);
            if (!checkEmpty(mCouponDXArray)) {
                ArrayList<ListItem> list = buildAvailableListData();
                mMultiTypeAdapter.replaceItems(list);
            }

        } else {
            mUnavailableButton.getPaint().setFakeBoldText(true);
            mUnavailableButtonIndication.setVisibility(View.VISIBLE);

            mAvailableButton.getPaint().setFakeBoldText(false);
            mAvailableButtonIndication.setVisibility(View.INVISIBLE);

            //展示不可用优惠券
            mCouponDiscount.setVisibility(View.GONE);
            if (!checkEmpty(mUnUseCouponDXArray)) {
                ArrayList<ListItem> list = buildUnAvailableListData();
                mMultiTypeAdapter.replaceItems(list);
            }
        }
        // Changing the paint's fake-bold flag does not redraw the text by itself, so both tabs are
        // invalidated.
        mAvailableButton.invalidate();
        mUnavailableButton.invalidate();
    }

    // 按couponId查找可用优惠券
    private CouponModel454 findCouponByCouponId(String couponId) {
        // A linear scan that returns the first match, or null when none matches. TextUtils.equals
        // treats two nulls as equal.
        for (CouponModel454 model : availableList) {
            if (TextUtils.equals(couponId, model.getCouponId())) {
                return model;
            }
        }
        return null;
    }

    // 更新可用优惠券ListItems
    private void updateCouponDXModel() {
        // 优惠 -> 数据模型构建
        mCouponDXArray = new ArrayList<>();
        if (couponDXTemplate == null) {
            return;
        }
        for (CouponModel454 model : availableList) {
            model.setBizType(3);
            JSONObject object = (JSONObject) JSON.toJSON(model);
            object.put("template", couponDXTemplate);
            mCouponDXArray.add(new CouponDXModel(object, TrackUtils.parseTemplateItem(object)));
            // The loop does not break, so the last flagged coupon wins. If none is flagged,
            // selectCoupon keeps its earlier value.
            if (model.getHasSelected()) {
                selectCoupon = model;
            }
        }
        if (mCouponDXArray.size() > 0) {
            // Every item shares couponDXTemplate, so downloading the first item's template covers
            // the whole list.
            mPelriToManager.downloadTemplate(mCouponDXArray.get(0).getTemplate());
        }

        // 不可用优惠
        mUnUseCouponDXArray = new ArrayList<>();
        // Unavailable coupons reuse the available-coupon template and never affect selectCoupon.
        for (CouponModel454 model : couponModel.unavailableCouponList) {
            model.setBizType(3);
            JSONObject object = (JSONObject) JSON.toJSON(model);
            object.put("template", couponDXTemplate);
            mUnUseCouponDXArray.add(new CouponDXModel(object, TrackUtils.parseTemplateItem(object)));
        }
        //dx模板只拉取列表中第一个
        if (mUnUseCouponDXArray.size() > 0) {
            mPelriToManager.downloadTemplate(mUnUseCouponDXArray.get(0).getTemplate());
        }
    }

    // 更新跨店铺合并优惠券DXModel
    private void updateShopDXModel() {
        // Cleared first, so a null shop template leaves the shop section out of the available
        // list.
        shopDXModel = null;
        if (shopDXTemplate == null) {
            return;
        }
        JSONObject object = new JSONObject();
        object.put("template", shopDXTemplate);
        object.put("shopCombinationCouponList", couponModel.shopCombinationCouponList);
        shopDXModel = new CouponDXModel(object, TrackUtils.parseTemplateItem(object));
        mPelriToManager.downloadTemplate(shopDXModel.getTemplate());

        // 找出选中的跨店优惠的index
        int length = couponModel.shopCombinationCouponList.size();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = couponModel.shopCombinationCouponList.getJSONObject(i);
            if (jsonObject.getBoolean("choose")) {
                selectShopIndex = i;
                break;
            }
        }
    }

    // DX通知，更新DX
    @Override
    public void onNotificationListener(DXNotificationResult dxNotificationResult) {
        update();
    }

    /**
     * 刷新Data数据
     */
    private void initData() {
        updateShopDXModel();
        updateCouponDXModel();

        // 设置标题
        mAvailableButton.setText(availableCouponTitle);
        mUnavailableButton.setText(unavailableCouponTitle);
        // 刷新UI
        update();
        mMultiTypeAdapter.notifyDataChanged();
    }

    /**
     * Resets both selections before the models are rebuilt, so only the flags in the new data
     * decide what is selected.
     */
    public void setData(TrackablePage context,
                        JSONObject shopDXTemplate, JSONObject couponDXTemplate, CouponModelNew model) {
        mDotContext = context;
        mMultiTypeAdapter.setConfig(mDotContext);
        couponModel = model;
        selectCoupon = null;
        selectShopIndex = -1;
        availableList = getAvailableList(model);
        this.shopDXTemplate = shopDXTemplate;
        this.couponDXTemplate = couponDXTemplate;

        availableCouponTitle = TextUtils.isEmpty(couponModel.availableCouponTitle) ? mContext.getString(com.quanoto.R.string.available_coupon_title) : couponModel.availableCouponTitle;
        unavailableCouponTitle = TextUtils.isEmpty(couponModel.unavailableCouponTitle) ? mContext.getString(com.quanoto.R.string.unavailable_coupon_title) : couponModel.unavailableCouponTitle;
        // For example, couponCount 2 and saveSumString "15" show "已选2张优惠券，共省" followed by "15元" in
        // red.
        OrderViewHelper.setHtmlText(mCouponDiscount,
                "已选" + model.couponCount + "张优惠券，共省" + "<font color='#FF0000'>" + model.saveSumString + "元</font>");
        initData();
        // Fresh data ends the wait started by updateSelect(1) before its 15-second timeout.
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    // 更新
    public void updateSelect(int type) {
        if (mCouponSelectCallback != null) {
            if (type == 2) {
                mCouponSelectCallback.accept(cacheInitStatus, 2);
                return;
            } else if (type == 1) {
                mLoadingDialog.show();
                // A fallback that dismisses the dialog after 15 seconds if setData has not already
                // done so. The cast requires the view's context to implement LifecycleContext.
                DelayedTask task = new DelayedTask(() -> {
                    if (mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                }, (LifecycleContext) mContext);
                TaskExecutor.getInstance().postDelayed(task, 15000L);
            }

            // Shop entries come first, one per paramList item of the chosen combination, then one
            // entry for the platform coupon. Each entry is {"hasSelected": true, "param": ...}.
            // For example, a combination with two params plus a platform coupon gives three
            // entries.
            JSONArray temp = new JSONArray();
            if (selectShopIndex != -1) {
                JSONArray shopTemp = new JSONArray();
                if (ListUtils.isNotEmpty(couponModel.shopCombinationCouponList)) {
                    JSONArray paramList = couponModel.shopCombinationCouponList.getJSONObject(selectShopIndex).getJSONArray("paramList");
                    for (int i = 0, length = paramList.size(); i < length; i++) {
                        JSONObject item = new JSONObject();
                        item.put("hasSelected", true);
                        item.put("param", paramList.getJSONObject(i));
                        shopTemp.add(item);
                    }
                    temp.addAll(shopTemp);
                }
            }
            if (selectCoupon != null) {
                JSONObject item = new JSONObject();
                item.put("hasSelected", true);
                item.put("param", selectCoupon.getParam());
                temp.add(item);
            }
            mCouponSelectCallback.accept(temp, type);
        }

    }

    // 获取可用优惠券平台列表
    private ArrayList<CouponModel454> getAvailableList(CouponModelNew couponModel) {
        // Concatenates each group's coupons in group order. For example, groups of two and three
        // coupons give a list of five.
        ArrayList<CouponModel454> availableList = new ArrayList<>();
        for (SuitableCouponModel454 sm : couponModel.suitableCouponViewList) {
            availableList.addAll(sm.couponViewList);
        }
        return availableList;
    }

    /**
     * Until this is set, close, confirm and coupon taps report nothing.
     */
    public void setmCouponSelectCallback(JsonArrayConsumer mCouponSelectCallback) {
        this.mCouponSelectCallback = mCouponSelectCallback;
    }

    // 选择优惠券事件：点击优惠券
    public void onEventMainThread(final ChooseCouponEvent event) {
        if (event == null) {
            return;
        }
        if (event.getActionType() == 1) {
            CouponModel454 model = findCouponByCouponId(event.getCouponId());
            // An unknown coupon id skips the flag changes but still rebuilds, redraws and reports.
            if (model != null) {
                if (event.getChoose()) {
                    // The previous coupon is cleared first, so at most one platform coupon stays
                    // flagged.
                    if (selectCoupon != null) {
                        selectCoupon.setHasSelected(false);
                    }
                    model.setHasSelected(true);
                    selectCoupon = model;
                } else {
                    model.setHasSelected(false);
                    selectCoupon = null;
                }
            }
            updateCouponDXModel();
        } else {
            // 跨店优惠
            if (event.getChoose()) {
                // Clearing the old entry's flag keeps at most one combination chosen, so the scan
                // in updateShopDXModel finds the new index.
                if (selectShopIndex != -1) {
                    JSONObject item = couponModel.shopCombinationCouponList.getJSONObject(selectShopIndex);
                    item.put("choose", false);
                }
                JSONObject item = couponModel.shopCombinationCouponList.getJSONObject(event.getIndex());
                item.put("choose", true);
                selectShopIndex = event.getIndex();
            } else {
                JSONObject item = couponModel.shopCombinationCouponList.getJSONObject(event.getIndex());
                item.put("choose", false);
                // Reset here because updateShopDXModel will find no chosen entry and would
                // otherwise keep the old index.
                selectShopIndex = -1;
            }
            updateShopDXModel();
        }
        update();
        // 通知选择结果
        updateSelect(1);
    }

}
