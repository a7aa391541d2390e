/*
 * A product-detail section showing an allowance line and a wrapping list of coupon texts, with a
 * spacer shown only when both parts are visible. setData fires an exposure event and binds both
 * parts from the detail. It then installs a click listener that holds that detail and track
 * listener. A tap logs a click and opens the coupon page through the registered CouponService. The
 * service's callback may report index 1 to the track listener.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.content.res.Resources;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import account.ServiceRegistry;
import com.quanoto.base.service.coupon.CouponService;
import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.goodsdetail.GoodsDetailResources;
import app.goods.track.GoodsTrackListener;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.TrackUtils;
import com.bradelor.shape.ShapeTextView;
import com.bradelor.utils.DisplayUtils;

import java.util.List;

/**
 * 商品详情页
 * 减免和优惠劵View
 */
public class GoodsDetailCouponView extends RelativeLayout {

    /**
     * Visible only when the allowance text is non-blank.
     */
    private View mAllowanceContainer;
    private View mCouponContainer;
    /**
     * The gap between the allowance and coupon blocks; shown only when both blocks are visible.
     */
    private Space mSpace;
    private ShapeTextView mAllowanceText;
    /**
     * Rebuilt from couponStr on every bind.
     */
    private FlowHorizontalLayout mCouponRulesContainer;

    public GoodsDetailCouponView(Context context) {
        this(context, null);
    }

    public GoodsDetailCouponView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailCouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_coupon_view, this);
        // Lets the view sit directly in a RecyclerView and gives the setVisibility override a
        // non-null params object.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setPadding(DisplayUtils.dp2px(15), DisplayUtils.dp2px(15), DisplayUtils.dp2px(15), DisplayUtils.dp2px(15));
        mAllowanceContainer = findViewById(GoodsDetailResources.IdRes.allowance_container);
        mCouponContainer = findViewById(GoodsDetailResources.IdRes.coupon_container);
        mSpace = (Space) findViewById(GoodsDetailResources.IdRes.space);
        mAllowanceText = (ShapeTextView) findViewById(GoodsDetailResources.IdRes.allowance_str);
        mCouponRulesContainer = (FlowHorizontalLayout) findViewById(GoodsDetailResources.IdRes.coupon_rules_container);
    }

    public void setData(GoodsDetail goodsDetail, GoodsTrackListener listener) {
        if (goodsDetail == null) {
            setVisibility(View.GONE);
            return;
        }
        // The exposure is tracked before the view is shown; a missing coupon module sends an empty
        // scm string.
        TrackUtils.track(getContext(),
                new ResponseAction().startBuild()
                        .buildActionType("出现")
                        .buildID(String.valueOf(goodsDetail.goodsId))
                        .buildZone("领券提示文案")
                        .buildScm(goodsDetail.couponAreaModuleDTO != null ? goodsDetail.couponAreaModuleDTO.couponCreditsScmInfo : "")
                        .commit());
        setVisibility(View.VISIBLE);
        if (goodsDetail.allowanceInfo != null && StringUtils.isNotBlank(goodsDetail.allowanceInfo.getAllowanceStr())) {
            //展示减免信息
            mAllowanceText.setText(goodsDetail.allowanceInfo.getAllowanceStr());
            mAllowanceContainer.setVisibility(VISIBLE);
        } else {
            mAllowanceContainer.setVisibility(GONE);
        }
        List<String> couponStr = goodsDetail.couponStr;
        // Cleared before the emptiness check, so an empty or null list leaves no rows from an
        // earlier bind.
        mCouponRulesContainer.removeAllViews();
        if (CollectionUtils.isNotEmpty(couponStr)) {
            //展示优惠券
            Resources resources = getResources();
            for (int i = 0; i < couponStr.size(); i++) {
                TextView textView = new TextView(getContext());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                textView.setText(couponStr.get(i));
                textView.setTextColor(resources.getColor(GoodsDetailResources.ColorRes.normal_goods_text_color));
                textView.setPadding(0, DensityUtils.dpToPx(2), DensityUtils.dpToPx(7), DensityUtils.dpToPx(2));
                // Each coupon text becomes a wrapped row with right padding that separates it from
                // the next one.
                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                textView.setGravity(Gravity.CENTER_VERTICAL);
                mCouponRulesContainer.addView(textView);
            }
            mCouponContainer.setVisibility(VISIBLE);
        } else {
            mCouponContainer.setVisibility(GONE);
        }

        // Reads the visibilities just set above, so this must stay after both blocks are bound.
        if (mCouponContainer.getVisibility() == VISIBLE &&
                mAllowanceContainer.getVisibility() == VISIBLE) {
            //设置空格
            mSpace.setVisibility(VISIBLE);
        } else {
            mSpace.setVisibility(GONE);
        }

        // Replaced on every bind, so a tap always uses the latest detail and listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCouponClicked(goodsDetail, listener, v);
            }
        });
    }

    /**
     * 点击领券区域：埋点并打开领券页，领券后按需刷新详情
     */
    final void onCouponClicked(GoodsDetail goodsDetail, GoodsTrackListener listener, View v) {
        // The click event uses the same zone and scm rule as the exposure above.
        TrackUtils.track(getContext(),
                new ClickAction().startBuild()
                        .buildActionType("点击")
                        .buildID(String.valueOf(goodsDetail.goodsId))
                        .buildZone("领券提示文案")
                        .buildScm(goodsDetail.couponAreaModuleDTO != null ? goodsDetail.couponAreaModuleDTO.couponCreditsScmInfo : "")
                        .commit());
        // The service is looked up on each tap rather than cached.
        CouponService service = ServiceRegistry.getService(CouponService.class);
        service.openCouponPage(getContext(), String.valueOf(goodsDetail.goodsId), goodsDetail.allowanceInfo, eventType -> {
            // The event type is ignored; trackIndex(1) runs only when a listener was given and the
            // coupon module has non-blank promotion text.
            if (listener != null && goodsDetail.couponAreaModuleDTO != null && StringUtils.isNotBlank(goodsDetail.couponAreaModuleDTO.promotionCouponStr)) {
                listener.trackIndex(1);
            }
        });
    }

    /**
     * Mirrors the comment view: GONE sets height 0, other states restore WRAP_CONTENT.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (visibility == View.GONE) {
            params.height = 0;
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(params);
    }
}
