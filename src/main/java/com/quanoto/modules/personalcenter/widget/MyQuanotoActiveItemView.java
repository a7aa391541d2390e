/*
 * Builds the personal-center entry column from a list of PersonalCenterBarView. setData stores the
 * list, creates a fresh PayLauncher whose account-status listener refreshes the credit row, and
 * calls populateView, which removes all children and rebuilds them. Row clicks clear the stored
 * red-point flag, ask for login where the entry needs it, and then either open the entry's link
 * or, for the credit type, open credit pay. Link navigation writes tracking data into
 * BaseDotBuilder's static jumpAttributeMap.
 */
package com.quanoto.modules.personalcenter.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.R;
import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.base.util.ObjectUtils;
import app.util.PreferenceUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.pay.manager.PayLauncher;
import com.quanoto.modules.personalcenter.model.PersonalCenterBarView;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.netease.epay.sdk.creditpay.model.AccountStatus;

import java.util.List;

import org.json.JSONObject;

/**
 * Vertical list of personal center entries. Type 101 adds a gray gap; every other type adds a
 * QuanotoItemView row. Type 501 also queries the credit account status.
 */
public class MyQuanotoActiveItemView extends LinearLayout {
    public static final int COUPON = 401;
    public static final int CROWD_FUNDING = 202;
    public static final int GRAY_GAP = 101;
    public static final int NORMAL_ITEM = 201;
    public static final int TYPE_CREDITCED = 501;
    public static final int VIP = 301;
    /**
     * The last row built for a type-501 entry, kept so the asynchronous account listener can
     * update it in place.
     */
    private QuanotoItemView creditcreditView;
    private List<PersonalCenterBarView> mBarViewList;
    private ActiveItemClickListener mInterface;
    private PayLauncher mPaymanager;
    /**
     * Last known credit status text. populateView shows it on a rebuilt credit row until a new
     * query answers. It starts empty.
     */
    private String creditcredState = "";
    private Context mContext;

    public MyQuanotoActiveItemView(Context context) {
        this(context, null);
    }

    public MyQuanotoActiveItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Orientation 1 is vertical. Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT.
     */
    public MyQuanotoActiveItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        setOrientation(1);
        setBackgroundResource(R.color.pr);
        setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
    }

    /**
     * Stores the link as both "nextUrl" and "nextId" and reports a one-based position. A null view
     * writes nothing.
     */
    private void dot(PersonalCenterBarView view, int position) {
        if (view != null) {
            BaseDotBuilder.jumpAttributeMap.put("zone", "其他");
            BaseDotBuilder.jumpAttributeMap.put("position", "" + (position + 1));
            BaseDotBuilder.jumpAttributeMap.put("nextUrl", view.getLink());
            BaseDotBuilder.jumpAttributeMap.put("nextId", view.getLink());
            BaseDotBuilder.jumpAttributeMap.put("resId", view.getResId());
        }
    }

    /**
     * Replaces the PayLauncher on each call, so status answers from an earlier launcher no longer
     * reach this listener.
     */
    public void setData(List<PersonalCenterBarView> barViewList) {
        this.mBarViewList = barViewList;
        this.mPaymanager = new PayLauncher(getContext());
        this.mPaymanager.accountStatusListener = new PayLauncher.AccountStatusListener() {
            @Override
            public final void onAccountStatus(AccountStatus.AccountInfo account) {
                // Ignores the answer when the account is null, the list is null, or no credit row
                // has been built yet. It writes the status into every type-501 entry and the
                // cache, but refreshes only the single cached credit row.
                if (ObjectUtils.isNotNull(account) && ObjectUtils.isNotNull(barViewList) && MyQuanotoActiveItemView.this.creditcreditView != null) {
                    for (PersonalCenterBarView barView : barViewList) {
                        if (barView != null && barView.getType() == 501) {
                            MyQuanotoActiveItemView.this.creditcredState = account.statusDetail;
                            barView.setContent(account.statusDetail);
                            MyQuanotoActiveItemView.this.creditcreditView.updateView(barView.getIcon(), barView.getTitle(), barView.getContent(), MyQuanotoActiveItemView.this.isShowIndicator(barView), barView.getContentColor());
                        }
                    }
                }
            }
        };
        populateView();
    }

    /**
     * A null list leaves the current children in place, and an empty list clears them. The first
     * null entry ends the build, so entries after it are not shown.
     */
    private void populateView() {
        if (this.mBarViewList != null) {
            removeAllViews();
            if (!CollectionUtils.isEmpty(this.mBarViewList)) {
                for (int i = 0; i < this.mBarViewList.size(); i++) {
                    PersonalCenterBarView barView = this.mBarViewList.get(i);
                    if (ObjectUtils.isNull(barView)) {
                        return;
                    }
                    if (barView.getType() == GRAY_GAP) {
                        View grayGap = new View(this.mContext);
                        LinearLayout.LayoutParams gapParams = new LinearLayout.LayoutParams(-1, getResources().getDimensionPixelSize(R.dimen.fh));
                        grayGap.setBackgroundColor(getResources().getColor(R.color.k5));
                        addView(grayGap, gapParams);
                    } else {
                        QuanotoItemView itemView = new QuanotoItemView(this.mContext);
                        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(-1, getResources().getDimensionPixelSize(R.dimen.gj));
                        if (barView.getType() == TYPE_CREDITCED) {
                            this.creditcreditView = itemView;
                            barView.setContent(this.creditcredState);
                            PayLauncher mPaymanager = this.mPaymanager;
                            // The status is queried only for a logged-in user; otherwise the row
                            // shows the cached text.
                            if (ServiceRegistry.getService(AccountService.class).isLogin()) {
                                // Query the credit account status; the result arrives in the listener set in setData.
                                mPaymanager.prepareAccountQuery();
                                mPaymanager.queryAccountStatus();
                            }
                        }
                        addView(itemView, itemParams);
                        // indexOf gives the index of the first equal entry, so duplicate entries
                        // share that first position in tracking.
                        setItemClickListener(itemView, barView, this.mBarViewList.indexOf(barView));
                        itemView.updateView(barView.getIcon(), barView.getTitle(), barView.getContent(), isShowIndicator(barView), barView.getContentColor());
                        // Divider line only between two items, not before a gray gap.
                        if (i + 1 < this.mBarViewList.size() && ObjectUtils.isNotNull(this.mBarViewList.get(i + 1)) && this.mBarViewList.get(i + 1).getType() != GRAY_GAP) {
                            View divider = new View(this.mContext);
                            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(-1, getResources().getDimensionPixelSize(R.dimen.hq));
                            // Divider starts 15dp in from the left edge.
                            dividerParams.setMargins(DensityUtils.dpToPx(15), 0, 0, 0);
                            divider.setBackgroundResource(R.color.k4);
                            addView(divider, dividerParams);
                        }
                    }
                }
            }
        }
    }

    /**
     * Red-point type 1 always shows the indicator. Type 2 shows it until the preference keyed by
     * the entry type (for example "201") is false, defaulting to true. Any other type hides it.
     */
    private boolean isShowIndicator(PersonalCenterBarView mPersonalBarView) {
        switch (mPersonalBarView.getShowRedPointType()) {
            case 1:
                return true;
            case 2:
                return PreferenceUtils.getBoolean(mPersonalBarView.getType() + "", true);
            default:
                return false;
        }
    }

    /**
     * Clearing the type-2 flag does not redraw the row; the indicator disappears on the next
     * populateView.
     */
    private void setItemClickListener(QuanotoItemView const_view, PersonalCenterBarView mPersonalBarView, int position) {
        const_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (!ObjectUtils.isNull(mPersonalBarView)) {
                    if (mPersonalBarView.getShowRedPointType() == 2) {
                        PreferenceUtils.saveBoolean(mPersonalBarView.getType() + "", false);
                    }
                    // When a login-required entry is tapped while logged out, the link is not
                    // opened. If a listener is registered nothing else happens; otherwise the
                    // login flow starts.
                    if (mPersonalBarView.isNeedLogin() && !ServiceRegistry.getService(AccountService.class).isLogin()) {
                        if (ObjectUtils.isNotNull(MyQuanotoActiveItemView.this.mInterface)) {
                            // A registered listener takes over; it declares no callback to invoke here.
                        } else {
                            ServiceRegistry.getService(AccountService.class).login(MyQuanotoActiveItemView.this.mContext);
                        }
                    } else if (!TextUtils.isEmpty(mPersonalBarView.getLink())) {
                        MyQuanotoActiveItemView.this.startActivitViewPage(mPersonalBarView, position);
                    }
                }
            }
        });
    }

    /**
     * A credit entry with a launcher opens credit pay with an empty JSONObject and sends no dot.
     * Every other entry routes to its link and then records the jump.
     */
    private void startActivitViewPage(PersonalCenterBarView mPersonalBarView, int position) {
        if (this.mPaymanager == null || mPersonalBarView.getType() != 501) {
            Router.from(this.mContext).toUrl(mPersonalBarView.getLink()).start();
            dot(mPersonalBarView, position);
            return;
        }
        this.mPaymanager.openCreditPay(new JSONObject());
    }

    public void setActiveItemClickInterface(ActiveItemClickListener actInterface) {
        this.mInterface = actInterface;
    }

    /**
     * Public entry point that skips the red-point and login checks and needs a non-empty link.
     */
    public void BarViewClick(PersonalCenterBarView mPersonalBarView, int position) {
        if (mPersonalBarView != null && !TextUtils.isEmpty(mPersonalBarView.getLink())) {
            startActivitViewPage(mPersonalBarView, position);
        }
    }

    /**
     * Declares no methods; the click handler only checks whether one is registered.
     */
    public interface ActiveItemClickListener {
    }
}
