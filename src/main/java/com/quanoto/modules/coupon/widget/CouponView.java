/*
 * Hosts a two-tab coupon picker in one RecyclerView driven by a MultiTypeAdapter: one tab lists
 * usable coupons grouped under collapsible titles, the other lists unusable ones. setDate stores
 * the data and runs initData, which builds the grouped list, a per-group map and the preselected
 * coupons, then renders the current tab and seeds the selection. Adapter callbacks route coupon
 * taps to addSelect or removeSelect, which keep at most one coupon per category in selectionMap
 * and update the group title's price. They route title taps to expanding or collapsing a group.
 * updateSelect reads the selection back out and hands it to the registered callback.
 */
package com.quanoto.modules.coupon.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.adapter.comm.ActionCallback;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import app.ui.corner.ListItem;
import com.quanoto.modules.coupon.CouponTypeUtil;
import com.quanoto.modules.coupon.holder.CouponItemModel;
import com.quanoto.modules.coupon.holder.CouponTitleModel;
import com.quanoto.modules.coupon.model.Coupon;
import com.quanoto.modules.coupon.model.PayCouponTitle;
import com.quanoto.modules.coupon.model.SuitableCouponModel;
import com.quanoto.modules.pay.PayDotHelper;
import com.quanoto.modules.statistics.DotPageSource;
import com.quanoto.modules.statistics.StatisticsTracker;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.TrackUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponView extends RelativeLayout {

    /**
     * Written into Coupon.type by initData: 1 for coupons from the suitable groups, 2 for coupons
     * in the unusable list.
     */
    public static final int COUPON_CAN_USE = 1;
    public static final int COUPON_CANT_USE = 2;

    private TextView mAvailableButton;
    private TextView mUnavailableButton;
    private Context mContext;
    private RecyclerView mCouponList;
    private View mEmptyView;
    private TextView mEmptyText;
    private LinearLayoutManager mLayoutManager;
    private Button mSubmitCouponBtn;
    private MultiTypeAdapter mMultiTypeAdapter;
    /**
     * Keyed by CouponTypeUtil.getCouponCategory of a coupon's couponType. It holds the one
     * selected coupon per category, which getSelection reads back.
     */
    private SparseArray<Coupon> selectionMap;

    /**
     * Replaced by initData with the preselected coupons and by updateSelect with getSelection's
     * result. getSelectedArray may append a placeholder to it.
     */
    private List<Coupon> mSelectedArray = new ArrayList<>();

    private CouponSelectCallback mCouponSelectCallback;
    private List<Coupon> mCouponArray;
    private List<Coupon> mUnUseCouponArray;
    private List<SuitableCouponModel> mSuitableCouponArray;

    private boolean selectNoCoupon = false;
    /**
     * Maps a group type to that group's coupon list, using the same list objects taken from the
     * model. It is used to expand and collapse groups and to find positions for tracking.
     */
    private SparseArray<List<Coupon>> mSuitableCouponMap;
    /**
     * Adapter data for the usable tab: each group title, followed by its coupons only while the
     * group is expanded.
     */
    private List<ListItem> mNewCouponArray;

    public CouponView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public CouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public CouponView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    public void initView() {
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        View view = LayoutInflater.from(mContext).inflate(R.layout.am7, this);
        mAvailableButton = (TextView) view.findViewById(R.id.e0a);
        mUnavailableButton = (TextView) view.findViewById(R.id.e0b);
        mAvailableButton.setOnClickListener(onTabSwitchClick);
        mUnavailableButton.setOnClickListener(onTabSwitchClick);

        View btnSubmit = view.findViewById(R.id.e0c);
        // Reports the current selection with isSubmit true, without the tracking done by the other
        // confirm button.
        btnSubmit.setOnClickListener((View v) -> {
            updateSelect(true);
        });

        selectionMap = new SparseArray<>();
        mCouponList = (RecyclerView) view.findViewById(R.id.e0e);
        mLayoutManager = new LinearLayoutManager(mContext);
        mCouponList.setLayoutManager(mLayoutManager);
        initListAdapter();
        mEmptyView = view.findViewById(R.id.e0f);
        mEmptyText = (TextView) mEmptyView.findViewById(R.id.e0g);

        mSubmitCouponBtn = (Button) view.findViewById(R.id.e0h);
        // Reports the selection with isSubmit false, then sends a click action. Depending on the
        // current page name it also sends a page-specific event; unmatched pages send only the
        // click action.
        mSubmitCouponBtn.setOnClickListener((View v) -> {
            updateSelect(false);
            TrackUtils.sendAction(getContext(), new ClickAction().startBuild().buildActionType("点击确认").buildZone("优惠券浮层").commit());
            if (StatisticsTracker.getCurrentPage().equals("首页")) {
                track(true, "确认", "首页");
            }
            if (StatisticsTracker.getCurrentPage().equals("商品详情页")) {
                track(false, "确认", null);
            }
            if (StatisticsTracker.getCurrentPage().equals("购物车购买")) {
                StatisticsTracker.trackEvent("购物车购买", "优惠券浮层", "确认", null);
            }
            if (StatisticsTracker.getCurrentPage().equals("首页评价")) {
                track(true, "确认", "首页评价");
            }
            if (StatisticsTracker.getCurrentPage().equals("商品评价")) {
                track(true, "确认", "商品评价");
            }
        });
    }

    private void initListAdapter() {
        mMultiTypeAdapter = new MultiTypeAdapter(new HolderTypeRegistry()
                .register(CouponTitleModel.class)
                .register(CouponItemModel.class));
        // At construction mDotContext is still null. setDate assigns it to the adapter again once
        // it is known.
        mMultiTypeAdapter.mDotContext = mDotContext;
        mMultiTypeAdapter.actionCallback = new ActionCallback() {
            @Override
            public final void onBindAction(BaseViewHolder item, int action) {

            }

            @Override
            public final void onAfterAction(BaseViewHolder item, int action, int banckBizType) {
                if (item instanceof CouponItemModel) {
                    Coupon coupon = ((CouponItemModel) item).getT();
                    if (2 == banckBizType) {//设置不选
                        removeSelect(coupon);
                    } else if (1 == banckBizType) {//设置选中
                        BaseAction.ActionBuilder builder = new ClickAction().startBuild();
                        if (coupon.groupType == 0) {
                            builder.buildActionType("商品券切换").buildZone("商品券区域");
                        } else if (coupon.groupType == 1) {
                            builder.buildActionType("运费券切换").buildZone("运费券区域");
                        } else if (coupon.groupType == 2) {
                            builder.buildActionType("税费券切换").buildZone("税费券区域");
                        }
                        List<Coupon> commonCouponList = mSuitableCouponMap.get(coupon.groupType, new ArrayList<>());
                        // The tracked position is 1-based within the coupon's group. A coupon not
                        // found gives indexOf -1, so position 0 is sent.
                        int pisition = commonCouponList.indexOf(coupon);
                        TrackUtils.sendAction(getContext(), builder.buildPosition(String.valueOf(pisition + 1))
                                .commit());
                        addSelect(coupon);
                    }
                    // Any select or deselect marks the view as changed until updateSelect runs,
                    // and the refresh redraws the rows so their choose states update.
                    needUpdate = true;
                    mMultiTypeAdapter.notifyDataChanged();
                } else if (item instanceof CouponTitleModel) {
                    // position ends as the index just after the matching title, which is the
                    // insertion point for its coupons; for example, a title at index 3 gives 4. It
                    // stays -1 when the title is not in the list, and then nothing changes.
                    int position = -1;
                    PayCouponTitle couponTitle = ((CouponTitleModel) item).getT();
                    for (int i = 0; i < mNewCouponArray.size(); i++) {
                        ListItem adapterItem = mNewCouponArray.get(i);
                        if (adapterItem instanceof PayCouponTitle && couponTitle.equals(adapterItem)) {
                            position = i + 1;
                            break;
                        }
                    }

                    if (position > 0) {
                        if (banckBizType == 0) {//添加item
                            List<Coupon> commonCouponList = mSuitableCouponMap.get(couponTitle.getType(), new ArrayList<>());
                            // Inserts the group's coupons right below its title, then reloads the
                            // adapter and sends the group's appearance event.
                            mNewCouponArray.addAll(position, commonCouponList);
                            mMultiTypeAdapter.loadData(mNewCouponArray);
                            couponGroupResponseDot(couponTitle.getType());
                        } else if (banckBizType == 1) {//移除item
                            List<Coupon> commonCouponList = mSuitableCouponMap.get(couponTitle.getType(), new ArrayList<>());
                            // removeAll drops every occurrence of the group's coupons, matched by
                            // equals, and leaves the title in place.
                            mNewCouponArray.removeAll(commonCouponList);
                            mMultiTypeAdapter.loadData(mNewCouponArray);
                        }
                    }
                }
            }
        };
        mCouponList.setAdapter(mMultiTypeAdapter);
    }

    private void addSelect(Coupon coupon) {
        // Only one coupon per category can be selected. The previous holder of this category is
        // unmarked before the new coupon replaces it in selectionMap.
        int couponType = CouponTypeUtil.getCouponCategory(coupon.couponType);
        Coupon selection = selectionMap.get(couponType, null);
        if (null != selection) {
            selection.isChoose = false;
        }

        // Updates only the first title whose type equals the coupon's group, showing the coupon's
        // formatted orderUsableAmount as that group's price.
        for (ListItem item : mNewCouponArray) {
            if (item instanceof PayCouponTitle && ((PayCouponTitle) item).getType() == coupon.groupType) {
                ((PayCouponTitle) item).setPrice(StringUtils.formatAmount(coupon.orderUsableAmount));
                break;
            }
        }
        selectionMap.put(couponType, coupon);
    }

    /**
     * Clears the group title's price and drops the coupon's whole category from selectionMap,
     * whichever coupon currently holds it.
     */
    private void removeSelect(Coupon coupon) {
        for (ListItem item : mNewCouponArray) {
            if (item instanceof PayCouponTitle && ((PayCouponTitle) item).getType() == coupon.groupType) {
                ((PayCouponTitle) item).setPrice("");
                break;
            }
        }
        selectionMap.delete(CouponTypeUtil.getCouponCategory(coupon.couponType));
    }

    private int nowTab = 0;
    private boolean needUpdate = false;

    /**
     * Sets the tab from the clicked id, redraws it and scrolls the list back to the top.
     */
    private OnClickListener onTabSwitchClick = (v) -> {
        switch (v.getId()) {
            case R.id.e0b:
                PayDotHelper.dotCouponView(this.mDotContext, 1);
                nowTab = 1;
                break;
            case R.id.e0a:
                PayDotHelper.dotCouponView(this.mDotContext, 0);
                nowTab = 0;
                break;
        }
        update();
        mCouponList.scrollToPosition(0);
    };

    /**
     * For null or empty data, returns true, shows the empty view with the current tab's message
     * and hides the list. Otherwise it shows the list and returns false.
     */
    private boolean checkEmpty(List<Coupon> dataArray) {
        boolean empty = false;
        if (dataArray == null || dataArray.size() <= 0) {
            empty = true;
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyText.setText(mContext.getString(nowTab == 0 ? R.string.oe : R.string.od));
            mCouponList.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mCouponList.setVisibility(View.VISIBLE);
        }
        return empty;
    }

    private void update() {
        // Highlights the active tab at 17sp, bold, in one color, and dims the other at 14sp,
        // regular.
        if (nowTab == 0) {
            TrackUtils.sendAction(getContext(), new ResponseAction().startBuild().buildActionType("可用优惠券出现").buildZone("可用优惠券").commit());

            mAvailableButton.setTextSize(17);
            mAvailableButton.setTextColor(ContextCompat.getColor(mContext, R.color.nv));
            mAvailableButton.getPaint().setFakeBoldText(true);
            mUnavailableButton.setTextSize(14);
            mUnavailableButton.setTextColor(ContextCompat.getColor(mContext, R.color.nr));
            mUnavailableButton.getPaint().setFakeBoldText(false);

            // Emptiness is judged on the flat coupon list, but the grouped list with titles is
            // what gets loaded, so coupons in collapsed groups still count as present.
            if (!checkEmpty(mCouponArray)) {
                mMultiTypeAdapter.loadData(mNewCouponArray);
            }
        } else {
            TrackUtils.sendAction(getContext(), new ResponseAction().startBuild().buildActionType("不可用优惠券出现").buildZone("不可用优惠券").commit());

            mUnavailableButton.setTextSize(17);
            mUnavailableButton.setTextColor(ContextCompat.getColor(mContext, R.color.nv));
            mUnavailableButton.getPaint().setFakeBoldText(true);
            mAvailableButton.setTextSize(14);
            mAvailableButton.setTextColor(ContextCompat.getColor(mContext, R.color.nr));
            mAvailableButton.getPaint().setFakeBoldText(false);

            if (!checkEmpty(mUnUseCouponArray)) {
                mMultiTypeAdapter.loadData(mUnUseCouponArray);
            }
        }
    }

    /**
     * Sets the tracking context and the unusable and grouped lists, then rebuilds everything in
     * initData. couponArray is not stored; the usable list is derived from the grouped models.
     */
    public void setDate(DotPageSource mDotContext, List<Coupon> couponArray, List<Coupon> unUseCouponArray, List<SuitableCouponModel> mSuitableCouponArray) {
        this.mDotContext = mDotContext;
        mMultiTypeAdapter.mDotContext = mDotContext;
        this.mUnUseCouponArray = unUseCouponArray;
        this.mSuitableCouponArray = mSuitableCouponArray;

        initData();
    }

    private void couponGroupResponseDot(int type) {
        BaseAction.ActionBuilder builder = new ResponseAction().startBuild();
        if (type == 0) {
            builder.buildActionType("商品券出现").buildZone("商品券区域");
        } else if (type == 1) {
            builder.buildActionType("运费券出现").buildZone("运费券区域");
        } else if (type == 2) {
            builder.buildActionType("税费券出现").buildZone("税费券区域");
        }
        TrackUtils.sendAction(getContext(), builder.commit());
    }

    private DotPageSource mDotContext;

    private void initData() {
        // Every list and map is replaced, so a repeated setDate drops the earlier data and
        // positions.
        mNewCouponArray = new ArrayList<>();
        mSelectedArray = new ArrayList<>();
        mSuitableCouponMap = new SparseArray<>();
        mCouponArray = new ArrayList<>();
        if (!CollectionUtils.isEmpty(mSuitableCouponArray)) {
            for (SuitableCouponModel couponModel : mSuitableCouponArray) {
                PayCouponTitle couponTitle = new PayCouponTitle(couponModel.couponType, 0, couponModel.couponTypeName, "");
                // Only the group with couponType 0 starts expanded; other groups show just their
                // title until tapped.
                if (couponModel.couponType == 0) {
                    couponTitle.setExpand(1);
                }

                // Groups with no coupons are skipped entirely: they get no title, no map entry and
                // no count.
                if (!CollectionUtils.isEmpty(couponModel.couponViewList)) {
                    // A title row is added only for a named group, but that group's coupons are
                    // still counted and mapped.
                    if (!TextUtils.isEmpty(couponModel.couponTypeName)) {
                        mNewCouponArray.add(couponTitle);
                    }
                    if (couponTitle.getExpand() == 1) {
                        couponGroupResponseDot(couponTitle.getType());
                    }
                    for (Coupon coupon : couponModel.couponViewList) {
                        coupon.type = COUPON_CAN_USE;
                        coupon.groupType = couponModel.couponType;
                        // Coupons that arrive already chosen become the initial selection, and the
                        // last such coupon in a group sets that group title's price.
                        if (coupon.isChoose) {
                            mSelectedArray.add(coupon);
                            couponTitle.setPrice(StringUtils.formatAmount(coupon.orderUsableAmount));
                        }
                        mCouponArray.add(coupon);

                        if (couponTitle.getExpand() == 1) {
                            mNewCouponArray.add(coupon);
                        }
                    }
                    mSuitableCouponMap.put(couponModel.couponType, couponModel.couponViewList);
                }
            }
        }

        // The count covers all usable coupons, including those in collapsed groups.
        mAvailableButton.setText(mContext.getString(R.string.nw) + " (" + mCouponArray.size() + ")");

        // A null unusable list becomes an empty one so the later tab and emptiness checks work. In
        // that case the unusable tab label keeps its existing text.
        if (mUnUseCouponArray == null) {
            mUnUseCouponArray = new ArrayList<>();
        } else {
            mUnavailableButton.setText(mContext.getString(R.string.ny) + " (" + mUnUseCouponArray.size() + ")");
            for (Coupon coupon : mUnUseCouponArray) {
                coupon.type = COUPON_CANT_USE;
            }
        }
        // The order matters: update loads the rows, then setSelect rebuilds selectionMap from the
        // preselected coupons and sets the title prices, and the final notify redraws the rows
        // with those prices.
        update();
        setSelect(mSelectedArray);
        mMultiTypeAdapter.notifyDataChanged();

    }

    /**
     * Collects the selected coupons in the fixed category order 1, 2, 3. Entries under any other
     * category key are not returned.
     */
    public List<Coupon> getSelection() {
        List<Coupon> list = new ArrayList<>();
        if (null != selectionMap.get(1, null)) {
            list.add(selectionMap.get(1));
        }

        if (null != selectionMap.get(2, null)) {
            list.add(selectionMap.get(2));
        }

        if (null != selectionMap.get(3, null)) {
            list.add(selectionMap.get(3));
        }

        return list;
    }

    public List<Coupon> getSelectedArray() {
        // When coupons were available but none was chosen, a single placeholder with id NO_COUPON
        // is appended. Once it is added the list is no longer empty, so repeated calls don't add
        // another.
        if (selectNoCoupon && mSelectedArray.size() == 0) {
            Coupon cp = new Coupon();
            cp.setCouponId("NO_COUPON");
            mSelectedArray.add(cp);
        }

        return mSelectedArray;
    }

    private static final int INDEX = 2;


    public void updateSelect(boolean isSubmit) {
        needUpdate = false;
        mSelectedArray = getSelection();
        // selectNoCoupon is recomputed on each call. It is true only if usable coupons exist and
        // none is selected.
        selectNoCoupon = mCouponArray.size() > 0 && mSelectedArray.size() == 0;
        if (mCouponSelectCallback != null) {
            mCouponSelectCallback.onSelect(getSelectedArray(), isSubmit);
        }
    }

    public interface CouponSelectCallback {
        public void onSelect(List<Coupon> selectedArray, boolean isSubmit);
    }

    public void setSelect(List<Coupon> selectedArray) {
        // Clears the map first so it reflects exactly the given list. For coupons that share a
        // category, the last one wins.
        selectionMap.clear();
        for (Coupon coupon : selectedArray) {
            addSelect(coupon);
        }
    }

    public void setmCouponSelectCallback(CouponSelectCallback couponSelectCallback) {
        this.mCouponSelectCallback = couponSelectCallback;
    }

    /**
     * True after a coupon was selected or deselected in the list since the last updateSelect.
     */
    public boolean isNeedUpdate() {
        return needUpdate;
    }

    /**
     * Sends a buy-now event with the current goods. The page parameter is included only when
     * removePage is true; otherwise page is ignored.
     */
    public void track(boolean removePage, String action, String page) {
        Map<String, String> params = new HashMap<>();
        params.put("商品", StatisticsTracker.getCurrentGoods());
        if (removePage) {
            params.put("页面", page);
        }
        StatisticsTracker.trackEvent("立即购买", "优惠券浮层", action, params);
    }
}
