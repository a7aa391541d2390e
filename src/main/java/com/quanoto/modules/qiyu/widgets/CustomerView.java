/*
 * Shows the customer-service entry row in a message list. It inflates its layout into itself, then
 * picks the icon and title from the account's style type. updateView fills the preview text, date,
 * status label and unread badge from a Session, or hides the whole container when there is no
 * session. Tapping the customer icon opens the customer-service screen. updatePopEmptyView toggles
 * a separate empty-state view and does not touch the session part.
 */
package com.quanoto.modules.qiyu.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.customer.activity.CustomerLauncher;
import com.qiyukf.unicorn.api.msg.SessionStatusEnum;
import com.qiyukf.unicorn.api.pop.Session;
import com.taobao.codetrack.sdk.util.ReportUtil;

import account.AccountService;
import account.ServiceRegistry;
import app.util.DensityUtils;
import app.util.TimeUtils2;
import com.quanoto.modules.image.ImageLoader;

public class CustomerView extends LinearLayout implements View.OnClickListener {
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvStatus;
    private TextView mTvDate;
    private TextView mTvUnreadNum;
    private View mCustomerContainer;
    private View mPopEmptyView;

    private Drawable mQueueingDrawable;
    private Drawable mChattingDrawable;

    static {
        ReportUtil.addClassCallTime(272849735);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public CustomerView(Context context) {
        super(context);
        initView(context);
    }

    public CustomerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Every constructor calls this after super, and it must run before updateView or
     * updatePopEmptyView, because it resolves the child views and drawables those methods use.
     */
    private void initView(Context context) {
        setOrientation(VERTICAL);
        // Attaching to this view as root makes the item layout's children direct children here,
        // which is what lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.rv_customer_item, this, true);
        QuanotoImageView messageIcon = (QuanotoImageView) findViewById((R.id.iv_message_icon));
        mTvTitle = (TextView) findViewById(R.id.tv_message_title);
        AccountService iLoginService = ServiceRegistry.getService(AccountService.class);
        // Only style type 1 selects the newer icon with the green title; any other value gets the
        // message icon with the red title.
        if (iLoginService.getStyleType() == 1) {
            ImageLoader.displayResource(R.drawable.customer_new_version, messageIcon);
            mTvTitle.setText(R.string.item_customer_title_green);
        } else {
            ImageLoader.displayResource(R.drawable.message_icon, messageIcon);
            mTvTitle.setText(R.string.item_customer_title_red);
        }
        mTvContent = (TextView) findViewById(R.id.tv_message_content);
        mTvStatus = (TextView) findViewById(R.id.tv_message_status);
        mTvDate = (TextView) findViewById(R.id.tv_message_date);
        mTvUnreadNum = (TextView) findViewById(R.id.tv_unread_num);
        View customerRefreshView = findViewById(R.id.iv_refresh);
        customerRefreshView.setVisibility(VISIBLE);

        // Both status icons are loaded once here, so updateStatus can reuse them on every rebind
        // instead of loading them per session.
        mQueueingDrawable = getResources().getDrawable(R.drawable.icon_customers_in_queue);
        mChattingDrawable = getResources().getDrawable(R.drawable.icon_customers_talking);

        mCustomerContainer = findViewById(R.id.rl_customer_container);
        mPopEmptyView = findViewById(R.id.pop_empty_view);

        // Only the customer icon is clickable, not the whole row; this view itself is the
        // listener, so clicks land in onClick.
        findViewById(R.id.iv_customer_icon).setOnClickListener(this);

        setSelected(false);
    }

    /**
     * A null status, and any status other than IN_QUEUE or IN_SESSION, hides the label. Because
     * each branch sets the visibility, a recycled row never keeps a label from an earlier session.
     */
    private void updateStatus(SessionStatusEnum status) {
        if (status == null) {
            mTvStatus.setVisibility(GONE);
            return;
        }
        switch (status) {
            case IN_QUEUE:
                mTvStatus.setVisibility(VISIBLE);
                mTvStatus.setText(R.string.session_status_in_queue);
                // The intrinsic-bounds variant sizes the left icon to its own dimensions, so no
                // setBounds call is needed.
                mTvStatus.setCompoundDrawablesWithIntrinsicBounds(mQueueingDrawable, null, null, null);
                break;
            case IN_SESSION:
                mTvStatus.setVisibility(VISIBLE);
                mTvStatus.setText(R.string.session_status_in_session);
                mTvStatus.setCompoundDrawablesWithIntrinsicBounds(mChattingDrawable, null, null, null);
                break;
            default:
                mTvStatus.setVisibility(GONE);
                break;
        }
    }

    /**
     * Counts 1 to 9 are shown as they are; anything above, e.g. 12, shows "9+" on the wider
     * background with 3dp side padding. Zero or a negative count hides the badge. The padding
     * reset in the 1 to 9 branch undoes the "9+" padding when a row is rebound with a smaller
     * count.
     */
    private void updateUnreadNum(int unreadCount) {
        if (unreadCount > 0) {
            if (unreadCount > 9) {
                mTvUnreadNum.setText("9+");
                mTvUnreadNum.setBackgroundResource(R.drawable.cilycle_background_over_nine);
                mTvUnreadNum.setPadding(DensityUtils.dpToPxInt(3), 0, DensityUtils.dpToPxInt(3), 0);
            } else {
                mTvUnreadNum.setText(String.valueOf(unreadCount));
                mTvUnreadNum.setBackgroundResource(R.drawable.cilycle_background);
                mTvUnreadNum.setPadding(0, 0, 0, 0);
            }
            mTvUnreadNum.setVisibility(VISIBLE);
        } else {
            mTvUnreadNum.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Opens the customer-service launcher with a fixed source code of 5.
        CustomerLauncher.with(getContext()).setFrom(5).launch();
    }

    public void updatePopEmptyView(boolean needShowEmptyView) {
        mPopEmptyView.setVisibility(needShowEmptyView ? VISIBLE : GONE);
    }

    /**
     * A null session hides only the session container, not this whole view, so the empty view
     * handled by updatePopEmptyView can still show.
     */
    public void updateView(Session session) {
        if (session == null) {
            mCustomerContainer.setVisibility(GONE);
            return;
        }
        mCustomerContainer.setVisibility(VISIBLE);
        // Null or empty content falls back to a default string, so the preview line is never
        // blank.
        if (!TextUtils.isEmpty(session.getContent())) {
            mTvContent.setText(session.getContent());
        } else {
            mTvContent.setText(R.string.item_customer_content);
        }

        // A time of 0 counts as no timestamp, and the date is hidden rather than formatted.
        if (0 != session.getTime()) {
            mTvDate.setText(TimeUtils2.formatDateTime(session.getTime()));
            mTvDate.setVisibility(VISIBLE);
        } else {
            mTvDate.setVisibility(GONE);
        }
        updateStatus(session.getSessionStatus());
        updateUnreadNum(session.getUnreadCount());
    }
}
