/*
 * Shows the rules of one redemption activity scheme as swipeable pages and lets the user confirm
 * the gifts picked on one rule. loadActivityScheme posts the scheme id and hands the shared
 * RedemptionData to ActivitySchemeCallback. On success, createPagerItems builds one
 * RedemptionRuleFragment page and one flow-panel label per rule, and RulePagerAdapter fills each
 * fragment from the matching rule. Switching rules, by swiping or by tapping a label, clears the
 * gift selections of every other rule and posts a code-40 message on the application event bus.
 * Code-30 messages update the selected-count text, and the confirm button posts the ids of all
 * selected gifts.
 */
package com.quanoto.spring.ui.redemption;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.modules.track.TrackUtils;
import app.util.ToastUtils;
import com.quanoto.framework.net.NetRequest;
import com.quanoto.framework.net.RequestParams;
import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.framework.ui.LoadingView;
import com.quanoto.framework.ui.TitleBar;
import com.bradelor.tab.SmartTabLayout;
import com.quanoto.framework.ui.smarttablayout.v4.FragmentPagerItems;
import com.quanoto.framework.ui.smarttablayout.v4.FragmentPagerItemAdapter;
import com.quanoto.spring.manager.ActivitySchemeCallback;
import com.quanoto.spring.manager.GiftSubmitCallback;
import com.quanoto.spring.manager.RedemptionData;
import com.quanoto.spring.manager.ResponseCallbacks.ResultCallback;
import com.quanoto.spring.common.ApiConfig;
import com.quanoto.spring.model.QuanotoMessage;
import com.quanoto.spring.model.redemption.ActivityGift;
import com.quanoto.spring.model.redemption.ActivityRule;
import com.quanoto.spring.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener only for the two arrow buttons that switch between the
 * tab strip and the flow panel of rule labels.
 */
public class RedemptionGoodsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Pager adapter that pushes a rule, the scheme id and the rule's starting selection count into
     * each RedemptionRuleFragment it hands out. Both fields must be set before the adapter is
     * attached to the pager, because getItem reads them.
     */
    private static final class RulePagerAdapter extends FragmentPagerItemAdapter {

        long activitySchemeId;
        List<ActivityRule> rules;

        public RulePagerAdapter(FragmentManager fm, FragmentPagerItems pages) {
            super(fm, pages);
        }

        @Override
        public final Fragment getItem(int position) {
            // The base adapter creates the page fragment; its fields are filled here, before it is
            // returned to the pager.
            Object pageFragment = super.getItem(position);
            if (pageFragment instanceof RedemptionRuleFragment) {
                RedemptionRuleFragment fragment = (RedemptionRuleFragment) pageFragment;
                // Page position and rule index line up because createPagerItems adds exactly one
                // page per rule, in list order, from the same list.
                ActivityRule rule = rules.get(position);
                fragment.rule = rule;
                fragment.activitySchemeId = activitySchemeId;
                fragment.selectedCount = 0;

                if (null != rule) {

                    // An unsatisfied rule always starts at 0; a satisfied rule starts at the
                    // number of its gifts flagged 1. For example, three gifts flagged 1, 0, 1 give
                    // a count of 2.
                    if (0 == rule.getIsSatisfied()) {
                        fragment.selectedCount = 0;
                    } else {
                        List<ActivityGift> gifts = rule.getActivityGiftList();
                        if (gifts == null || gifts.size() == 0) {
                            fragment.selectedCount = 0;
                        } else {
                            for (ActivityGift gift : gifts) {
                                if (1 == gift.getSelected()) {
                                    fragment.selectedCount += 1;
                                }
                            }
                        }
                    }
                }
            }
            return (Fragment) pageFragment;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }

    /**
     * 换购规则和礼品
     */
    RedemptionData data;
    FrameLayout fragmentContainer;
    private ViewPager viewPager;
    private SmartTabLayout smartTabLayout;
    private LinearLayout smartTabLayoutContainer;
    private FlowLayout flowLayout;
    private LinearLayout flowLayoutContainer;
    private ImageView arrowDown;
    private ImageView arrowUp;
    LoadingView loadingView;
    private TextView selectGoodsText;
    private TextView selectedHint;
    /**
     * Holds the one alert dialog currently shown, so dismissDialog can close it before a new one
     * is built and when the activity stops.
     */
    AlertDialog dialog;

    /**
     * Scheme whose rules are loaded; it is restored from saved state or read from the launching
     * intent in onCreate.
     */
    private long activitySchemeId;
    /**
     * True once the user has changed a selection or a reload was triggered. While it is set,
     * createPagerItems keeps the current page instead of jumping to the rule that the server
     * reports as having selected gifts. A successful load with rules clears it.
     */
    boolean selectionChanged;

    /**
     * Index of the rule page the user is on; -1 until a page is chosen or derived from the loaded
     * rules.
     */
    int selectedIndex = -1;

    @Override
    public final String getPageName() {
        return "huanGouPage";
    }

    /**
     * Fills the localized format string with the count and shows the result in the "select goods"
     * text.
     */
    final void updateSelectedCount(int count) {
        String format = getResources().getString(R.string.redemption_selected_format);
        selectGoodsText.setText(String.format(format, count));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result marks the selection as changed. Only request code 999 also hides the pages
        // and reloads the scheme, so the kept selectedIndex stays on the same rule.
        if (Activity.RESULT_OK == resultCode) {
            selectionChanged = true;
            switch (requestCode) {
                case 999:
                    fragmentContainer.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    loadActivityScheme();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        TrackUtils.trackClick("换购商品页", "返回", null, null);
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                // Before the flow panel opens, the label of the current rule is drawn red with
                // white text and every other label in the plain style, so the highlight follows
                // swipes made since the last time the panel was shown.
                case R.id.arrow_down:
                    int count = flowLayout.getChildCount();
                    for (int i = 0; i < count; i++) {
                        TextView flowItem = (TextView) flowLayout.getChildAt(i);
                        if (selectedIndex == i) {
                            flowItem.setBackgroundResource(R.drawable.round_corner_red_category);
                            flowItem.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            flowItem.setTextColor(getResources().getColor(R.color.text_color_black));
                            flowItem.setBackgroundResource(R.drawable.round_corner_category);
                        }
                    }
                    smartTabLayoutContainer.setVisibility(View.GONE);
                    flowLayoutContainer.setVisibility(View.VISIBLE);
                    break;
                case R.id.arrow_up:
                    showTabPanel();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redemption_goods);

        // The saved id is only a fallback: whenever an intent is present, its extra replaces the
        // saved value, and a missing extra gives 0.
        if (savedInstanceState != null) {
            activitySchemeId = savedInstanceState.getLong("intent.activity_scheme_id");
        }

        Intent intent = getIntent();
        if (intent != null) {
            activitySchemeId = intent.getLongExtra("extra_activity_scheme_id", 0L);
        }
        // Records the scheme id, as a string, under "ID" in the statistics attributes of the base
        // activity.
        statisticsHelper.attributeMap.put("ID",  activitySchemeId+"");

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.redemption_title));

        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        smartTabLayout = (SmartTabLayout) findViewById(R.id.smart_tab_layout);
        smartTabLayout.setCustomTabView(R.layout.redemption_tab_layout, R.id.tab_text);

        smartTabLayoutContainer = (LinearLayout) findViewById(R.id.smart_tab_layout_container);

        flowLayout = (FlowLayout) findViewById(R.id.flow_layout);
        flowLayout.setIsHorizontalCenter(false);

        flowLayoutContainer = (LinearLayout) findViewById(R.id.flow_layout_container);

        arrowDown = (ImageView) findViewById(R.id.arrow_down);
        arrowUp = (ImageView) findViewById(R.id.arrow_up);

        arrowDown.setOnClickListener(this);
        arrowUp.setOnClickListener(this);

        // Swiping to a page makes it the only rule that can hold selections.
        smartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public final void onPageSelected(int position) {
                selectedIndex = position;
                RedemptionData data = RedemptionGoodsActivity.this.data;
                int ruleSize = data.rules.size();
                // The selected flags of gifts in every other rule are set to 0, and the count text
                // resets to 0. The confirm button gathers flags from all rules, so this keeps a
                // submission limited to one rule.
                for (int i = 0; i < ruleSize; i++) {
                    if (position != i) {
                        List<ActivityGift> gifts = data.rules.get(i).getActivityGiftList();
                        if (gifts == null) {
                            continue;
                        }
                        for (ActivityGift g : gifts) {
                            g.setSelected(0);
                        }
                    }
                }
                updateSelectedCount(0);

                // Message code 40 carries the new page position to event-bus subscribers.
                QuanotoMessage km = new QuanotoMessage();
                km.mWhat = 40;
                km.mArg1 = position;

                HTApplication.getEventBus().post(km);
            }

            @Override
            public final void onPageScrollStateChanged(int state) {
            }
        });

        loadingView = (LoadingView) findViewById(R.id.loading_view);
        // The loading view's retry action repeats the same scheme request.
        loadingView.setOnNetWrongRefreshListener(new LoadingView.OnNetWrongRefreshListener() {
            @Override
            public final void onRetry() {
                loadActivityScheme();
            }
        });
        selectGoodsText = (TextView) findViewById(R.id.select_goods);
        selectedHint = (TextView) findViewById(R.id.selected_hint);

        TextView confirmSelected = (TextView) findViewById(R.id.confirm_selected);
        // Builds the gift submission from the current selections; it succeeds by closing the
        // activity.
        confirmSelected.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RedemptionData data = RedemptionGoodsActivity.this.data;
                ResultCallback resultCallback = new ResultCallback() {
                    @Override
                    public final void onFailure(int errorCode, final String errorMessage) {
                        // Codes between -90000 and 0, both exclusive, except -510, get a blocking
                        // dialog. For example, -200 opens the dialog, while -90000, -510 and any
                        // positive code fall to the later branches. The dialog's only button
                        // reloads the scheme and marks the selection as changed.
                        if ((errorCode < 0 && errorCode > -90000) && (-510 != errorCode)) {
                            dismissDialog();
                            AlertDialog.Builder builder = new AlertDialog.Builder(RedemptionGoodsActivity.this);
                            builder.setCancelable(false);
                            String msg = TextUtils.isEmpty(errorMessage) ? getResources().getString(R.string.redemption_goods_changed_msg) : errorMessage;
                            builder.setMessage(msg);
                            builder.setPositiveButton(R.string.reselecte_redemption_goods, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    fragmentContainer.setVisibility(View.GONE);
                                    loadingView.setVisibility(View.VISIBLE);
                                    loadingView.showLoadingLayout();
                                    loadActivityScheme();
                                    selectionChanged = true;
                                }
                            });
                            dialog = builder.create();
                            dialog.show();
                        } else if ((-510 == errorCode) && TextUtils.isEmpty(errorMessage)) {

                        } else {
                            // Every other failure, including -510 with a message, only shows the
                            // server message as a toast.
                            ToastUtils.show(errorMessage);
                        }
                    }

                    @Override
                    public final void onSuccess(Object obj) {
                        finish();
                    }
                };
                String baseUrl = ApiConfig.baseUrl;
                Map<String, String> commonParams = RequestParams.getCommonParams();
                // Collect the ids of all selected gifts across the rules
                Map body = new HashMap();
                List<Long> goodsIds = new ArrayList<Long>();
                for (ActivityRule rule : data.rules) {
                    List<ActivityGift> gifts = rule.getActivityGiftList();
                    if (gifts != null && gifts.size() != 0) {
                        for (ActivityGift gift : gifts) {
                            if (1 == gift.getSelected()) {
                                goodsIds.add(Long.valueOf(gift.getGiftGoodsId()));
                            }
                        }
                    }
                }
                body.put("goodsIds", goodsIds);
                // The scheme id sent here comes from the loaded data rather than from the activity
                // field.
                body.put("activitySchemeId", data.activitySchemeId);
                // The common request parameters and the map of selected ids and scheme id are
                // posted together. GiftSubmitCallback receives the same data object, along with
                // the result callback above.
                new NetRequest().post(baseUrl, "/api/user/gift", commonParams,
                        body, "/api/user/gift", new GiftSubmitCallback(data, resultCallback));
                TrackUtils.trackClick("换购商品页", "确定", null, null);
            }
        });
        // data must exist before loadActivityScheme runs, because the request callback is built
        // around that same object.
        updateSelectedCount(0);
        data = new RedemptionData();
        loadActivityScheme();

        // The bus registration made here is paired with the unregistration in onDestroy.
        HTApplication.getEventBus().register(this);
    }


    /**
     * Requests the rules of the current scheme. ActivitySchemeCallback gets the shared data object
     * and the result callback below, and onSuccess then reads the rules from that object.
     */
    final void loadActivityScheme() {
        RedemptionData data = this.data;
        long schemeId = activitySchemeId;
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public final void onFailure(int errorCode, String errorMessage) {
                loadingView.setVisibility(View.VISIBLE);
                if (fragmentContainer.getVisibility() == View.VISIBLE) {
                    fragmentContainer.setVisibility(View.GONE);
                }

                // Codes between -90000 and 0, both exclusive, are treated as an activity that is
                // no longer available. The empty state is shown, followed by a blocking dialog
                // whose button closes the activity.
                if ((errorCode < 0 && errorCode > -90000)) {
                    //For off-line activity
                    loadingView.showEmpty();
                    dismissDialog();
                    AlertDialog.Builder builder = new AlertDialog.Builder(RedemptionGoodsActivity.this);
                    builder.setCancelable(false);
                    builder.setMessage(getResources().getString(R.string.activity_out_of_time));
                    builder.setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int id) {
                            fragmentContainer.setVisibility(View.GONE);
                            dialogInterface.dismiss();
                            finish();
                        }
                    });
                    dialog = builder.create();
                    dialog.show();
                } else {
                    // Other failures show the message as a toast and return the loading view to
                    // its loading state.
                    ToastUtils.show(errorMessage);
                    loadingView.showLoading();
                }
            }

            @Override
            public final void onSuccess(Object obj) {
                // A missing rule list is handled the same way as an empty one.
                int ruleSize = 0;

                List<ActivityRule> rules = RedemptionGoodsActivity.this.data.rules;
                if (rules == null) {
                    ruleSize = 0;
                } else {
                    ruleSize = rules.size();
                }

                if (ruleSize > 0) {
                    if (loadingView.getVisibility() == View.VISIBLE) {
                        loadingView.setVisibility(View.GONE);
                    }
                    if (fragmentContainer.getVisibility() == View.GONE) {
                        fragmentContainer.setVisibility(View.VISIBLE);
                    }
                    // The tab panel is brought forward only when there is more than one rule to
                    // switch between.
                    if (ruleSize > 1) {
                        showTabPanel();
                    }
                    // Building the page items also rebuilds the flow labels and may change
                    // selectedIndex, so this must happen before the clamp below.
                    RulePagerAdapter rulePagerAdapter = new RulePagerAdapter(getSupportFragmentManager(), createPagerItems());
                    rulePagerAdapter.rules = rules;
                    rulePagerAdapter.activitySchemeId = activitySchemeId;
                    viewPager.setAdapter(rulePagerAdapter);
                    // An index from an earlier load that is now out of range falls back to the
                    // first page. For example, with 2 rules, an index of -1 or 5 becomes 0, while
                    // an index of 1 is kept.
                    if (selectedIndex < 0 || ruleSize <= selectedIndex) {
                        selectedIndex = 0;
                    }
                    viewPager.setCurrentItem(selectedIndex);
                    smartTabLayout.setViewPager(viewPager);
                    // The hint appears only when there are at least 2 rules, and the flow-panel
                    // arrow only when there are at least 4.
                    selectedHint.setVisibility(ruleSize > 1 ? View.VISIBLE : View.GONE);
                    arrowDown.setVisibility(ruleSize > 3 ? View.VISIBLE : View.GONE);
                    selectionChanged = false;
                } else {
                    // With no rules, the loading view stays visible and the pages stay hidden.
                    if (loadingView.getVisibility() == View.GONE) {
                        loadingView.setVisibility(View.VISIBLE);
                    }
                    if (fragmentContainer.getVisibility() == View.VISIBLE) {
                        fragmentContainer.setVisibility(View.GONE);
                    }
                }
                StringBuilder builder = new StringBuilder();
                View firstChild = smartTabLayout.getChildAt(0);
                firstChild.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                builder.append(firstChild.getMeasuredWidth());
            }
        };
        // The scheme id travels as a string in the request parameters.
        Map<String, String> reqs = new HashMap<String, String>();
        reqs.put("activitySchemeId", String.valueOf(schemeId));
        new NetRequest().post(ApiConfig.baseUrl, "/api/user/activity/scheme/", reqs, RequestParams.getCommonParams(), "/api/user/activity/scheme/", new ActivitySchemeCallback(data, resultCallback));
    }

    /**
     * Builds one page per rule and one clickable flow label per rule. While doing so it totals the
     * selected gifts of satisfied rules for the count text and picks the page to open.
     */
    private FragmentPagerItems createPagerItems() {
        List<ActivityRule> rules = this.data.rules;
        int count = rules.size();
        FragmentPagerItems.Creator builder = FragmentPagerItems.with(this);
        // Labels from an earlier load are removed first, so a reload does not add duplicates.
        flowLayout.removeAllViews();
        int selectedCount = 0;
        int selectedIndexL = -1;
        for (int i = 0; i < count; i++) {

            ActivityRule activityRule = rules.get(i);
            builder.add(activityRule.getActivityRuleName(), RedemptionRuleFragment.class);
            int selected = 0;
            if (0 == activityRule.getIsSatisfied()) {
                selected = 0;
            } else {
                List<ActivityGift> gifts = activityRule.getActivityGiftList();
                if (gifts == null || gifts.size() == 0) {
                    selected = 0;
                } else {
                    for (ActivityGift gift : gifts) {
                        if (1 == gift.getSelected()) {
                            selected += 1;
                        }
                    }
                    // A satisfied rule that already has selected gifts becomes the open page
                    // unless the user has changed the selection. If several rules qualify, the
                    // last one wins.
                    if (selected > 0) {
                        if (!selectionChanged) {
                            selectedIndex = i;
                        }
                    }
                }
            }
            selectedCount += selected;

            // Tracks the last satisfied rule as a fallback page.
            if (1 == activityRule.getIsSatisfied()) {
                selectedIndexL = i;
            }

            TextView flowItem = (TextView) LayoutInflater.from(this).inflate(R.layout.redemption_flow_item_layout, null, false);
            flowItem.setText(activityRule.getActivityRuleName());
            final int position = i;
            // Tapping a label does the same clearing and code-40 post as a swipe, then returns to
            // the tab panel and moves the pager to that rule.
            flowItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedIndex = position;
                    RedemptionData data = RedemptionGoodsActivity.this.data;
                    int ruleSize = data.rules.size();
                    for (int i = 0; i < ruleSize; i++) {
                        if (position != i) {
                            List<ActivityGift> gifts = data.rules.get(i).getActivityGiftList();
                            if (gifts == null) {
                                continue;
                            }
                            for (ActivityGift g : gifts) {
                                g.setSelected(0);
                            }
                        }
                    }
                    updateSelectedCount(0);

                    QuanotoMessage km = new QuanotoMessage();
                    km.mWhat = 40;
                    km.mArg1 = position;

                    HTApplication.getEventBus().post(km);
                    showTabPanel();
                    viewPager.setCurrentItem(position);
                }
            });
            flowLayout.addView(flowItem);
        }
        // The fallback applies only when no page is chosen yet. For example, with rules
        // [satisfied, satisfied, unsatisfied], no selections and an index of -1, the index becomes
        // 1. If no rule is satisfied, it stays -1 and the caller clamps it to 0.
        if (selectedIndex < 0 && !selectionChanged) {
            selectedIndex = selectedIndexL;
        }

        updateSelectedCount(selectedCount);
        return builder.items;
    }

    /**
     * The reference is cleared only when a showing dialog is dismissed. A dialog that is already
     * closed stays referenced until a new one replaces it.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HTApplication.getEventBus().unregister(this);
    }

    /**
     * Receives the bus messages this activity registered for; only code 30 is handled, and its
     * first argument becomes the displayed selected count.
     */
    public void onEventMainThread(QuanotoMessage km) {
        if (km == null) {
            return;
        }
        switch (km.mWhat) {
            case 30:
                updateSelectedCount(km.mArg1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key matches the one read back in onCreate.
        outState.putLong("intent.activity_scheme_id", activitySchemeId);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes any open dialog when the activity leaves the screen.
        dismissDialog();
    }

    /**
     * Shows the tab strip and hides the flow panel.
     */
    private void showTabPanel() {
        smartTabLayoutContainer.setVisibility(View.VISIBLE);
        flowLayoutContainer.setVisibility(View.GONE);
    }
}
