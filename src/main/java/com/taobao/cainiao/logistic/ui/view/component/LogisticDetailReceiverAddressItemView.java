/*
 * Renders the receiver address row: a location icon, the address text, a dashed line and an
 * optional privacy-protection badge. initView caches the child views right after inflation, and
 * both show methods rely on those cached references. showReceiverAddressInfo switches the icon
 * background, text colour and line drawable between the signed-for state and every other status.
 * showPrivacyProtect toggles the badge and attaches a click that navigates to a URL and records a
 * click statistic.
 */
package com.taobao.cainiao.logistic.ui.view.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.taobao.cainiao.logistic.track.MilavanStatistics;
import com.taobao.cainiao.logistic.util.LogisticDetailUIUtil;
import com.taobao.cainiao.logistic.util.UsrLogisticStatus;
import com.taobao.cainiao.service.support.RouterSupport;

public class LogisticDetailReceiverAddressItemView extends LinearLayout {
    private static final String TAG = "LogisticDetailReceiverAddressItemView";
    /**
     * Set in the constructor but not read by any method here; the other methods use getContext().
     */
    private Context mContext;
    private ImageView mAddressImageView;
    private TextView mAddressTextView;
    private View mDashLineView;
    private ImageView mPrivacyProtect;

    public LogisticDetailReceiverAddressItemView(Context context) {
        this(context, null);
    }

    public LogisticDetailReceiverAddressItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogisticDetailReceiverAddressItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * Runs from the constructor, so the four cached child views are ready before either show
     * method is called.
     */
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.logistic_detail_receiver_address_item_view, this);
        mAddressImageView = findViewById(R.id.address_image_view);
        mAddressTextView = findViewById(R.id.address_text_view);
        mDashLineView = findViewById(R.id.dot_line_view);
        mPrivacyProtect = findViewById(R.id.logistic_privacy_protect);
    }

    /**
     * An empty url hides the badge whatever jumpUrl holds. An empty jumpUrl shows the badge but
     * attaches no new listener, so any listener set by an earlier call stays in place.
     */
    public void showPrivacyProtect(String url, final String jumpUrl) {
        if (!TextUtils.isEmpty(url)) {
            mPrivacyProtect.setVisibility(View.VISIBLE);
            LogisticDetailUIUtil.setImageByUrl(mPrivacyProtect, url, false, 0);
            if (!TextUtils.isEmpty(jumpUrl)) {
                mPrivacyProtect.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Navigates with the jumpUrl captured when the listener was created, then
                        // records the click under the detail page's statistic names.
                        RouterSupport.getInstance().navigation(getContext(), jumpUrl);
                        MilavanStatistics.ctrlClick("Page_CNMailDetail", "detail_Feeds_privacyProtectionClick");
                    }
                });
            }
        } else {
            mPrivacyProtect.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty address hides the whole row and returns early, so the icon, colour and line
     * keep whatever an earlier call set.
     */
    public void showReceiverAddressInfo(String status, String address) {
        if (TextUtils.isEmpty(address)) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);
        // The status string is mapped through UsrLogisticStatus.get. Only SIGN selects the
        // received icon, colour and dash line; every other result selects the need-to-receive
        // styling.
        if (UsrLogisticStatus.get(status) == UsrLogisticStatus.SIGN) {
            mAddressImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.logistic_address_received_icon));
            mAddressTextView.setTextColor(getResources().getColor(R.color.detailRecePhoneColor));
            mDashLineView.setBackgroundResource(R.drawable.logistic_detail_dash_line);
        } else {
            mAddressImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.logistic_address_need_receive_icon));
            mAddressTextView.setTextColor(getResources().getColor(R.color.logistic_recepient_info));
            mDashLineView.setBackgroundResource(R.drawable.logistic_dot_line_bg);
        }

        // The foreground location icon is the same in both states and is drawn over the
        // status-specific background set above.
        mAddressImageView.setImageResource(R.drawable.logistic_receipient_alipanel_loc_icon);
        mAddressTextView.setText(address);
    }
}
