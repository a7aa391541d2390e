/*
 * Builds a vertical list of personal-center rows from a list of PersonalCenterBarView. setData
 * stores the list and creates a PayManager bound to the host Activity, with a status listener,
 * before populateView rebuilds all children; that order matters because building the credit row
 * calls queryCreditStatus on that PayManager. GRAY_GAP entries become gray strips, every other
 * type becomes a QuanotoItemView row, and consecutive rows get an indented divider. A row click
 * clears its one-shot red dot and then either routes to login or opens the credit page or the
 * entry's link, recording jump attributes for links.
 */
package com.quanoto.modules.personal.quanoto.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.navigation.router.UrlRouter;
import app.util.DensityUtils;
import com.quanoto.base.util.ObjectUtils;
import app.util.PreferenceUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.account.LoginNavigator;
import com.quanoto.modules.account.login.LoginHelper;
import com.quanoto.modules.pay.credit.PayManager;
import com.quanoto.modules.personal.quanoto.model.PersonalCenterBarView;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.netease.epay.sdk.creditpay.model.AccountStatus;

import java.util.List;

public class MyQuanotoActiveItemView extends LinearLayout {
    /**
     * Compared with barView.getType(). Only GRAY_GAP and TYPE_CREDITCED change behaviour here;
     * every other value gets the default row.
     */
    public static final int GRAY_GAP = 101;
    public static final int NORMAL_ITEM = 201;
    public static final int CROWD_FUNDING = 202;
    public static final int VIP = 301;
    public static final int COUPON = 401;
    public static final int TYPE_CREDITCED = 501;

    private Context mContext;
    private List<PersonalCenterBarView> mBarViewList;
    private ActiveItemClickListener mInterface;

    /**
     * Row built for the last credit entry in the most recent populateView; the PayManager status
     * listener writes into it.
     */
    private QuanotoItemView creditcreditView;
    /**
     * Holds the last statusDetail received, so a rebuilt credit row starts with it instead of
     * waiting for a new query; empty until the first status arrives.
     */
    private String creditcredState = ""; // 用于缓存


    public MyQuanotoActiveItemView(Context context) {
        this(context, null);
    }

    public MyQuanotoActiveItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyQuanotoActiveItemView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.color.white_btn);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Only fills the shared static jumpAttributeMap and sends nothing itself. Position is stored
     * 1-based, so index 0 becomes "1".
     */
    private void dot(PersonalCenterBarView barView, int position) {
        if (barView != null) {
            BaseDotBuilder.jumpAttributeMap.put("zone", "其他");
            BaseDotBuilder.jumpAttributeMap.put("position", "" + (position + 1));
            BaseDotBuilder.jumpAttributeMap.put("nextUrl", barView.getLink());
            BaseDotBuilder.jumpAttributeMap.put("nextId", barView.getLink());
            BaseDotBuilder.jumpAttributeMap.put("resId", barView.getResId());
        }
    }

    /**
     * 展示小红点的时机类型，1是常亮型，2是点击一次后消失型
     * @param barView
     */
    private boolean isShowIndicator(PersonalCenterBarView barView){
         // For type 2 the flag is read from preferences keyed by the type number as text (type 201
         // uses key "201") and defaults to true; the click handler writes false under the same
         // key.
         int type = barView.getShowRedPointType();
        switch (type){
            case 1:
                return true;
            case 2:
                return PreferenceUtils.getBoolean(barView.getType() + "", true);
            default:
                break;
        }
        return false;
    }

    private void populateView() {
        // A null list leaves the current children untouched, while an empty list clears them and
        // adds nothing.
        if (mBarViewList != null) {
            removeAllViews();
            if (CollectionUtils.isEmpty(mBarViewList)) {
                return;
            } else {
                for (int i = 0; i < mBarViewList.size(); i++) {
                    final PersonalCenterBarView barView = mBarViewList.get(i);
                    // A null entry ends the whole build, so entries after it are not shown.
                    if (ObjectUtils.isNull(barView)) {
                        return;
                    }
                    switch (barView.getType()) {
                        case MyQuanotoActiveItemView.GRAY_GAP:
                            View view = new View(mContext);
                            LinearLayout.LayoutParams hlp = new LinearLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.goods_list_item_padding));
                            view.setBackgroundColor(getResources().getColor(R.color.light_gray_occupy_line));
                            addView(view, hlp);
                            break;

                        default:
                            QuanotoItemView itemView = new QuanotoItemView(mContext);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.quanoto_item_height));
                            if (barView.getType() == TYPE_CREDITCED){
                                creditcreditView = itemView;//拿到更新信用UI的控件
                                // Content is set from the cached state before the row is drawn.
                                // The async status query then refreshes it through the listener
                                // installed in setData.
                                barView.setContent(creditcredState);//先用缓存的状态更新数据
                                mPaymanager.queryCreditStatus();
                            }
                            addView(itemView, layoutParams);
                            // indexOf returns the first equal element, so a repeated entry reports
                            // the position of its first occurrence, not i.
                            setItemClickListener(itemView, barView, mBarViewList.indexOf(barView));
                            itemView.updateView(barView.getIcon(), barView.getTitle(), barView.getContent(), isShowIndicator(barView),barView.getContentColor());

                            // A divider is added only when the next entry exists, is non-null and
                            // is not a gap. The last row and rows followed by a gap get none.
                            if (i + 1 < mBarViewList.size() && ObjectUtils.isNotNull(mBarViewList.get(i + 1)) && (mBarViewList.get(i + 1).getType() != GRAY_GAP)) {
                                View lineView = new View(mContext);
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.line_height));
                                // Indents the divider 15 dp from the left edge.
                                lp.setMargins(DensityUtils.dpToPx(15), 0, 0, 0);
                                lineView.setBackgroundResource(R.color.light_gray);
                                addView(lineView, lp);
                            }
                            break;
                    }
                }
            }
        }
    }

    private void setItemClickListener(final QuanotoItemView itemView, final PersonalCenterBarView barView, final int position) {
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ObjectUtils.isNull(barView)) {
                    if (barView.getShowRedPointType() == 2)
                    {
                        // The red dot is cleared before the login check, so it disappears even
                        // when the click only leads to login.
                        PreferenceUtils.saveBoolean(barView.getType() + "", false);
                    }
                    // When login is required and missing, the click is handed to mInterface if one
                    // is set, otherwise the login screen opens; in both cases no link is opened.
                    if (barView.isNeedLogin() && !LoginHelper.isLogin()) {
                        if (ObjectUtils.isNotNull(mInterface)) {
                            mInterface.onItemClick(barView);
                        } else {
                            LoginNavigator.launchLogin(mContext, null, -1, null);
                        }
                        return;
                    }
                    if (!TextUtils.isEmpty(barView.getLink())) {
                        startActivitViewPage(barView, position);
                    }
                }
            }
        });

    }

    private void startActivitViewPage(PersonalCenterBarView barView, int position){
        // The credit entry opens the credit page and records no jump attributes. Every other entry
        // goes through the URL router and fills them.
        if (mPaymanager != null && barView.getType() == TYPE_CREDITCED){  //打开信用页面
            mPaymanager.openCreditPage();
        }else {
            UrlRouter.openUrl(mContext, barView.getLink());
            dot(barView, position);
        }
    }

    /**
     * Public entry point that skips the login check and red-dot handling that row clicks go
     * through; it only needs a non-empty link.
     */
    public void BarViewClick(PersonalCenterBarView barView, int position){
        if (barView != null && !TextUtils.isEmpty(barView.getLink())) {
            startActivitViewPage(barView, position);
        }
    }

    public void setActiveItemClickInterface(ActiveItemClickListener listener) {
        mInterface = listener;
    }

    public interface ActiveItemClickListener {
        void onItemClick(PersonalCenterBarView barView);
    }
    private PayManager mPaymanager;
    /**
     * The view's context must be an Activity, because it is cast for PayManager. Each call
     * replaces the previous PayManager and its listener.
     */
    public void setData(final List<PersonalCenterBarView> listData) {
        mBarViewList = listData;
        mPaymanager = new PayManager((Activity)getContext());
        mPaymanager.statusListener = new PayManager.AccountStatusListener() {
            @Override
            public void onAccountStatus(AccountStatus.AccountInfo accountInfo) {
                // Ignores a null status. It also ignores a status that arrives before any credit
                // row has been built.
                if (ObjectUtils.isNotNull(accountInfo) && ObjectUtils.isNotNull(listData) && creditcreditView != null){
                    for (PersonalCenterBarView bar : listData) {
                        if (bar != null && bar.getType() == TYPE_CREDITCED){
                            // Every credit entry in the list is updated, but they all redraw the
                            // single row held in creditcreditView.
                            creditcredState = accountInfo.statusDetail;
                            bar.setContent(accountInfo.statusDetail);
                            creditcreditView.updateView(bar.getIcon(), bar.getTitle(), bar.getContent(), isShowIndicator(bar),bar.getContentColor());
                        }
                    }
                }
            }
        };
        populateView();
    }
}
