/*
 * Shows the coupon or red-packet result that a live room hands out, as a view meant to sit inside
 * a PopupWindow. The constructor inflates the layout and binds its child views; setData then picks
 * between a filled layout with one to three entry views and an empty layout, resizing the
 * background and shifting margins to match. Callers pass the hosting window through setPopupWindow
 * so the close and confirm taps can dismiss it; until then those taps do nothing.
 */
package com.quanoto.modules.seeding.live.redpacket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.live.redpacket.model.RedPack;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader2;

import java.util.List;

/**
 * Child views are looked up once in initView and reused by every setData call, so setData must
 * come after construction.
 */
public class ShareLiveCouponDialog extends FrameLayout {
    private LiveRedPacketCouponView mLiveRedPacketCouponView1;
    private LiveRedPacketCouponView mLiveRedPacketCouponView2;
    private LiveRedPacketCouponView mLiveRedPacketCouponView3;
    private PopupWindow mPopupWindow;
    private TextView mLiveRedPacketCouponNo = null;
    private TextView mLiveRedPacketCouponNoOk = null;
    private TextView mLiveRedPacketCouponDesc = null;
    private QuanotoImageView mCouponBg = null;
    private ImageView mCouponClose = null;

    static {
        ReportUtil.addClassCallTime(1166832725);
    }

    public ShareLiveCouponDialog(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Wired to the close icon in initView; only acts once setPopupWindow has supplied a window.
     */
    private void onCloseClick(View view) {
        if (this.mPopupWindow != null) {
            this.mPopupWindow.dismiss();
        }
    }

    /**
     * Wired to the confirm button only by setNoRedPackData, so it exists just in the empty layout.
     */
    private void onConfirmClick(View view) {
        if (this.mPopupWindow != null) {
            this.mPopupWindow.dismiss();
        }
    }

    /**
     * Builds styled text: a color span covers the first str3.length() chars and a dip-sized span
     * covers str2.length() to the end of str. With str of 6 chars, str2 of 4 and str3 of 2, chars
     * 0-1 get the color and chars 4-5 get size i. str2 and str3 must not be longer than str, or
     * setSpan throws. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge stays
     * unstyled.
     */
    private SpannableStringBuilder getSpannableStringBuilder(String str, String str2, String str3, int i) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ColorUtils.parseColor("#ff1362", getContext().getResources().getColor(R.color.live_red_packet_coupon_price))), 0, str3.length(), 33);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(i, true), str2.length(), str.length(), 33);
        return spannableStringBuilder;
    }

    /**
     * Attaches the inflated layout to this view (attachToRoot true), so findViewById below
     * searches it directly.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.seeding_live_red_packet_coupon_view, this, true);
        this.mLiveRedPacketCouponView1 = (LiveRedPacketCouponView) findViewById(R.id.live_red_packet_coupon_view_1);
        this.mLiveRedPacketCouponView2 = (LiveRedPacketCouponView) findViewById(R.id.live_red_packet_coupon_view_2);
        this.mLiveRedPacketCouponView3 = (LiveRedPacketCouponView) findViewById(R.id.live_red_packet_coupon_view_3);
        this.mLiveRedPacketCouponDesc = (TextView) findViewById(R.id.tv_live_red_packet_coupon_desc);
        this.mLiveRedPacketCouponNo = (TextView) findViewById(R.id.tv_live_red_packet_coupon_no);
        this.mLiveRedPacketCouponNoOk = (TextView) findViewById(R.id.ly_live_red_packet_coupon_ok);
        this.mCouponBg = (QuanotoImageView) findViewById(R.id.red_pack_coupon_bg);
        this.mCouponClose = (ImageView) findViewById(R.id.live_red_pack_coupon_close);
        this.mCouponClose.setOnClickListener(view -> onCloseClick(view));
    }

    /**
     * Empty layout: the three entry views and the close icon are hidden, so the confirm button is
     * the only way to dismiss.
     */
    private void setNoRedPackData() {
        this.mCouponBg.getLayoutParams().height = DensityUtils.dpToPx(390.0f);
        this.mCouponBg.setBackgroundResource(R.drawable.live_coupon_null_bg2);
        this.mLiveRedPacketCouponView1.setVisibility(View.GONE);
        this.mLiveRedPacketCouponView2.setVisibility(View.GONE);
        this.mLiveRedPacketCouponView3.setVisibility(View.GONE);
        this.mCouponClose.setVisibility(View.GONE);
        this.mLiveRedPacketCouponNoOk.setOnClickListener(view -> onConfirmClick(view));
        this.mLiveRedPacketCouponDesc.setText("就差一点点");
        // The description is pushed to 126dp from the bottom; setLayoutParams is called so the new
        // margin is applied.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.mLiveRedPacketCouponDesc.getLayoutParams();
        layoutParams.bottomMargin = DensityUtils.dpToPx(126.0f);
        this.mLiveRedPacketCouponDesc.setLayoutParams(layoutParams);
        this.mLiveRedPacketCouponNo.setVisibility(View.VISIBLE);
        this.mLiveRedPacketCouponNoOk.setVisibility(View.VISIBLE);
    }

    /**
     * Called only from setData after it checks that schemeList is non-null and not empty, so size
     * 0 reaches none of the branches.
     */
    private void setRedPackData(RedPack redPack) {
        // FIT_XY stretches the loaded image to the height set below rather than keeping its aspect
        // ratio.
        this.mCouponBg.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        // Three or more entries fill all three views; any entry past index 2 is not shown.
        if (redPack.schemeList.size() > 2) {
            this.mCouponBg.getLayoutParams().height = DensityUtils.dpToPx(452.0f);
            ImageLoader2.load(new ImageRequest(this.mCouponBg, "https://images.shop.example/c3ecf31d-6f83-40f8-b926-3ad983ee5dd0.png"));
            this.mLiveRedPacketCouponView1.setData(redPack.schemeList.get(0));
            this.mLiveRedPacketCouponView2.setData(redPack.schemeList.get(1));
            this.mLiveRedPacketCouponView3.setData(redPack.schemeList.get(2));
            // Margins are measured from the bottom: the entry views stack at 158, 98 and 38dp,
            // 60dp apart, and the description sits 74dp above the top entry.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.mLiveRedPacketCouponDesc.getLayoutParams();
            layoutParams.bottomMargin = DensityUtils.dpToPx(232.0f);
            this.mLiveRedPacketCouponDesc.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.mLiveRedPacketCouponView1.getLayoutParams();
            layoutParams2.bottomMargin = DensityUtils.dpToPx(158.0f);
            this.mLiveRedPacketCouponView1.setLayoutParams(layoutParams2);
            RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) this.mLiveRedPacketCouponView2.getLayoutParams();
            layoutParams3.bottomMargin = DensityUtils.dpToPx(98.0f);
            this.mLiveRedPacketCouponView2.setLayoutParams(layoutParams3);
            RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) this.mLiveRedPacketCouponView3.getLayoutParams();
            layoutParams4.bottomMargin = DensityUtils.dpToPx(38.0f);
            this.mLiveRedPacketCouponView3.setLayoutParams(layoutParams4);
        } else if (redPack.schemeList.size() == 2) {
            this.mCouponBg.getLayoutParams().height = DensityUtils.dpToPx(420.0f);
            ImageLoader2.load(new ImageRequest(this.mCouponBg, "https://images.shop.example/28b1bb5d-9b06-41c5-b14d-855c1ace7d01.png"));
            this.mLiveRedPacketCouponView1.setData(redPack.schemeList.get(0));
            this.mLiveRedPacketCouponView2.setData(redPack.schemeList.get(1));
            this.mLiveRedPacketCouponView3.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) this.mLiveRedPacketCouponDesc.getLayoutParams();
            layoutParams5.bottomMargin = DensityUtils.dpToPx(173.0f);
            this.mLiveRedPacketCouponDesc.setLayoutParams(layoutParams5);
            RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) this.mLiveRedPacketCouponView1.getLayoutParams();
            layoutParams6.bottomMargin = DensityUtils.dpToPx(102.0f);
            this.mLiveRedPacketCouponView1.setLayoutParams(layoutParams6);
            RelativeLayout.LayoutParams layoutParams7 = (RelativeLayout.LayoutParams) this.mLiveRedPacketCouponView2.getLayoutParams();
            layoutParams7.bottomMargin = DensityUtils.dpToPx(42.0f);
            this.mLiveRedPacketCouponView2.setLayoutParams(layoutParams7);
        } else if (redPack.schemeList.size() == 1) {
            this.mCouponBg.getLayoutParams().height = DensityUtils.dpToPx(390.0f);
            ImageLoader2.load(new ImageRequest(this.mCouponBg, "https://images.shop.example/a1a7a997-cd82-4350-8b1c-52910ca6a668.png"));
            this.mLiveRedPacketCouponView1.setData(redPack.schemeList.get(0));
            this.mLiveRedPacketCouponView2.setVisibility(View.GONE);
            this.mLiveRedPacketCouponView3.setVisibility(View.GONE);
            // The description sits 138dp from the bottom, 91dp above the single entry at 47dp.
            RelativeLayout.LayoutParams layoutParams8 = (RelativeLayout.LayoutParams) this.mLiveRedPacketCouponDesc.getLayoutParams();
            layoutParams8.bottomMargin = DensityUtils.dpToPx(138.0f);
            this.mLiveRedPacketCouponDesc.setLayoutParams(layoutParams8);
            RelativeLayout.LayoutParams layoutParams9 = (RelativeLayout.LayoutParams) this.mLiveRedPacketCouponView1.getLayoutParams();
            layoutParams9.bottomMargin = DensityUtils.dpToPx(47.0f);
            this.mLiveRedPacketCouponView1.setLayoutParams(layoutParams9);
        }
    }

    /**
     * Fills the view from a result: a null redPack leaves it untouched.
     */
    @SuppressLint({"SetTextI18n"})
    public void setData(RedPack redPack) {
        if (redPack != null) {
            // schemeType 1 and 2 share the same layout work in setRedPackData and differ only in
            // the wording of the description set afterwards. Any other type, or a null or empty
            // list, falls through to the empty layout.
            if (redPack.schemeType == 1 && redPack.schemeList != null && redPack.schemeList.size() > 0) {
                setRedPackData(redPack);
                // The description is set after setRedPackData because that method changes only
                // sizes, images and margins, never the text.
                if (redPack.schemeList.size() == 1) {
                    this.mLiveRedPacketCouponDesc.setText("恭喜获得优惠券");
                    return;
                } else {
                    // For two or more entries the count is concatenated into the message; with 3
                    // entries the text carries the digit 3.
                    this.mLiveRedPacketCouponDesc.setText("恭喜获得" + redPack.schemeList.size() + "张优惠券");
                    return;
                }
            } else if (redPack.schemeType == 2 && redPack.schemeList != null && redPack.schemeList.size() > 0) {
                setRedPackData(redPack);
                if (redPack.schemeList.size() == 1) {
                    this.mLiveRedPacketCouponDesc.setText("恭喜获得红包");
                    return;
                } else {
                    // Same count-in-text pattern as the schemeType 1 branch, with a different unit
                    // word.
                    this.mLiveRedPacketCouponDesc.setText("恭喜获得" + redPack.schemeList.size() + "个红包");
                    return;
                }
            } else {
                // Reached for an unknown schemeType or when schemeList is null or empty, whichever
                // type was given.
                setNoRedPackData();
            }
        }
    }

    /**
     * Stores the window that hosts this view; both click handlers dismiss through this reference.
     */
    public void setPopupWindow(PopupWindow popupWindow) {
        this.mPopupWindow = popupWindow;
    }
}
