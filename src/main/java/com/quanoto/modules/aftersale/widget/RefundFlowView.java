/*
 * Renders the progress of a refund as a vertical stack. It shows a headline with a status icon,
 * one row per info line, optional pick-up details, an optional refund address block, and an
 * optional countdown to a deadline. setData rebuilds all of this from a RefundDetail, picks the
 * order from the apply status, and stores the detail for the helper methods to read. showTime
 * renders the remaining time and, once under an hour, posts itself again each second through
 * mHandler. setData and removeCallbacksAndMessages both clear those pending posts, which stops the
 * loop.
 */
package com.quanoto.modules.aftersale.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quanoto.R;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import app.util.DensityUtils;
import com.quanoto.modules.aftersale.helper.RefundFlowHelper;
import com.quanoto.modules.aftersale.model.RefundDetail;
import com.quanoto.modules.aftersale.model.RefundPickData;
import com.quanoto.modules.boot.init.InitializationAppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RefundFlowView extends LinearLayout {

    private LayoutInflater mInflater;
    private RefundDetail mRefundDetail;
    private View mTimerContainer;
    private TextView mTimer;
    private Handler mHandler = new Handler();

    public RefundFlowView(Context context) {
        this(context, null);
    }

    public RefundFlowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefundFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Each address line becomes a small text with 5dp top padding inside the inflated block. The
     * copy control puts getCopyRefundAddress on the clipboard and shows a toast only when that
     * text is not blank.
     */
    private void addAddress() {
        View addressLayout = mInflater.inflate(R.layout.e2, null);
        LinearLayout refundAddLy = (LinearLayout) addressLayout.findViewById(R.id.a6y);
        TextView refundCopy = (TextView) addressLayout.findViewById(R.id.a6z);
        int margin = DensityUtils.dpToPx(5);
        for (String address : mRefundDetail.getRefundAddress()) {
            refundAddLy.addView(createTextView(address, margin));
        }

        refundCopy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mRefundDetail.getCopyRefundAddress();
                if (StringUtils.isNotBlank(text)) {
                    ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("text", text));
                    ToastUtils.show(getContext().getString(R.string.np));
                }
            }
        });
        addressLayout.setPadding(DensityUtils.dpToPx(20), 0, 0, 0);
        addView(addressLayout);
    }

    /**
     * Adds the countdown only when the detail has a date template and a positive deadline. The row
     * starts hidden and showTime reveals it. showTime must run after this method, because it
     * writes to the mTimerContainer and mTimer set here.
     */
    private void addCountDown(boolean topMarginWillAdd) {
        if (!TextUtils.isEmpty(mRefundDetail.getDateTemplate()) && mRefundDetail.getDeadLine() > 0) {
            mTimerContainer = mInflater.inflate(R.layout.e3, null);
            mTimer = (TextView) mTimerContainer.findViewById(R.id.a71);
            mTimerContainer.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (topMarginWillAdd) {
                params.topMargin = DensityUtils.dpToPx(7);
            }
            addView(mTimerContainer, params);
            showTime();
        }
    }

    // Flows from startIndex on get a top margin; the pick-up info follows the first flow.
    private void addFlows(List<String> flows, int startIndex, int grayGoodNum) {
        for (int i = 0; i < flows.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            View view = mInflater.inflate(R.layout.e3, null);
            TextView textView = (TextView) view.findViewById(R.id.a71);
            // Each info line uses the same row layout as the headline and the countdown;
            // RefundFlowHelper fills its text from the line, the detail and grayGoodNum.
            RefundFlowHelper.bindFlowText(getContext(), textView, flows.get(i), mRefundDetail, grayGoodNum);
            textView.setClickable(true);
            // With startIndex 0, every row gets the 7dp top margin. With 1, the first row sits
            // flush under the headline, whose own bottom margin already spaces it.
            if (i >= startIndex) {
                params.topMargin = DensityUtils.dpToPx(7);
            }
            addView(view, params);

            RefundPickData pickup = mRefundDetail.getPickup();
            // Checked on the first row only, so the pick-up time and token appear once, directly
            // below that row, and only when both strings are non-empty, whichever order setData
            // chose.
            if (i == 0 && pickup != null && !TextUtils.isEmpty(pickup.expectTime) && !TextUtils.isEmpty(pickup.token)) {
                View pickUpLayout = mInflater.inflate(R.layout.rz, null);
                TextView pickUpTime = (TextView) pickUpLayout.findViewById(R.id.ben);
                TextView pickUpToken = (TextView) pickUpLayout.findViewById(R.id.bep);
                pickUpTime.setText(pickup.expectTime);
                pickUpToken.setText(pickup.token);
                pickUpLayout.setPadding(DensityUtils.dpToPx(20), 0, 0, 0);
                addView(pickUpLayout);
            }
        }
    }

    /**
     * length becomes the headline's bottom margin: setData passes 15dp when there are info lines
     * and 0 when there are none. A blank headline adds nothing.
     */
    private void addHead(int length) {
        if (StringUtils.isNotBlank(mRefundDetail.getHeadLine())) {
            View view = mInflater.inflate(R.layout.e3, null);
            TextView textView = (TextView) view.findViewById(R.id.a71);
            ImageView imageView = (ImageView) view.findViewById(R.id.a70);
            textView.setText(mRefundDetail.getHeadLine());
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.nv));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = DensityUtils.dpToPx(16);
            params.bottomMargin = length;
            addView(view, params);

            int iconRes;
            // Icon indexes 1 to 6 each pick their own drawable; any other value falls back to the
            // icon used for index 2.
            switch (mRefundDetail.getIconIndex()) {
                case 1:
                    iconRes = R.drawable.adr;
                    break;
                case 2:
                    iconRes = R.drawable.adx;
                    break;
                case 3:
                    iconRes = R.drawable.adp;
                    break;
                case 4:
                    iconRes = R.drawable.adu;
                    break;
                case 5:
                    iconRes = R.drawable.adn;
                    break;
                case 6:
                    iconRes = R.drawable.adl;
                    break;
                default:
                    iconRes = R.drawable.adx;
                    break;
            }
            imageView.setImageResource(iconRes);
        }
    }

    private TextView createTextView(String text, int margin) {
        TextView result = new TextView(getContext());
        result.setText(text);
        result.setTextColor(ContextCompat.getColor(getContext(), R.color.o2));
        result.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        result.setPadding(0, margin, 0, 0);
        return result;
    }

    /**
     * Schedules one more showTime a second later. The loop continues only while showTime keeps
     * taking its under-an-hour branch.
     */
    private void cutDownTime() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showTime();
            }
        }, 1000);
    }

    private void init(Context context) {
        mInflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
    }

    private void showTime() {
        String template = mRefundDetail.getDateTemplate();
        if (!StringUtils.isBlank(template)) {
            // Remaining milliseconds: the deadline minus the device clock, with the stored offset
            // sDiffTime also subtracted. A passed deadline is clamped to 0.
            long result = mRefundDetail.getDeadLine() - System.currentTimeMillis() - InitializationAppInfo.sDiffTime;
            if (result < 0) {
                result = 0;
            }

            // Splits the total into units. For example, 90,061,000 ms gives 90,061 s, 1,501 min,
            // 25 h and 1 day, and the remainders then give 1 h, 1 min and 1 s.
            long seconds = result / 1000;
            long minutes = seconds / 60;
            long hours = minutes / 60;
            long days = hours / 24;
            hours = hours % 24;
            minutes = minutes % 60;
            seconds = seconds % 60;

            try {
                // Turns the template's first %DATE marker into the positional placeholder %1$s, so
                // that String.format can insert the red time text there.
                template = template.replaceFirst("%DATE", "%1\\$s");
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

            // In the example above days is 1, so the text reads 01天01时 and no refresh is
            // scheduled. The shown value then changes only on the next setData.
            if (days > 0) {
                template = String.format(template, "<font color=\"#e31436\">" + String.format(Locale.CHINA, "%1$02d天%2$02d时", days, hours) + "</font>");
            } else if (hours >= 1) {
                template = String.format(template, "<font color=\"#e31436\">" + String.format(Locale.CHINA, "%1$02d时%2$02d分", hours, minutes) + "</font>");
            } else {
                // Under an hour: refresh every second
                template = String.format(template, "<font color=\"#e31436\">" + String.format(Locale.CHINA, "%1$02d分%2$02d秒", minutes, seconds) + "</font>");
                // At zero remaining this branch still runs, so the row keeps showing 00分00秒 and
                // re-posting each second until the callbacks are cleared.
                cutDownTime();
            }

            // A template that formats to blank hides the row again.
            if (StringUtils.isNotBlank(template)) {
                mTimerContainer.setVisibility(View.VISIBLE);
                mTimer.setText(Html.fromHtml(template));
            } else {
                mTimerContainer.setVisibility(View.GONE);
            }
        }
    }

    public void removeCallbacksAndMessages() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * list must be non-null because it is dereferenced right away; a null info list is treated as
     * empty.
     */
    public void setData(RefundDetail list, boolean showMore, int grayGoodNum) {
        removeAllViews();
        // Drops any pending countdown tick from an earlier detail before the views that tick would
        // update are replaced.
        mHandler.removeCallbacksAndMessages(null);
        mRefundDetail = list;
        List<String> flinks = mRefundDetail.getInfoList();
        if (flinks == null) {
            flinks = new ArrayList<>();
        }

        int padding = flinks.size() == 0 ? 0 : DensityUtils.dpToPx(15);
        addHead(padding);

        // When the apply status is 4 and pick-up data exists, the countdown goes on top, all info
        // rows follow with top margins, and the address block comes last when showMore is set.
        // Otherwise the info rows come first and the countdown follows, with a top margin only if
        // rows come before it.
        boolean showPick = list.getRefundInfo().getApplyStatus() == 4 && mRefundDetail.getPickup() != null;
        if (showPick) {
            addCountDown(false);
            addFlows(flinks, 0, grayGoodNum);
            if (showMore) {
                addAddress();
            }
        } else {
            addFlows(flinks, 1, grayGoodNum);
            addCountDown(flinks.size() > 0);
        }
    }
}
