/*
 * Screen that lets the user pick gifts across the rules of one promotion, with one pager tab and
 * one RedemptionGoodsFragment per rule. onCreate wires the views and then asks mManager to load
 * the scheme; on success, updateView builds the pages, the flow chips and the adapter, and picks
 * which tab to open. EventBus messages link the screen and its fragments: 31 (posted from a
 * fragment header tap) schedules a reload on the next resume, 30 updates the selected count, and
 * selectTab posts 40 so fragments reset their counts. Confirm sends the choices through
 * mManager.loadGifts and, on success, finishes with RESULT_OK.
 */
package com.quanoto.modules.cart.redemption;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.quanoto.R;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.LoadingView;
import com.bradelor.tab.SmartTabLayout;
import com.bradelor.tab.v4.FragmentPagerItems;
import com.bradelor.title.TitleLayout;

import app.dialog.DialogBuilder;
import app.dialog.DialogFactory;
import app.dialog.MessageDialog;
import app.util.ToastUtils;
import cart.gift.RedemptionModel;
import pager.CachedFragmentStatePagerAdapter;

import de.greenrobot.event.EventBus;

import java.util.List;

public class RedemptionGoodsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public String getStatisticPageType() {
        return "huanGouPage";
    }

    private long mActivitySchemeId;
    private String mActivityUrl;
    /**
     * -1 means no tab chosen yet. buildPagerItems then fills it from the rule with selected gifts,
     * a satisfied rule, or 0; the value is also saved and restored across recreation.
     */
    private int mSelectedTab = -1; // 选中的赠品规则索引
    /**
     * Set by message 31 and consumed once in onResume, so the reload happens when the user comes
     * back to this screen.
     */
    private boolean mRefreshList; // 是否刷新赠品列表
    /**
     * While true, buildPagerItems and getSelectedGoods leave mSelectedTab alone, so a reload keeps
     * the user on the same tab. updateView clears it after each non-empty load.
     */
    private boolean mKeepSelectedTabStable;

    private ViewPager mViewPager;
    private SmartTabLayout mSmartTabLayout;
    private FlowLayout mFlowLayout;
    private LoadingView mLoadingView;
    private FrameLayout mFragmentContainer;
    private LinearLayout mTabContainer;
    private LinearLayout mFlowContainer;
    private ImageView mArrowDown;
    private ImageView mArrowUp;
    private TextView mSelectedCount;
    private TextView mSelectedHint;
    private MessageDialog mGoodsInfoChangedDialog;

    private RedemptionModel mManager;

    /**
     * Each page fragment comes from the superclass, and this adapter then injects the rule at the
     * same position. activityRules and activityUrl must be assigned before the pager requests
     * items; updateView does this before setAdapter.
     */
    public static class RedemptionPagerAdapter extends CachedFragmentStatePagerAdapter {
        public List<ActivityRule> activityRules;
        public String activityUrl;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment item = super.getItem(position);
            // Positions index activityRules directly, so the page list must match the rule list in
            // order and length; buildPagerItems adds exactly one fragment per rule to keep them
            // aligned.
            if (item instanceof RedemptionGoodsFragment) {
                ((RedemptionGoodsFragment) item).setData(activityRules.get(position), activityUrl);
            }
            return item;
        }

        public RedemptionPagerAdapter(FragmentManager fm, FragmentPagerItems pages) {
            super(fm, pages);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redemption_goods);
        // Restores saved state first. The intent extras below then override the scheme id and url
        // whenever an intent is present, so only the selected tab index comes purely from the
        // bundle; a missing scheme extra becomes 0.
        if (savedInstanceState != null) {
            mActivitySchemeId = savedInstanceState.getLong("intent.activity_scheme_id");
            mActivityUrl = savedInstanceState.getString("intent.activity_url");
            mSelectedTab = savedInstanceState.getInt("intent.selected_tab_index");
        }
        Intent intent = getIntent();
        if (intent != null) {
            mActivitySchemeId = intent.getLongExtra("extra_activity_scheme_id", 0L);
            mActivityUrl = intent.getStringExtra("extra_activity_url");
        }
        // initView must run before initData, because the load callbacks in getRedemptionGoodsList
        // touch the loading view, the pager and the tab widgets.
        initView();
        initData();

        // Paired with unregister in onDestroy, so events are received for the whole lifetime of
        // the activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus delivers this on the main thread, so views can be touched directly.
     * Message 31 only sets flags, and the reload runs in onResume; 30 shows mArg1 as the selected
     * count. All other codes are ignored.
     */
    public void onEventMainThread(QuanotoMessage event) {
        if (event == null) {
            return;
        }
        switch (event.mWhat) {
            case 31:
                mRefreshList = true;
                mKeepSelectedTabStable = true;
                break;
            case 30:
                int selectedCount = event.mArg1;
                refreshSelectedCount(selectedCount);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so a later resume does not fetch again unless
        // another 31 arrives.
        if (mRefreshList) {
            mRefreshList = false;
            mFragmentContainer.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
            getRedemptionGoodsList();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("intent.activity_scheme_id", mActivitySchemeId);
        outState.putString("intent.activity_url", mActivityUrl);
        outState.putInt("intent.selected_tab_index", mSelectedTab);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses any open dialog when the screen stops.
        dismissGoodsInfoChangeDialog();
    }

    private void initData() {
        mManager = new RedemptionModel();
        getRedemptionGoodsList();
    }

    private void initView() {
        // mTitleLayout is not declared in this class and is inherited from BaseActivity.
        mTitleLayout = (TitleLayout) findViewById(R.id.title_layout);
        mFragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mSmartTabLayout = (SmartTabLayout) findViewById(R.id.smart_tab);
        mSmartTabLayout.setCustomTabView(R.layout.layout_redemption_smart_tab_item, R.id.title);
        mTabContainer = (LinearLayout) findViewById(R.id.tab_container);
        mFlowLayout = (FlowLayout) findViewById(R.id.tab_flow_layout);
        mFlowLayout.setIsHorizontalCenter(false);
        mFlowContainer = (LinearLayout) findViewById(R.id.flow_container);
        mArrowDown = (ImageView) findViewById(R.id.arrow_down);
        mArrowUp = (ImageView) findViewById(R.id.arrow_up);
        mArrowDown.setOnClickListener(this);
        mArrowUp.setOnClickListener(this);
        // Swiping or tapping a tab routes through selectTab, which clears selections on other
        // rules and resets the shown count to 0.
        mSmartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mLoadingView = (LoadingView) findViewById(R.id.loading_view);
        // The retry action on the network error view repeats the same scheme request.
        mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public void onReloading() {
                getRedemptionGoodsList();
            }
        });

        mSelectedCount = (TextView) findViewById(R.id.selected_count);
        mSelectedHint = (TextView) findViewById(R.id.selected_hint);
        TextView confirm = (TextView) findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmRedemptionGoodsList();
            }
        });
        // Shows a count of 0 until the first load computes the real total.
        refreshSelectedCount(0);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        if (v.getId() == R.id.arrow_down) { // 开
            displayFlowLayout();
        } else if (v.getId() == R.id.arrow_up) { // 关
            displaySmartTabLayout();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void displayFlowLayout() {
        // The chips are recoloured before the panel is shown, so the highlighted chip matches
        // mSelectedTab.
        refreshFlowLayout();
        mTabContainer.setVisibility(View.GONE);
        mFlowContainer.setVisibility(View.VISIBLE);
    }

    private void displaySmartTabLayout() {
        mTabContainer.setVisibility(View.VISIBLE);
        mFlowContainer.setVisibility(View.GONE);
    }

    /**
     * Adds one fragment page and one flow chip per rule, in rule order, and sums the selected
     * gifts across all rules for the footer. Tab choice: getSelectedGoods moves mSelectedTab to
     * the last rule that has selected gifts; failing that, a still-negative index becomes the last
     * satisfied rule; failing both, it becomes 0. Example: rules [unsatisfied, satisfied with none
     * selected, satisfied with 2 selected] give tab 2 and a count of 2. If no gift is selected,
     * the same rules give tab 2, the last satisfied one.
     */
    private FragmentPagerItems buildPagerItems() {
        List<ActivityRule> activityRules = mManager.ruleList;
        FragmentPagerItems.Builder creator = FragmentPagerItems.with(this);
        // Clears the chips from the previous load so that a reload does not duplicate them.
        mFlowLayout.removeAllViews();
        int isSatisfiedIndex = -1;
        int selectedCount = 0;
        for (int i = 0; i < activityRules.size(); i++) {
            ActivityRule activityRule = activityRules.get(i);
            creator.addFragment(activityRule.getActivityRuleName(), RedemptionGoodsFragment.class);
            selectedCount += getSelectedGoods(activityRule, i);
            if (1 == activityRule.getIsSatisfied()) {
                isSatisfiedIndex = i;
            }
            final int tabIndex = i;
            TextView tabView = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_redemption_flow_tab_item, null, false);
            tabView.setText(activityRule.getActivityRuleName());
            // A chip tap selects its tab, collapses the chip panel back to the tab strip, and
            // moves the pager to that page.
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tabIndex);
                    displaySmartTabLayout();
                    mViewPager.setCurrentItem(tabIndex);
                }
            });
            mFlowLayout.addView(tabView);
        }
        // While the tab is held stable, a satisfied rule does not override the index; only the
        // fallback to 0 below applies.
        if (mSelectedTab < 0 && !mKeepSelectedTabStable) {
            mSelectedTab = isSatisfiedIndex;
        }
        if (mSelectedTab < 0) {
            mSelectedTab = 0;
        }
        refreshSelectedCount(selectedCount);
        return creator.items;
    }

    /**
     * Shows a non-cancelable dialog with the server message, or a generic business error when the
     * message is empty. Its confirm button hides the content, shows loading and reloads the scheme
     * with the current tab kept.
     */
    private void displayGoodsInfoChangeDialog(String message) {
        dismissGoodsInfoChangeDialog();
        mGoodsInfoChangedDialog = DialogFactory.getInstance()
                .createSimpleDialog(this, TextUtils.isEmpty(message) ? getResources().getString(R.string.error_business) : message, "", getString(R.string.cart_confirm))
                .setConfirmListener(new DialogBuilder.ButtonListener() {
                    @Override
                    public void onClick() {
                        mFragmentContainer.setVisibility(View.GONE);
                        mLoadingView.setVisibility(View.VISIBLE);
                        mLoadingView.loadingShow();
                        getRedemptionGoodsList();
                        mKeepSelectedTabStable = true;
                    }
                })
                .setDialogCancelable(false);
        mGoodsInfoChangedDialog.show();
    }

    /**
     * Non-cancelable dialog whose positive button closes this screen, so the user cannot stay on a
     * promotion whose scheme load failed with a business code.
     */
    private void displayActivityOverDialog() {
        dismissGoodsInfoChangeDialog();
        mGoodsInfoChangedDialog = DialogFactory.getInstance()
                .createMessageDialog(this, getResources().getString(R.string.discount_over), null)
                .setDialogCancelable(false);
        mGoodsInfoChangedDialog.setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragmentContainer.setVisibility(View.GONE);
                mGoodsInfoChangedDialog.dismiss();
                finish();
            }
        });
        mGoodsInfoChangedDialog.show();
    }

    /**
     * The reference is cleared only when the dialog was showing; a dialog that is already
     * dismissed keeps its reference until the next display call replaces it.
     */
    private void dismissGoodsInfoChangeDialog() {
        if (mGoodsInfoChangedDialog != null && mGoodsInfoChangedDialog.isShowing()) {
            mGoodsInfoChangedDialog.dismiss();
            mGoodsInfoChangedDialog = null;
        }
    }

    /**
     * The select_count_hint resource must contain one format placeholder that accepts an int.
     */
    private void refreshSelectedCount(int count) {
        String desc = getResources().getString(R.string.select_count_hint);
        String result = String.format(desc, count);
        mSelectedCount.setText(result);
    }

    /**
     * On failure, codes strictly between -90000 and 0 count as business errors. -510 only shows a
     * toast, and only when the message is non-empty. Any other such code opens the reload dialog.
     * All remaining codes just show a toast. Examples: -510 gives a toast, -3 gives the dialog,
     * and 0 or -90000 give a toast.
     */
    private void confirmRedemptionGoodsList() {
        mManager.loadGifts(new CallbackHolder.Callback2<RedemptionModel>() {

            @Override
            public void onSuccess(RedemptionModel redemptionModel) {
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFail(int code, String msg) {
                if (code < 0 && code > -90000) {
                    if (-510 == code) {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showTextToast(msg);
                        }
                    } else {
                        displayGoodsInfoChangeDialog(msg);
                    }
                } else {
                    ToastUtils.showTextToast(msg);
                }
            }
        });
    }

    /**
     * Counts gifts whose selected value is 1, but returns 0 for an unsatisfied rule whatever its
     * gifts say. It also writes mSelectedTab as a side effect: each rule with at least one
     * selected gift overwrites it, so the last such rule wins unless the tab is held stable.
     */
    private int getSelectedGoods(ActivityRule rule, int index) {
        int selectedCount = 0;
        if (rule.getIsSatisfied() == 0) {
            return selectedCount;
        }
        List<ActivityGift> gifts = rule.getActivityGiftList();
        if (gifts == null || gifts.size() == 0) {
            selectedCount = 0;
        } else {
            for (ActivityGift gift : gifts) {
                if (1 == gift.getSelected()) {
                    ++selectedCount;
                }
            }
            if (selectedCount > 0 && !mKeepSelectedTabStable) {
                mSelectedTab = index;
            }
        }
        return selectedCount;
    }

    /**
     * Chip i is matched with rule i, which relies on buildPagerItems adding the chips in rule
     * order.
     */
    private void refreshFlowLayout() {
        for (int i = 0; i < mFlowLayout.getChildCount(); i++) {
            TextView child = (TextView) mFlowLayout.getChildAt(i);
            if (mSelectedTab == i) {
                child.setBackgroundResource(R.drawable.shape_cart_tag_red_stroke_selected_bg);
                child.setTextColor(getResources().getColor(R.color.tv));
            } else {
                child.setTextColor(getResources().getColor(R.color.r7));
                child.setBackgroundResource(R.drawable.shape_cart_tag_red_stroke_bg);
            }
        }
    }

    /**
     * Records the new tab and asks mManager to clear selections outside it. It then resets the
     * footer to 0 and posts message 40 with the index, so every live fragment also zeroes its
     * adapter's count.
     */
    private void selectTab(int tabIndex) {
        mSelectedTab = tabIndex;
        mManager.clearOtherSelections(tabIndex);
        refreshSelectedCount(0);
        QuanotoMessage message = new QuanotoMessage();
        message.mWhat = 40;
        message.mArg1 = tabIndex;
        EventBus.getDefault().post(message);
    }

    /**
     * With no rules, shows the loading view and hides the content. Otherwise it builds the pages
     * and chips, fills the adapter fields before setAdapter, and resets an out-of-range tab to 0
     * (index 5 with 3 rules becomes 0). It then binds the tab strip after the current item is set.
     */
    private void updateView() {
        List<ActivityRule> activityRules = mManager.ruleList;
        int count = activityRules == null ? 0 : activityRules.size();
        if (count > 0) {
            if (mLoadingView.getVisibility() == View.VISIBLE) {
                mLoadingView.setVisibility(View.GONE);
            }
            if (mFragmentContainer.getVisibility() == View.GONE) {
                mFragmentContainer.setVisibility(View.VISIBLE);
            }
            if (count > 1) {
                displaySmartTabLayout();
            }
            FragmentPagerItems pages = buildPagerItems();
            RedemptionPagerAdapter redemptionGoodsPagerAdapter = new RedemptionPagerAdapter(getSupportFragmentManager(), pages);
            redemptionGoodsPagerAdapter.activityRules = activityRules;
            redemptionGoodsPagerAdapter.activityUrl = mActivityUrl;
            mViewPager.setAdapter(redemptionGoodsPagerAdapter);
            if (mSelectedTab < 0 || activityRules.size() <= mSelectedTab) {
                mSelectedTab = 0;
            }
            mViewPager.setCurrentItem(mSelectedTab);
            mSmartTabLayout.setViewPager(mViewPager);
            // The hint appears only when there is more than one rule, and the expand arrow only
            // when there are more than three rules.
            mSelectedHint.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
            mArrowDown.setVisibility(count > 3 ? View.VISIBLE : View.GONE);
            // Clears the stable flag so that a later fresh load can pick the tab again from the
            // data.
            mKeepSelectedTabStable = false;
        } else {
            if (mLoadingView.getVisibility() == View.GONE) {
                mLoadingView.setVisibility(View.VISIBLE);
            }
            if (mFragmentContainer.getVisibility() == View.VISIBLE) {
                mFragmentContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * On failure, the content is hidden behind the loading view. Codes strictly between -90000 and
     * 0 show the empty state plus the dialog that closes the screen. Any other code shows a toast
     * and the no-network state, whose retry calls this method again.
     */
    private void getRedemptionGoodsList() {
        mManager.loadScheme(mActivitySchemeId, new CallbackHolder.Callback2<RedemptionModel>() {
            @Override
            public void onFail(int code, String msg) {
                mLoadingView.setVisibility(View.VISIBLE);
                if (mFragmentContainer.getVisibility() == View.VISIBLE) {
                    mFragmentContainer.setVisibility(View.GONE);
                }
                if (code < 0 && code > -90000) {
                    mLoadingView.emptyShow();
                    displayActivityOverDialog();
                } else {
                    ToastUtils.showTextToast(msg);
                    mLoadingView.noNetworkShow();
                }
            }

            @Override
            public void onSuccess(RedemptionModel redemptionModel) {
                updateView();
            }
        });
    }
}
