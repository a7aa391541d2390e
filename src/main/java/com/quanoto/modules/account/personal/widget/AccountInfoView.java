/*
 * Shows one account as a card for choosing the main account: the name with a type icon and an
 * optional member icon, up to three asset views, a radio button and a reason text. Callers set a
 * type (TYPE_CURRENT or TYPE_BIND) and a listener, and every change of the radio button reports
 * that type with the new state. setData stores the account and fills the views;
 * setCanNotChooseReason reads the stored account, so it must be called after setData to show
 * anything. Tapping an asset view opens its entry's url through ActivityRouter when the count is
 * positive.
 */
package com.quanoto.modules.account.personal.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.ActivityRouter;
import com.quanoto.modules.account.common.util.AccountTypeUtils;
import com.quanoto.modules.account.personal.model.BoundAccount;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AccountInfoView extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public static final int TYPE_CURRENT = 1;
    public static final int TYPE_BIND = 2;
    private TextView tvName;
    /**
     * Stays 0 until setType is called; whatever value is stored is passed to the listener without
     * checking it against the two constants.
     */
    private int mType;
    private TextView tvDesc;
    private RadioButton rbSelect;
    private AccountAssetsView ivOrder;
    private AccountAssetsView ivCoupon;
    private AccountAssetsView ivBean;
    private BoundAccount.AccountBean mData;
    private AccountCheckedListener mCheckedChangeListener;

    static {
        ReportUtil.addClassCallTime(1895123211);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(1381311248);
    }

    public AccountInfoView(Context context) {
        this(context, null);
    }

    public AccountInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AccountInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void setCheckedChangeListener(AccountCheckedListener checkedChangeListener) {
        this.mCheckedChangeListener = checkedChangeListener;
    }

    public void setType(int type) {
        this.mType = type;
    }

    private void init(Context context) {
        inflateViews(context);
        initListener();
    }

    private void inflateViews(Context context) {
        inflate(context, R.layout.view_select_main_account, this);
        setOrientation(VERTICAL);
        setBackgroundColor(0xfff7f7f7);
        tvName = findViewById(R.id.item_select_main_account_name_tv);
        rbSelect = findViewById(R.id.item_select_main_account_select_rb);
        ivOrder = findViewById(R.id.item_select_main_account_order_iv);
        ivCoupon = findViewById(R.id.item_select_main_account_coupon_iv);
        ivBean = findViewById(R.id.item_select_main_account_quanoto_bean_iv);
        tvDesc = findViewById(R.id.item_select_main_account_remain_tv);
    }

    private void initListener() {
        ivOrder.setOnClickListener(this);
        ivCoupon.setOnClickListener(this);
        ivBean.setOnClickListener(this);
        // RadioButton also calls this listener when setChecked changes the state from code, so the
        // listener hears programmatic changes too.
        rbSelect.setOnCheckedChangeListener(this);
    }

    public void setData(BoundAccount.AccountBean data) {
        this.mData = data;
        // With null data nothing is redrawn; the views keep what they showed before.
        if (this.mData == null) {
            return;
        }
        tvName.setText(mData.getUserName());
        // The left icon always comes from the account type; only isMember == 1 adds the member
        // icon on the right.
        if (mData.getIsMember() == 1) {
            tvName.setCompoundDrawablesWithIntrinsicBounds(AccountTypeUtils.getTypeIconRes(this.mData.getType()), 0, R.drawable.ic_member, 0);
        } else {
            tvName.setCompoundDrawablesWithIntrinsicBounds(AccountTypeUtils.getTypeIconRes(this.mData.getType()), 0, 0, 0);
        }
        // A null or empty list returns before any asset view is set, so they keep earlier or
        // default content.
        if (CollectionUtils.isEmpty(mData.getItemList())) {
            return;
        }
        // items in order: orders, coupons, beans
        switch (mData.getItemList().size()) {
            // Size 0 cannot reach here, so default covers 3 or more; with 5 entries only indexes 0
            // to 2 are shown.
            case 1:
                ivOrder.setData(mData.getItemList().get(0));
                break;
            case 2:
                ivOrder.setData(mData.getItemList().get(0));
                ivCoupon.setData(mData.getItemList().get(1));
                break;
            default:
                ivOrder.setData(mData.getItemList().get(0));
                ivCoupon.setData(mData.getItemList().get(1));
                ivBean.setData(mData.getItemList().get(2));
                break;
        }
    }

    public void setChecked(boolean checked) {
        rbSelect.setChecked(checked);
        // Also set here because setChecked with an unchanged state does not call onCheckedChanged,
        // which would otherwise update the drawable.
        rbSelect.setCompoundDrawablesWithIntrinsicBounds(checked ? R.drawable.account_check_selected_black_exp :
                R.drawable.account_check_unselected_gray, 0, 0, 0);
    }

    public void setCanNotChooseReason() {
        // Hidden when there is no data, when mustBeMainAccount is not 1, or when the text is
        // empty; for example mustBeMainAccount 1 with an empty description stays GONE.
        if (mData == null || mData.getMustBeMainAccount() != 1
                || TextUtils.isEmpty(mData.getMustBeMainAccountDesc())) {
            tvDesc.setVisibility(GONE);
            return;
        }
        tvDesc.setVisibility(VISIBLE);
        tvDesc.setText(mData.getMustBeMainAccountDesc());
    }


    public void clear() {
        // Changes only the drawable, to a different unselected icon; the checked state is
        // untouched, so isChecked can still return true.
        rbSelect.setCompoundDrawablesWithIntrinsicBounds(R.drawable.account_check_unselected_black, 0, 0, 0);
    }

    public boolean isChecked() {
        return rbSelect.isChecked();
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        // Each view id maps to the list index setData used for it: order 0, coupon 1, bean 2.
        if (v.getId() == R.id.item_select_main_account_order_iv) {
            openAssetsPage(0);
        } else if (v.getId() == R.id.item_select_main_account_coupon_iv) {
            openAssetsPage(1);
        } else if (v.getId() == R.id.item_select_main_account_quanoto_bean_iv) {
            openAssetsPage(2);
        }
    }

    private void openAssetsPage(int index) {
        // Guards the index against the list size, for example index 2 with only two entries
        // returns without doing anything.
        if (mData == null || CollectionUtils.isEmpty(mData.getItemList()) || mData.getItemList().size() <= index) {
            return;
        }
        BoundAccount.AccountBean.DetailListBean itemBean = mData.getItemList().get(index);
        if (itemBean == null) {
            return;
        }
        // Entries with count 0 or below, or without a url, open nothing, matching the missing
        // arrow in AccountAssetsView.
        if (itemBean.getCount() <= 0 || TextUtils.isEmpty(itemBean.getUrl())) {
            return;
        }
        ActivityRouter.with(getContext())
                .url(itemBean.getUrl())
                .start();
    }

    @Override
    @AutoDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ClickTracker.trackClick(buttonView);
        if (this.mCheckedChangeListener != null) {
            // The listener is told before the drawable changes and receives the stored mType, not
            // the view.
            this.mCheckedChangeListener.onChecked(mType, isChecked);
        }
        rbSelect.setCompoundDrawablesWithIntrinsicBounds(isChecked ? R.drawable.account_check_selected_black_exp :
                R.drawable.account_check_unselected_gray, 0, 0, 0);
    }

    /**
     * Receives the type set through setType and the new checked state on every change of the radio
     * button.
     */
    public interface AccountCheckedListener {
        void onChecked(int type, boolean isChecked);
    }

}
