/*
 * Shows a two-tab coupon picker: an available tab filled from grouped suitable coupons and an
 * unavailable tab filled from a separate list, both drawn by one shared adapter. setDate stores
 * the inputs and calls initData, which flattens the groups, counts each tab in its label, shows
 * the current tab and restores preselected coupons through setSelect. Taps in the list pass
 * through the adapter listener into addSelect or removeSelect, which keep selectionMap and the
 * savings total in step. A confirm tap then calls updateSelect, which builds the result list and
 * hands it to the registered callback.
 */
package com.quanoto.coupon.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.coupon.holder.PayCouponHolder;
import com.quanoto.coupon.model.Coupon;
import com.quanoto.coupon.model.PayCouponTitle;
import com.quanoto.modules.coupon.model.SuitableCouponModel;
import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry;
import com.quanoto.modules.brick.adapter.comm.ViewActionListener;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import app.util.StringHelper;
import app.util2.ListUtils;
import app.ui.corner.ListItem;
import app.coupon.CouponUtils;
import fragment.TrackablePage;
import res.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponView extends RelativeLayout {
    private Context mContext;
    /**
     * Coupons already marked chosen when data arrives; updateSelect later replaces this list with
     * the confirmed selection.
     */
    private List<Coupon> mSelectedArray = new ArrayList<>();
    private List<Coupon> mUnUseCouponArray;
    private List<SuitableCouponModel> mSuitableCouponArray;
    /**
     * Maps each group's couponType to that group's coupon list, used to find a tapped coupon's
     * 1-based position for tracking.
     */
    private SparseArray<List<Coupon>> mSuitableCouponMap;
    private List<Coupon> mCouponArray;
    private List<ListItem> mNewCouponArray;
    private boolean selectNoCoupon = false;
    private TextView mAvailableButton;
    private TextView mUnavailableButton;
    private TextView mEmptyText;
    /**
     * 0 means the available tab is shown, 1 the unavailable tab.
     */
    private int nowTab = 0;
    private RecyclerView mCouponList;
    private BrickAdapter mMultiTypeAdapter;
    private LinearLayoutManager mLayoutManager;
    private View mEmptyView;
    private View mSubmitCouponBtn;
    private TextView mSubmitTot;
    /**
     * Keyed by CouponUtils.mapCouponType, so it holds at most one selected coupon per mapped type.
     */
    private SparseArray<Coupon> selectionMap;
    public String availableCouponTitle;
    public String unavailableCouponTitle;
    /**
     * Set by any list action and cleared by updateSelect, so callers can tell whether the user
     * changed something without confirming.
     */
    private boolean needUpdate = false;
    private CouponSelectCallback mCouponSelectCallback;
    private TrackablePage mDotContext;

    public CouponView(Context context) {
        super(context);
        // mContext must be set before initView, because initView inflates the layout and builds
        // the list through it.
        mContext = context;
        initView();
    }

    @SuppressWarnings("unused")
    public CouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    @SuppressWarnings("unused")
    public CouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void addSelect(Coupon coupon) {
        // Adding a coupon whose mapped type already has a selection replaces it, and the old
        // coupon's isChoose flag is cleared.
        int couponType = CouponUtils.mapCouponType(coupon.couponType);
        Coupon couponUnSelect = selectionMap.get(couponType, null);
        if (couponUnSelect != null) {
            couponUnSelect.isChoose = false;
        }
        // Only the first PayCouponTitle whose type equals the coupon's groupType is updated, with
        // the amount formatted to two decimals.
        for (ListItem item : mNewCouponArray) {
            if (!(item instanceof PayCouponTitle)) {
                continue;
            }
            PayCouponTitle title = (PayCouponTitle) item;
            if (title.getType() == coupon.groupType) {
                title.setPrice(StringHelper.formatTwoDecimalUs(coupon.orderUsableAmount));
                break;
            }
        }
        selectionMap.put(couponType, coupon);
        handleDiscounts();
    }

    /**
     * 判断是否为空
     */
    private boolean checkEmpty(List<Coupon> couponArray) {
        // A null list counts as empty; tab 0 and tab 1 each show their own empty-state string
        // resource.
        if (couponArray == null || couponArray.size() <= 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyText.setText(mContext.getString(nowTab == 0 ? R.string.e2 : R.string.e1));
            mCouponList.setVisibility(View.GONE);
            return true;
        } else {
            mEmptyView.setVisibility(View.GONE);
            mCouponList.setVisibility(View.VISIBLE);
            return false;
        }
    }

    private void handleDiscounts() {
        // Sums orderUsableAmount over every entry in selectionMap; for example, selections of 5.0
        // and 3.5 give 8.5, which is formatted and shown in the submit total view.
        double discounts = 0;
        for (int i = 0; i < selectionMap.size(); i++) {
            Coupon coupon = selectionMap.valueAt(i);
            discounts += coupon.orderUsableAmount;
        }
        mSubmitTot.setVisibility(VISIBLE);
        mSubmitTot.setText("(共省¥" + StringHelper.formatDecimalLocale(discounts) + ")");
    }

    private void initData() {
        // Every list is rebuilt here, so calling setDate again discards earlier groups and
        // selections.
        mNewCouponArray = new ArrayList<>();
        mSelectedArray = new ArrayList<>();
        mSuitableCouponMap = new SparseArray<>();
        mCouponArray = new ArrayList<>();
        if (!ListUtils.isEmptyCollection(mSuitableCouponArray)) {
            for (SuitableCouponModel coupon : mSuitableCouponArray) {
                if (!ListUtils.isEmptyCollection(coupon.couponViewList)) {
                    for (Coupon couponModel : coupon.couponViewList) {
                        // Marks each available coupon with type 1 and copies its group's
                        // couponType into groupType, which the title lookups and tracking later
                        // match on.
                        couponModel.type = 1;
                        couponModel.groupType = coupon.couponType;
                        if (couponModel.isChoose) {
                            mSelectedArray.add(couponModel);
                        }
                        mCouponArray.add(couponModel);
                        mNewCouponArray.add(couponModel);
                    }
                    mSuitableCouponMap.put(coupon.couponType, coupon.couponViewList);
                }
            }
        }
        // For example, a title "Available" with three coupons across all groups gives "Available
        // (3)".
        mAvailableButton.setText(availableCouponTitle + " (" + mCouponArray.size() + ")");
        // A null unavailable list becomes empty so update and checkEmpty can use it; in that case
        // the unavailable label text is left as it was.
        if (mUnUseCouponArray == null) {
            mUnUseCouponArray = new ArrayList<>();
        } else {
            mUnavailableButton.setText(unavailableCouponTitle + " (" + mUnUseCouponArray.size() + ")");
            for (Coupon c : mUnUseCouponArray) {
                c.type = 2;
            }
        }
        // update shows the current tab first, then setSelect restores preselected coupons, and the
        // final notify redraws any title prices that setSelect changed.
        update();
        setSelect(mSelectedArray);
        mMultiTypeAdapter.notifyDataChanged();
    }

    private void initListAdapter() {
        mMultiTypeAdapter = new BrickAdapter(new DefaultViewHolderRegistry().register(PayCouponHolder.class));
        // mDotContext is still null when this runs from the constructor; setDate sets the config
        // again once a page is known.
        mMultiTypeAdapter.setConfig(mDotContext);
        mMultiTypeAdapter.itemListener = new ViewActionListener() {
            @Override
            public void onBindAction(CommViewHolder holder, int position) {
            }

            @Override
            public void onAfterAction(CommViewHolder holder, int position, int action) {
                if (holder instanceof PayCouponHolder) {
                    Coupon item = ((PayCouponHolder) holder).getT();
                    // Action 2 deselects and action 1 selects; any other action changes no
                    // selection but is still tracked and still marks the view as needing an
                    // update.
                    if (2 == action) {
                        removeSelect(item);
                    } else if (1 == action) {
                        addSelect(item);
                    }
                    BaseAction.ActionBuilder builder = new UTClickAction().startBuild();
                    if (item.groupType == 0) {
                        builder.buildUTBlock("gift_certificate_area");
                    } else if (item.groupType == 1) {
                        builder.buildUTBlock("freight_coupon_area");
                    } else if (item.groupType == 2) {
                        builder.buildUTBlock("tax_coupon_area");
                    }
                    // Position is 1-based within the coupon's group; if the group is not in the
                    // map or the coupon is not in its list, indexOf gives -1 and the tracked
                    // position is "0".
                    List<Coupon> list = mSuitableCouponMap.get(item.groupType, new ArrayList<Coupon>());
                    TrackHelper.trackAction(getContext(), builder.
                            builderUTPosition(String.valueOf(list.indexOf(item) + 1)).commit());
                    needUpdate = true;
                    mMultiTypeAdapter.notifyDataChanged();
                }
            }
        };
        mCouponList.setAdapter(mMultiTypeAdapter);
    }

    private void removeSelect(Coupon coupon) {
        for (ListItem item : mNewCouponArray) {
            if (!(item instanceof PayCouponTitle)) {
                continue;
            }
            PayCouponTitle title = (PayCouponTitle) item;
            if (title.getType() == coupon.groupType) {
                title.setPrice("");
                break;
            }
        }
        // The key is derived the same way as in addSelect, so removal clears whichever coupon
        // holds that mapped type.
        selectionMap.delete(CouponUtils.mapCouponType(coupon.couponType));
        handleDiscounts();
    }

    private OnClickListener onTabSwitchClick = v -> {
        // A click from any other view leaves nowTab unchanged but still refreshes and scrolls to
        // the top.
        if (v.getId() == R.id.ail) {
            nowTab = 0;
        } else if (v.getId() == R.id.aq9) {
            nowTab = 1;
        }
        update();
        mCouponList.scrollToPosition(0);
    };

    private void update() {
        if (nowTab == 0) {
            mAvailableButton.setTextSize(17);
            mAvailableButton.setTextColor(ResourceUtils.getColor(mContext, R.color.r7));
            mAvailableButton.getPaint().setFakeBoldText(true);

            mUnavailableButton.setTextSize(14);
            mUnavailableButton.setTextColor(ResourceUtils.getColor(mContext, R.color.r3));
            mUnavailableButton.getPaint().setFakeBoldText(false);
            // When the chosen tab's list is empty the adapter items are not replaced; the list
            // view is simply hidden.
            if (!checkEmpty(mCouponArray)) {
                mMultiTypeAdapter.replaceItems(mNewCouponArray);
            }
        } else {
            mUnavailableButton.setTextSize(17);
            mUnavailableButton.setTextColor(ResourceUtils.getColor(mContext, R.color.r7));
            mUnavailableButton.getPaint().setFakeBoldText(true);

            mAvailableButton.setTextSize(14);
            mAvailableButton.setTextColor(ResourceUtils.getColor(mContext, R.color.r3));
            mAvailableButton.getPaint().setFakeBoldText(false);
            if (!checkEmpty(mUnUseCouponArray)) {
                mMultiTypeAdapter.replaceItems(mUnUseCouponArray);
            }
        }
    }

    public List<Coupon> getSelectedArray() {
        // When updateSelect decided the user chose no coupon, a placeholder coupon with id
        // NO_COUPON is appended, so callers receive one entry instead of an empty list.
        if (selectNoCoupon && mSelectedArray.size() == 0) {
            Coupon c = new Coupon();
            c.setCouponId("NO_COUPON");
            mSelectedArray.add(c);
        }
        return mSelectedArray;
    }

    public List<Coupon> getSelection() {
        // Returns selections stored under keys 1, 2 and 3, in that order; any coupon stored under
        // another mapped key is left out.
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

    public void initView() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.i6, this);
        mAvailableButton = view.findViewById(R.id.ail);
        mUnavailableButton = view.findViewById(R.id.aq9);
        mAvailableButton.setOnClickListener(onTabSwitchClick);
        mUnavailableButton.setOnClickListener(onTabSwitchClick);
        // This button confirms with isPayPage true, while the submit button below confirms with
        // false.
        view.findViewById(R.id.aij).setOnClickListener(v -> updateSelect(true));
        selectionMap = new SparseArray<>();
        // The list view and its layout manager must be set before initListAdapter, which attaches
        // the adapter to mCouponList.
        mCouponList = view.findViewById(R.id.ai0);
        mLayoutManager = new LinearLayoutManager(mContext);
        mCouponList.setLayoutManager(mLayoutManager);
        initListAdapter();
        mEmptyView = view.findViewById(R.id.aim);
        mEmptyText = mEmptyView.findViewById(R.id.aii);
        mSubmitCouponBtn = view.findViewById(R.id.a_);
        mSubmitTot = view.findViewById(R.id.giw);
        mSubmitCouponBtn.setOnClickListener(v -> {
            updateSelect(false);
            TrackHelper.trackAction(getContext(), new UTClickAction().
                    startBuild().buildUTBlock("coupon_floating_layer").builderUTPosition("ok").commit());
        });
    }

    /**
     * 设置数据
     */
    public void setDate(TrackablePage dotContext, List<Coupon> couponUse, List<Coupon> couponUnUse,
                        List<SuitableCouponModel> mSuitableCouponArray, String availableTitle, String unavailableTitle) {
        // Empty or null titles fall back to string resources; initData must run last because it
        // reads the titles and both lists stored here.
        mDotContext = dotContext;
        mMultiTypeAdapter.setConfig(mDotContext);
        mUnUseCouponArray = couponUnUse;
        this.mSuitableCouponArray = mSuitableCouponArray;
        availableCouponTitle = TextUtils.isEmpty(availableTitle) ? mContext.getString(R.string.dx) : availableTitle;
        unavailableCouponTitle = TextUtils.isEmpty(unavailableTitle) ? mContext.getString(R.string.dy) : unavailableTitle;
        initData();
    }

    public void setmCouponSelectCallback(CouponSelectCallback callback) {
        this.mCouponSelectCallback = callback;
    }

    public void setSelect(List<Coupon> selection) {
        // Clearing first makes the given list replace the whole selection; this walks
        // mNewCouponArray, so setDate must have run before any call.
        selectionMap.clear();
        for (Coupon c : selection) {
            addSelect(c);
        }
    }

    /**
     * 选中优惠券
     */
    public void updateSelect(boolean isPayPage) {
        needUpdate = false;
        // The confirmed selection replaces mSelectedArray and the needUpdate flag is reset.
        mSelectedArray = getSelection();
        // No coupon counts as an explicit choice only when available coupons exist and none is
        // selected.
        if (mCouponArray.size() > 0 && mSelectedArray.size() == 0) {
            selectNoCoupon = true;
        } else {
            selectNoCoupon = false;
        }
        if (mCouponSelectCallback != null) {
            // The second argument is always 2 when called from this view.
            mCouponSelectCallback.onCouponsSelected(getSelectedArray(), 2, isPayPage);
        }
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public interface CouponSelectCallback {
        /**
         * 优惠券的选择结果
         *
         * @param selectCoupons 选中的优惠券
         */
        void onCouponsSelected(List<Coupon> selectCoupons, int type, boolean isInvokedFromPayPage);
    }
}
