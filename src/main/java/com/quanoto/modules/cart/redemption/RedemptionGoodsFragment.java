/*
 * Shows one gift rule as a list, with a header holding the rule description and an optional
 * add-more action. setData must be called before onCreateView, because the view reads the rule and
 * the precomputed selected count when it is built; the activity's pager adapter calls setData in
 * getItem. Tapping the header opens the promotion url and posts message 31 so the activity reloads
 * when the user returns. Message 40 from the activity resets the adapter's selected count.
 */
package com.quanoto.modules.cart.redemption;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.modules.brick.component.BaseFragment;

import cart.gift.GiftAdapter;
import router.RouterInitializer;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 附属于赠品activity的Fragment
 */
public class RedemptionGoodsFragment extends BaseFragment {
    private TextView mRedemptionAction;

    private ActivityRule mActivityRule;
    private String mActivityUrl;
    private GiftAdapter mAdapter;
    private int mSelectedCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_redemption_goods_fragment, container, false);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        View header = inflater.inflate(R.layout.layout_redemption_goods_list_header, null, false);
        TextView redemptionDesc = (TextView) header.findViewById(R.id.redemption_desc);
        mRedemptionAction = (TextView) header.findViewById(R.id.redemption_action);
        // With a null rule, both header texts keep their layout defaults.
        if (mActivityRule != null) {
            if (TextUtils.isEmpty(mActivityRule.getAddMoreGoodsTitle())) {
                mRedemptionAction.setVisibility(View.GONE);
            } else {
                mRedemptionAction.setVisibility(View.VISIBLE);
                mRedemptionAction.setText(mActivityRule.getAddMoreGoodsTitle());
            }
            if (TextUtils.isEmpty(mActivityRule.getActivityRuleDesc())) {
                redemptionDesc.setVisibility(View.GONE);
            } else {
                redemptionDesc.setVisibility(View.VISIBLE);
                redemptionDesc.setText(mActivityRule.getActivityRuleDesc());
            }
        }
        // Taps act only while the action text is visible, which requires a non-empty add-more
        // title on the rule.
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRedemptionAction.getVisibility() == View.VISIBLE) {
                    RouterInitializer.createRouter(getActivity()).withUrl(mActivityUrl).start();
                    QuanotoMessage message = new QuanotoMessage();
                    message.mWhat = 31;
                    EventBus.getDefault().post(message);
                }
            }
        });
        listView.addHeaderView(header);
        // The adapter receives the count that setData computed from the rule's selected gifts.
        mAdapter = new GiftAdapter(getActivity(), mActivityRule, mSelectedCount);
        listView.setAdapter(mAdapter);
        // Paired with unregister in onDestroyView, so events arrive only while this fragment has a
        // view.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * The count is 0 for a null rule, an unsatisfied rule, or an empty or null gift list;
     * otherwise it is the number of gifts whose selected value is 1. Example: selected values [1,
     * 0, 1] give 2.
     */
    public void setData(ActivityRule activityRule, String activityUrl){
        mActivityRule = activityRule;
        mActivityUrl = activityUrl;
        mSelectedCount = 0;
        if (mActivityRule == null) {
            return;
        }
        if (mActivityRule.getIsSatisfied() == 0) {
            mSelectedCount = 0;
        } else {
            List<ActivityGift> gifts = mActivityRule.getActivityGiftList();
            if (gifts == null || gifts.size() == 0) {
                mSelectedCount = 0;
            } else {
                for (ActivityGift gift : gifts) {
                    if (1 == gift.getSelected()) {
                        ++mSelectedCount;
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(QuanotoMessage event) {
        if (event == null) {
            return;
        }
        switch (event.mWhat) {
            // Other message codes are ignored; mAdapter exists here because registration happens
            // only after it is created.
            case 40:
                // 切换后清除当前选择的记录
                mAdapter.selectedCount = 0;
                mAdapter.notifyDataSetChanged();
                break;
        }
    }
}
