/*
 * Renders one row of a live-stream purchase timeline that offers coupons. A row has an optional
 * clickable time node, an icon and connector line, a description with highlighted amounts, and one
 * action area picked by the item's coupon type. setData fills every part from a
 * PurchaseCouponItem: type 1 shows a horizontal RecyclerView whose adapter reads this view's own
 * mCouponList field, type 2 a share button, and type 3 a redeem-code box. Coupon taps, share taps
 * and code taps all end in OnCouponGetListener.onCouponClick with the login state, a code, the
 * action type and mPosition, which only a coupon tap updates. Time-node taps go to
 * TimeNodeClickListener with the seconds value saved by the last setData.
 */
package com.quanoto.modules.netlive.widget;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import account.AccountService;
import account.ServiceRegistry;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.TimeUtils2;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.modules.netlive.event.OnCouponGetListener;
import com.quanoto.modules.netlive.event.TimeNodeClickListener;
import com.quanoto.modules.netlive.model.purchase.PurchaseCoupon;
import com.quanoto.modules.netlive.model.purchase.PurchaseCouponItem;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

import java.util.List;

/**
 * 网络直播 优惠券Item
 */

public class LiveTimeCouponView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private TextView mTimeTv;
    private ImageView mCouponIcon;
    private View mVerticalLine;
    private TextView mDescTv;
    private RecyclerView mRecyclerView;
    private CouponAdapter mAdapter;
    private TextView mShareTv;
    private LinearLayout mCommandLayout;
    private TextView mCommandEt;
    private TextView mCommandTv;
    private int mCouponType;
    /**
     * Shared with CouponAdapter, which reads this field rather than a copy of its own, so
     * replacing it in setData and then calling notifyDataSetChanged is enough to show a new list.
     */
    private List<PurchaseCoupon> mCouponList;
    private BaseDotBuilder mDotBuilder;
    private OnCouponGetListener mOnCouponGetListener;
    /**
     * Each coupon card is a third of the screen width after 80dp is taken off, worked out once
     * when the class loads; for a 1080px screen at 3x density, (1080 - 240) / 3 = 280px.
     */
    private static final int COUPON_WIDTH = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(80)) / 3;
    /**
     * Cards keep a 15:8 width-to-height ratio with integer division, so 280px gives 280 * 8 / 15 =
     * 149px.
     */
    private static final int COUPON_HEIGHT = COUPON_WIDTH * 8 / 15;
    private TimeNodeClickListener mOnTimeNodeClickListener;

    public LiveTimeCouponView(Context context) {
        super(context);
        intiView(context);
    }

    public LiveTimeCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        intiView(context);
    }

    public LiveTimeCouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        intiView(context);
    }

    /**
     * Called by every constructor; the row lays out its children horizontally with 10dp of right
     * padding, and the coupon list scrolls sideways.
     */
    private void intiView(Context context) {
        mContext = context;
        View.inflate(context, R.layout.abp, this);
        mTimeTv = findViewById(R.id.d34);
        mCouponIcon = findViewById(R.id.d32);
        mVerticalLine = findViewById(R.id.d33);
        mDescTv = findViewById(R.id.d35);
        mRecyclerView = findViewById(R.id.d36);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mShareTv = findViewById(R.id.d37);
        mCommandLayout = findViewById(R.id.d38);
        mCommandEt = findViewById(R.id.d39);
        mCommandTv = findViewById(R.id.d3_);
        setOrientation(HORIZONTAL);
        setPadding(0, 0, DensityUtils.dpToPx(10), 0);
    }

    /**
     * Listeners for the time node, share button and code box are attached here, so no click
     * reaches a listener before the first call. Each call resets the visibility of every optional
     * part, so a reused row shows only what the new item asks for.
     */
    public void setData(PurchaseCouponItem couponItem) {
        if (couponItem.isShowTimeNode() == true) {
            // Kept in a field so the click listener below reports the time of the most recent item
            // that showed a time node.
            time = couponItem.getTime();
            mTimeTv.setText(mContext.getString(R.string.ad_, TimeUtils2.formatSeconds(time)));
            mTimeTv.setVisibility(VISIBLE);
            mTimeTv.setOnClickListener(new OnClickListener() {
                @Override
                @AutoDataInstrumented
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    if (mOnTimeNodeClickListener != null) {
                        mOnTimeNodeClickListener.onTimeNodeClick(time);
                    }
                }
            });
            // With the time node shown the icon gets 6dp of top padding instead of 5dp.
            mCouponIcon.setPadding(0, DensityUtils.dpToPx(6), 0, DensityUtils.dpToPx(5));
        } else {
            mTimeTv.setVisibility(GONE);
            mCouponIcon.setPadding(0, DensityUtils.dpToPx(5), 0, DensityUtils.dpToPx(5));
        }
        mCouponIcon.setVisibility(couponItem.isShowIcon() ? VISIBLE : GONE);
        mVerticalLine.setVisibility(couponItem.isShowVerticalLine() ? VISIBLE : GONE);
        // When the tip is empty, the text already in mDescTv is left as it was.
        if (ObjectUtils.isNotEmpty(couponItem.getCouponTip())) {
            SpannableString spannableString = new SpannableString(couponItem.getCouponTip());
            int length = couponItem.getCouponTip().length();
            // Highlight each currency symbol together with the amount that follows it
            OUTER:
            for (int i = 0; i < length; i++) {
                // A match starts a span at the one-character string b4v, skips one space after it,
                // then runs over digits and at most one dot. Example: for that character followed
                // by " 12.5 off", the span covers the character, the space and "12.5", and ends
                // before the next space.
                if (mContext.getString(R.string.b4v).equals(couponItem.getCouponTip().substring(i, i + 1))) {
                    int start = i++;
                    boolean dot = false;
                    if (i < length && " ".equals(couponItem.getCouponTip().substring(i, i + 1))) {
                        i++;
                    }
                    for (; i < length; i++) {
                        char charAt = couponItem.getCouponTip().charAt(i);
                        if (!dot && charAt == '.') {
                            dot = true;
                            continue;
                        }
                        if (charAt >= '0' && charAt <= '9')
                            continue;
                        // A dot that is not followed by a digit is left out of the span: for the
                        // character followed by "3.x", the run stops at "x", steps back over the
                        // dot, and only the character and "3" are coloured.
                        if (couponItem.getCouponTip().charAt(i - 1) == '.') {
                            i--;
                        }
                        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.ro)), start, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Resumes the outer scan after the character that ended the run.
                        continue OUTER;
                    }
                    // Reached only when the run goes to the end of the tip; a trailing dot is left
                    // out here as well.
                    int end = couponItem.getCouponTip().charAt(length - 1) == '.' ? length - 1 : length;
                    spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.ro)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            mDescTv.setText(spannableString);
        }
        // The coupon type picks exactly one action area; any value other than 1, 2 or 3 hides all
        // three.
        mCouponType = couponItem.getCouponType();
        switch (mCouponType) {
            case 1:
                mRecyclerView.setVisibility(VISIBLE);
                mShareTv.setVisibility(GONE);
                mCommandLayout.setVisibility(GONE);
                mCouponList = couponItem.getCouponItemList();
                // The adapter is created once per view; later calls only refresh it, which works
                // because it reads mCouponList as updated just above.
                if (mAdapter == null) {
                    mAdapter = new CouponAdapter(mCouponList);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case 2:
                mRecyclerView.setVisibility(GONE);
                mShareTv.setVisibility(VISIBLE);
                mCommandLayout.setVisibility(GONE);
                // The share button uses this view's onClick, which tells the buttons apart by id.
                mShareTv.setOnClickListener(this);
                break;
            case 3:
                mRecyclerView.setVisibility(GONE);
                mShareTv.setVisibility(GONE);
                mCommandLayout.setVisibility(VISIBLE);
                mCommandTv.setOnClickListener(this);
                mCommandEt.setOnClickListener(this);
                // A blank redeem code clears the box, so a reused row does not keep the previous
                // item's code.
                if (StringUtils.isNotBlank(couponItem.getRedeemCode())) {
                    mCommandEt.setText(couponItem.getRedeemCode());
                } else {
                    mCommandEt.setText(null);
                }
                break;
            default:
                mRecyclerView.setVisibility(GONE);
                mShareTv.setVisibility(GONE);
                mCommandLayout.setVisibility(GONE);
                break;
        }
    }

    /**
     * Binds PurchaseCoupon entries into fixed-size cards; it keeps no list of its own, and its
     * constructor writes the given list into the outer view's mCouponList.
     */
    class CouponAdapter extends RecyclerView.Adapter {
        public CouponAdapter(List<PurchaseCoupon> couponItemList) {
            mCouponList = couponItemList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so the card size comes from the RecyclerView.LayoutParams
            // set in onBindViewHolder.
            return new CouponViewHolder(View.inflate(mContext, R.layout.live_time_coupon_item, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final CouponViewHolder viewHolder = (CouponViewHolder) holder;
            final PurchaseCoupon coupon = mCouponList.get(position);
            // Type 4 shows the amount followed by the suffix 折 drawn at 14dp; every other type
            // puts the b4v string first and shrinks only the first character.
            if (coupon.couponType == 4) {
                String amount = StringUtils.formatFloat(coupon.couponAmount) + "折";
                SpannableString amountSpan = new SpannableString(amount);
                amountSpan.setSpan(new AbsoluteSizeSpan(14, true), amount.length() - 1, amount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.amountText.setText(amountSpan);
            } else {
                String amount = getResources().getString(R.string.b4v) + StringUtils.formatFloat(coupon.couponAmount);
                SpannableString amountSpan = new SpannableString(amount);
                amountSpan.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.amountText.setText(amountSpan);
            }
            viewHolder.amountTipText.setText(coupon.couponAmountTip);
            // Size and a 10dp right margin are applied on each bind, so every card is COUPON_WIDTH
            // by COUPON_HEIGHT.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(COUPON_WIDTH, COUPON_HEIGHT);
            layoutParams.rightMargin = DensityUtils.dpToPx(10);
            viewHolder.mItemView.setLayoutParams(layoutParams);
            viewHolder.mItemView.setOnClickListener(new OnClickListener() {
                @Override
                @AutoDataInstrumented
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    // The adapter position is stored before the callback so onCouponClick gets the
                    // tapped card's index; share and code actions send whatever this last held, 0
                    // until a card is tapped.
                    mPosition = viewHolder.getAdapterPosition();
                    getCoupon(coupon.redeemCode, 1);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Zero when the item carried no list.
            return mCouponList != null ? mCouponList.size() : 0;
        }

        class CouponViewHolder extends RecyclerView.ViewHolder {
            View mItemView;
            public TextView amountText;
            public TextView amountTipText;

            public CouponViewHolder(View itemView) {
                super(itemView);
                mItemView = itemView;
                amountText = itemView.findViewById(R.id.d57);
                amountTipText = itemView.findViewById(R.id.d58);
            }
        }
    }

    /**
     * Index of the last tapped coupon card, passed to every onCouponClick call.
     */
    int mPosition;

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        // Ids not listed here get only the click tracking above.
        switch (v.getId()) {
            case R.id.d37:
                shareCoupon();
                break;
            case R.id.d39:
                inputCommand(mCommandEt.getText().toString());
                break;
            case R.id.d3_:
                // The typed code is trimmed before it is sent as a type 3 request.
                getCoupon(mCommandEt.getText().toString().trim(), 3);
                break;
        }
    }

    private void inputCommand(String couponCommand) {
    }

    /**
     * Does nothing when no listener is set; the login state is read from AccountService at the
     * moment of the click.
     */
    void getCoupon(String couponCommand, int couponType) {
        if (mOnCouponGetListener != null) {
            mOnCouponGetListener.onCouponClick(ServiceRegistry.getService(AccountService.class).isLogin(), couponCommand, couponType, mPosition);
        }
    }

    private void shareCoupon() {
        if (mOnCouponGetListener != null) {
            // Share requests carry no code and the fixed type 2.
            mOnCouponGetListener.onCouponClick(ServiceRegistry.getService(AccountService.class).isLogin(), null, 2, mPosition);
        }
    }

    public void setDot(BaseDotBuilder dotBuilder) {
        mDotBuilder = dotBuilder;
    }

    public void setOnCouponGetListener(OnCouponGetListener onCouponGetListener) {
        mOnCouponGetListener = onCouponGetListener;
    }

    /**
     * Seconds value read by the time-node click listener; 0 until setData shows a time node.
     */
    private int time;

    public void setOnTimeNodeClickListener(TimeNodeClickListener timeNodeClickListener) {
        mOnTimeNodeClickListener = timeNodeClickListener;
    }
}
