/*
 * Builds the content view of a popup for spending dou on a coupon draw. setData fills the texts
 * from one coupon item and wires the buttons, and the click handlers close the PopupWindow handed
 * in through setPopupWindow. Confirm sends an exchange request through CouponExchangeRequest,
 * toasts the server text or a fallback, and on success posts a QuanotoMessage on the default
 * EventBus. setPopupWindow has to be called before the user taps, or taps only track and request
 * without closing anything. Exposure and click events are all reported through TrackUtils under
 * the block "coupon".
 */
package com.quanoto.modules.seeding.live.play.goodslist.holder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.modules.seeding.live.play.model.LivePurchaseInfoModel;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTExposureAction;

import de.greenrobot.event.EventBus;

import app.util.TimeUtils2;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.modules.seeding.live.play.goodslist.CouponExchangeRequest;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.track.TrackUtils;

import java.util.Locale;

public class KaoladouCouponDialog extends FrameLayout {
    private View mBg;
    private TextView mDou;
    private TextView mQuan;
    private View mLLDou;
    private TextView mDouNum;
    private TextView mCoupon;
    private TextView mDesc;
    private TextView mDate;
    private TextView mCancel;
    private TextView mConfirm;
    private TextView mTipDouNum;
    /**
     * Stays null until setPopupWindow is called, which is why each dismiss path checks for null
     * first.
     */
    private PopupWindow mPopupWindow;


    /**
     * Inflates at once, so the views exist before setData runs.
     */
    public KaoladouCouponDialog(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot is true, so the layout becomes a child of this FrameLayout and the
        // findViewById calls below search it.
        LayoutInflater.from(context).inflate(R.layout.kll_live_coupon_dialog, this, true);
        mBg = findViewById(R.id.fl_bg);
        mDou = (TextView) findViewById(R.id.tv_dou_desc);
        mQuan = (TextView) findViewById(R.id.tv_quan);
        mLLDou = findViewById(R.id.ll_dou);
        mDouNum = (TextView) findViewById(R.id.tv_dou_num);
        mCoupon = (TextView) findViewById(R.id.tv_coupon_number);
        mDesc = (TextView) findViewById(R.id.tv_desc);
        mDate = (TextView) findViewById(R.id.tv_date);
        mCancel = (TextView) findViewById(R.id.tv_cancel);
        mConfirm = (TextView) findViewById(R.id.tv_confirm);
        mTipDouNum = (TextView) findViewById(R.id.tv_needed_dou);
    }

    /**
     * Can be called again on the same dialog; each call replaces all texts and listeners and fires
     * one more exposure event. startId is only passed on to the exchange request.
     */
    public void setData(long startId, LivePurchaseInfoModel.CouponItem.Item item) {
        // A tap on this root view, outside mBg, closes the popup.
        this.setOnClickListener(view -> dismissPopupWindow(view));
        // Swallow clicks on the dialog body so they don't dismiss it
        mBg.setOnClickListener(view -> {
        });

        // Locale.US keeps the %d digits ASCII whatever the device locale is.
        mDou.setText(String.format(Locale.US, "%d个", item.douCount));
        // promoteType 1 picks one prize word and any other value picks the other; the confirm
        // button repeats the same choice.
        mQuan.setText(String.format("考拉豆抽%s？", item.promoteType == 1 ? "券" : "红包"));
        // A null currentDou hides the whole balance row rather than showing zero.
        if (item.currentDou != null) {
            mLLDou.setVisibility(VISIBLE);
            mDouNum.setText(String.format(Locale.US, "我拥有%d个", item.currentDou));
        } else {
            mLLDou.setVisibility(GONE);
        }
        SpannableString ss;
        // For couponType 4 the text is the amount plus a one-character suffix; if formatAmount
        // returns "8.5", the text has length 4 and the span covers index 3 to 4. Other types put
        // the currency string first.
        if (item.couponType == 4) {
            String discountText = StringUtils.formatAmount(item.couponAmount) + "折";
            ss = new SpannableString(discountText);
            // The true flag makes 14 a size in dip, not pixels.
            ss.setSpan(new AbsoluteSizeSpan(14, true), discountText.length() - 1, discountText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ss = new SpannableString(getContext().getResources().getString(R.string.yuan) + " " + StringUtils.formatAmount(item.couponAmount));
            // The span covers the first two characters, which are the currency string and the
            // space only when R.string.yuan is one character long.
            ss.setSpan(new AbsoluteSizeSpan(14, true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mCoupon.setText(ss);
        mDesc.setText(item.couponAmountTip);

        // Both ends use the yyyy-MM-dd pattern and are joined by a single hyphen.
        String start = TimeUtils2.formatDate(item.openTime, "yyyy-MM-dd");
        String end = TimeUtils2.formatDate(item.closeTime, "yyyy-MM-dd");
        mDate.setText(String.format("%s-%s", start, end));

        mCancel.setOnClickListener(view -> onCancelClick(view));
        mConfirm.setText(String.format("确认抽%s", item.promoteType == 1 ? "券" : "红包"));
        // startId and item are captured here, so confirm always uses the values from the latest
        // setData.
        mConfirm.setOnClickListener(view -> onConfirmClick(startId, item, view));
        mTipDouNum.setText(String.format(Locale.US, "%d次必中！", item.minCount));
        TrackUtils.trackAction(getContext(), new UTExposureAction()
                .startBuild()
                .buildUTBlock("coupon")
                .commit());
    }

    /**
     * Used for taps outside the card; unlike cancel it sends no click event.
     */
    private void dismissPopupWindow(View view) {
        if(mPopupWindow != null){
            mPopupWindow.dismiss();
        }
    }

    private void onCancelClick(View view) {
        if(mPopupWindow != null){
            mPopupWindow.dismiss();
        }
        TrackUtils.trackAction(getContext(), new UTClickAction()
                .startBuild()
                .buildUTBlock("coupon")
                .builderUTPosition("cancel")
                .commit());
    }

    /**
     * The request starts before the popup closes, and the popup still closes and the click is
     * still tracked when exchangeCoupon returns early for lack of network.
     */
    private void onConfirmClick(long startId, LivePurchaseInfoModel.CouponItem.Item item, View view) {
        exchangeCoupon(startId, item);
        if(mPopupWindow != null){
            mPopupWindow.dismiss();
        }
        TrackUtils.trackAction(getContext(), new UTClickAction()
                .startBuild()
                .buildUTBlock("coupon")
                .builderUTPosition("confirm")
                .commit());
    }

    private void exchangeCoupon(long startId, LivePurchaseInfoModel.CouponItem.Item item) {
        // With no network, nothing is sent and only a toast appears.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show("网络不好，请尝试重新连接哦～");
            return;
        }
        CouponExchangeRequest request = new CouponExchangeRequest();
        request.exchangeCoupon(item.redeemCode, startId, item.schemeId, item.promoteType, new RequestCallbacks.LifefulRequestCallback1<>(new RequestCallbacks.RequestCallback2<String>() {
            @Override
            public void onSuccess(String s) {
                // An empty success text falls back to the same message that onFail shows.
                if (StringUtils.isEmpty(s)) {
                    s = "很遗憾差一点就抽到了呢～";
                }
                ToastUtils.show(s);
                QuanotoMessage quanotoMessage = new QuanotoMessage();
                // Posted only on success; receivers tell this message apart by mWhat 102.
                quanotoMessage.mWhat = 102;
                EventBus.getDefault().post(quanotoMessage);
            }

            @Override
            public void onFail(int code, String msg) {
                // The code and msg are ignored, so every failure shows the same fixed text.
                ToastUtils.show("很遗憾差一点就抽到了呢～");
            }
        }, getContext()));

    }

    /**
     * Must be given the window that shows this view, so that outside, cancel and confirm taps can
     * close it.
     */
    public void setPopupWindow(PopupWindow popupWindow) {
        mPopupWindow = popupWindow;
    }
}
