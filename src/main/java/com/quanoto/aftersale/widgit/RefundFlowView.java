/*
 * Builds a vertical list of refund-progress rows from a RefundDetail. setData is the only entry
 * point. It clears earlier children and pending timer callbacks, then stores the detail in
 * mRefundDetail for the other builders. It then appends a headline, a hint block, one row per info
 * string (with pickup details under the first), an optional address block and a countdown row, in
 * an order chosen by the apply status. Once less than an hour is left, the countdown re-runs
 * itself each second on mHandler, so the owner should call removeCallbacksAndMessages when the
 * view is no longer shown.
 */
package com.quanoto.aftersale.widgit;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.aftersale.model.RefundDetail;
import com.quanoto.aftersale.model.RefundPickData;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import app.util.ActivityStack;
import app.util.DensityUtils;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.log2.ErrorReporter;
import app.aftersale2.RefundLinkHelper;
import app.image2.ImageLoaderManager;

import span.BadgeSpan;

import config.AppConfig2;

import res.ResourceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RefundFlowView extends LinearLayout {
    /**
     * Detail currently shown; set by setData and read by every builder and by each timer tick.
     */
    private RefundDetail mRefundDetail;
    private LayoutInflater mInflater;
    /**
     * Text view of the countdown row; assigned only when addCountDown adds that row, together with
     * mTimerContainer.
     */
    private TextView mTimer;
    /**
     * Posts the one-second countdown ticks; cleared by setData and by removeCallbacksAndMessages.
     */
    private Handler mHandler = new Handler();
    private View mTimerContainer;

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
     * Rebuilds all children for refundDetail. showAddress matters only in the pickup case, and
     * style is passed on to the link helper for the hint and for each flow row.
     */
    public void setData(RefundDetail refundDetail, boolean showAddress, int style) {
        removeAllViews();
        // Drops ticks queued for a previous detail so an old countdown does not keep rewriting the
        // new rows.
        mHandler.removeCallbacksAndMessages(null);
        mRefundDetail = refundDetail;
        List<String> infoList = refundDetail.getInfoList();
        if (infoList == null) {
            infoList = new ArrayList<>();
        }
        // The headline gets a 15-unit bottom gap only when something follows it, that is at least
        // one info row or a non-empty hint.
        addHead(infoList.size() == 0 && TextUtils.isEmpty(mRefundDetail.headHint) ? 0 : DensityUtils.scaleInt(15));
        boolean isHeadFont = addHeadHint(refundDetail.headHint, refundDetail.headHintUrl, style);
        // Start index for addFlows: rows with index >= pos get a 7-unit top margin. Without a
        // hint, the first row (index 0) sits directly under the headline. With a hint, every row
        // including the first is spaced.
        int pos = 1;
        if (isHeadFont) {
            pos = 0;
        }
        // Apply status 4 with pickup data puts the countdown above the flow rows, spaces every row
        // and may append the return address. Otherwise the countdown comes last and gets a top
        // margin only if rows precede it.
        if (refundDetail.getRefundInfo().getApplyStatus() == 4 && mRefundDetail.getPickup() != null) {
            addCountDown(false);
            addFlows(infoList, 0, style);
            if (showAddress) {
                addAddress();
            }
        } else {
            addFlows(infoList, pos, style);
            boolean addFlow = infoList.size() > 0;
            addCountDown(addFlow);
        }
    }

    /**
     * Adds one text line per refund address and a copy button. The button puts
     * getCopyRefundAddress on the clipboard and shows a toast; nothing is copied when that text is
     * empty.
     */
    private void addAddress() {
        View addressView = mInflater.inflate(R.layout.ru, null);
        LinearLayout addressContent = addressView.findViewById(R.id.a1z);
        TextView copy = addressView.findViewById(R.id.copy);
        List<String> addresses = mRefundDetail.getRefundAddress();
        int paddingTop = DensityUtils.scaleInt(5);
        for (String address : addresses) {
            addressContent.addView(createTextView(address, paddingTop));
        }
        copy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String copyText = mRefundDetail.getCopyRefundAddress();
                if (StringHelper.isNotEmpty(copyText)) {
                    ClipboardManager clipboard = (ClipboardManager) getContext()
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("text", copyText));
                    ToastUtils.showTextToast(getContext().getString(R.string.baz));
                }
            }
        });
        addressView.setPadding(DensityUtils.scaleInt(20), 0, 0, 0);
        addView(addressView);
    }

    /**
     * Plain 12dp address line with the given top padding.
     */
    private TextView createTextView(String text, int paddingTop) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(ResourceUtils.getColor(getContext(), R.color.rc));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setPadding(0, paddingTop, 0, 0);
        return textView;
    }

    /**
     * Adds the bold headline row only when getHeadLine is non-empty. The row carries an optional
     * small image from headLineUrl and an icon picked by getIconIndex.
     */
    private void addHead(int bottomMargin) {
        if (StringHelper.isNotEmpty(mRefundDetail.getHeadLine())) {
            LinearLayout.LayoutParams headLP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            View headFlow = mInflater.inflate(R.layout.rs, null);
            TextView headTv = headFlow.findViewById(R.id.f3);
            ImageView headIcon = headFlow.findViewById(R.id.f2);
            QuanotoImageView quanotoImageView = headFlow.findViewById(R.id.f1);
            headTv.setText(mRefundDetail.getHeadLine());
            headTv.setTextColor(ResourceUtils.getColor(getContext(), R.color.r7));
            headTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            headTv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            if (!TextUtils.isEmpty(mRefundDetail.headLineUrl)) {
                float[] sizes = StringHelper.parseImageSize(mRefundDetail.headLineUrl);
                // The image is made 13 units high, keeping the aspect ratio from the sizes parsed
                // out of the URL (width first). Example: sizes {40, 20} give width 13*40/20 = 26,
                // before both values go through DensityUtils.scaleInt.
                if (sizes != null && sizes.length == 2) {
                    int height = 13;
                    int width = (int) ((float) height * sizes[0] / sizes[1]);
                    width = DensityUtils.scaleInt(width);
                    height = DensityUtils.scaleInt(height);
                    ViewGroup.LayoutParams layoutParams = quanotoImageView.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = height;
                    quanotoImageView.setLayoutParams(layoutParams);
                    quanotoImageView.setVisibility(View.VISIBLE);
                    int placeHolder = R.drawable.uy;
                    ImageOptions2 option = new ImageOptions2().setUrl(mRefundDetail.headLineUrl)
                            .setPlaceholderImageResId(placeHolder).setRoundingColor(placeHolder)
                            .setFailureImageResId(placeHolder).setDraweeView(quanotoImageView);
                    ImageLoaderManager.displayImageSized(option, width, height);
                }
            }

            headLP.topMargin = DensityUtils.scaleInt(16);
            headLP.bottomMargin = bottomMargin;
            addView(headFlow, headLP);

            // Index 2 and any index not listed below keep this default icon.
            int iconId = R.drawable.v3;
            switch (mRefundDetail.getIconIndex()) {
                case 1:
                    iconId = R.drawable.v2;
                    break;
                case 2:
                    break;
                case 3:
                    iconId = R.drawable.uz;
                    break;
                case 4:
                    iconId = R.drawable.v1;
                    break;
                case 5:
                    iconId = R.drawable.uw;
                    break;
                case 6:
                    iconId = R.drawable.uu;
                    break;
            }
            headIcon.setImageResource(iconId);
        }
    }

    /**
     * Adds the hint block when headFont is non-empty and returns whether it did; setData uses that
     * result to choose the flow start index. The text is linked through RefundLinkHelper, and a
     * click records a tracking event.
     */
    private boolean addHeadHint(String headFont, final String headUrl, int style) {
        if (TextUtils.isEmpty(headFont)) {
            return false;
        }
        LinearLayout.LayoutParams headLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        View headFlow = mInflater.inflate(R.layout.rt, null);
        RoundRectDrawable background = new RoundRectDrawable(DensityUtils.dpToPx(3.5f), Color.parseColor("#FAFAFA"), 0, 0);
        headFlow.setBackground(background);
        final TextView headTv = headFlow.findViewById(R.id.head_tv);
        // A leading "& " reserves the first character for the badge image, which the loader
        // callback later spans over range 0..1.
        if (!TextUtils.isEmpty(headUrl)) {
            headFont = "& " + headFont;
        }
        RefundLinkHelper.linkifyRefundText(getContext(), headTv, headFont, mRefundDetail, style, 30,
                view -> TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().buildUTBlock("sesame_customer_service").commit()));

        if (!TextUtils.isEmpty(headUrl)) {
            // The bitmap loads asynchronously and the callback may arrive after the view's
            // activity is gone, hence the liveness check before headTv is touched.
            ImageLoaderManager.loadBitmap(headUrl, new ImageLoaderManager.BitmapLoadCallback() {
                @Override
                public void onBitmapLoaded(String s, Bitmap bitmap) {
                    if (bitmap == null) {
                        return;
                    }
                    if (!ActivityStack.isActivityAlive(getContext())) {
                        return;
                    }
                    try {
                        float[] sizes = StringHelper.parseImageSize(headUrl);
                        // Same 13-unit-high sizing as the headline image, but zero sizes are
                        // rejected so the division is defined.
                        if (sizes != null && sizes.length == 2 && sizes[0] > 0 && sizes[1] > 0) {
                            int height = 13;
                            int width = (int) ((float) height * sizes[0] / sizes[1]);
                            width = DensityUtils.scaleInt(width);
                            height = DensityUtils.scaleInt(height);
                            int oringWidth = bitmap.getWidth();
                            int originHeight = bitmap.getHeight();
                            Matrix matrix = new Matrix();
                            // Scale factors map the loaded bitmap to the target size; for example,
                            // a 100x50 bitmap with a 52x26 target gets 0.52 on both axes.
                            matrix.postScale(width * 1.0f / oringWidth, height * 1.0f / originHeight);
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, oringWidth, originHeight, matrix, true);
                            // The cast expects linkifyRefundText to have set a SpannableString;
                            // any failure in this block is caught and sent to ErrorReporter.
                            SpannableString spannableString = (SpannableString) headTv.getText();
                            spannableString.setSpan(new BadgeSpan(getContext(), bitmap, false), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            headTv.setText(spannableString);
                        }

                    } catch (Throwable throwable) {
                        ErrorReporter.upload(throwable);
                    }
                }

                @Override
                public void onFail(String s) {

                }
            });
        }
        addView(headFlow, headLP);
        return true;
    }

    /**
     * Adds one row per info string, using the same row layout as the headline; rows at or after
     * startIndex get a 7-unit top margin.
     */
    private void addFlows(List<String> flows, int startIndex, int style) {
        for (int i = 0; i < flows.size(); i++) {
            LinearLayout.LayoutParams flowLP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            View flowView = mInflater.inflate(R.layout.rs, null);
            TextView flowTv = flowView.findViewById(R.id.f3);
            String flowContent = flows.get(i);
            RefundLinkHelper.linkifyRefundText(getContext(), flowTv, flowContent, mRefundDetail, style);
            flowTv.setClickable(true);
            if (i >= startIndex) {
                flowLP.topMargin = DensityUtils.scaleInt(7);
            }
            addView(flowView, flowLP);

            // 第一条流程下方展示上门取件信息
            RefundPickData pickData = mRefundDetail.getPickup();
            // The pickup block is added at most once, after the first row, and only when both the
            // expected time and the token are non-empty.
            if (i == 0 && pickData != null && !TextUtils.isEmpty(pickData.expectTime) && !TextUtils.isEmpty(pickData.token)) {
                View refundPickViewContainer = mInflater.inflate(R.layout.a8d, null);

                TextView refundPickExpectTime = refundPickViewContainer.findViewById(R.id.aj9);
                refundPickExpectTime.setText(pickData.expectTime);

                TextView refundPickToken = refundPickViewContainer.findViewById(R.id.aj7);
                refundPickToken.setText(pickData.token);

                refundPickViewContainer.setPadding(DensityUtils.scaleInt(20), 0, 0, 0);
                addView(refundPickViewContainer);
            }
        }
    }

    /**
     * Adds the countdown row only with a non-empty date template and a positive deadline. The row
     * starts hidden; showTime fills it and makes it visible.
     */
    private void addCountDown(boolean addTopPadding) {
        if (!TextUtils.isEmpty(mRefundDetail.getDateTemplate()) && mRefundDetail.getDeadLine() > 0) {
            mTimerContainer = mInflater.inflate(R.layout.rs, null);
            mTimer = mTimerContainer.findViewById(R.id.f3);
            mTimerContainer.setVisibility(GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            if (addTopPadding) {
                layoutParams.topMargin = DensityUtils.scaleInt(7);
            }
            addView(mTimerContainer, layoutParams);
            showTime();
        }
    }

    private void init(Context context) {
        mInflater = LayoutInflater.from(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Formats the remaining time into the template and shows it as HTML. Remaining ms = deadline -
     * now - timeOffset, floored at 0.
     */
    private void showTime() {
        String dateTemplate = mRefundDetail.getDateTemplate();
        if (StringHelper.isBlank(dateTemplate)) {
            return;
        }
        long time = mRefundDetail.getDeadLine() - System.currentTimeMillis() - AppConfig2.getInstance().timeOffset;

        if (time < 0) {
            time = 0;
        }
        // Example: 90,061,000 ms give 90,061 s, 1,501 min, 25 h and 1 day. After the remainders
        // that is 1 day 1 h 1 min 1 s, shown as "01天01时".
        long seconds = time / 1000;
        long min = seconds / 60;
        long hour = min / 60;
        long day = hour / 24;

        hour = hour % 24;
        min = min % 60;
        seconds = seconds % 60;
        try {
            // The "$" is escaped because replaceFirst treats "$" in a replacement as a group
            // reference. The resulting %1$s lets String.format insert the coloured time.
            dateTemplate = dateTemplate.replaceFirst("%DATE", "%1\\$s");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String timeText;
        // Only the two largest units are shown: days and hours from one day up, hours and minutes
        // from one hour up, otherwise minutes and seconds.
        if (day > 0) {
            String dayHour = "<font color=\"#e31436\">" +
                    String.format(Locale.CHINA, "%1$02d天%2$02d时", day, hour) + "</font>";
            timeText = String.format(dateTemplate, dayHour);
        } else if (hour >= 1) {
            String hourText = "<font color=\"#e31436\">" +
                    String.format(Locale.CHINA, "%1$02d时%2$02d分", hour, min) + "</font>";
            timeText = String.format(dateTemplate, hourText);
        } else {
            String minuteText = "<font color=\"#e31436\">" +
                    String.format(Locale.CHINA, "%1$02d分%2$02d秒", min, seconds) + "</font>";
            timeText = String.format(dateTemplate, minuteText);
            // Only this under-one-hour branch schedules another tick, so longer countdowns stay
            // fixed until setData runs again. At zero it keeps ticking and shows 00分00秒.
            cutDownTime();
        }

        // Hides the row when formatting produced an empty string.
        if (StringHelper.isNotEmpty(timeText)) {
            mTimerContainer.setVisibility(VISIBLE);
            mTimer.setText(Html.fromHtml(timeText));
        } else {
            mTimerContainer.setVisibility(GONE);
        }
    }

    /**
     * Queues the next showTime call one second later on mHandler.
     */
    private void cutDownTime() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showTime();
            }
        }, 1000);
    }

    /**
     * Cancels any queued countdown tick; call this when the view is detached or its screen closes.
     */
    public void removeCallbacksAndMessages() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
