/*
 * Row view for one pay-chooser entry: an icon, a title, a message, an optional label and link, a
 * marketing line and a right-side arrow text. PayChooserAdapter recycles these rows and sets every
 * part on each bind. setEnabled switches between two visual states, and setMarketing only hides
 * the marketing line. The label helpers reserve or release space on the title's right so the title
 * does not run under the label.
 */
package com.netease.epay.sdk.klvc.pay.paychooser;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.epay.sdk.base.util.UiUtil;
import com.netease.epay.sdk.base.view.NetLoadImageView;
import com.netease.epay.sdk.klvc.R;

public class PayChooseItemLayout extends FrameLayout {

    private NetLoadImageView ivIcon;

    public TextView tvTitle;
    private TextView tvMessage;
    private TextView tvLabel;
    private TextView tvLink;
    private TextView tvMarketing;
    /**
     * This is public so the adapter can resize and fill its text, for example the combined-pay
     * amount on the balance row.
     */
    public TextView ivArrow;

    public PayChooseItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // The layout must be inflated before findViews, or every lookup would return null.
        LayoutInflater.from(getContext()).inflate(R.layout.klpsdk_view_pay_choose_item, this);
        findViews();
        configViews();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the title follows the enabled flag; the other children are dimmed or hidden by hand
        // below.
        super.setEnabled(enabled);
        tvTitle.setEnabled(enabled);
        if (enabled) {
            // 0xff is fully opaque on the icon's 0–255 alpha scale.
            ivIcon.setAlpha(0xff);
            tvLabel.setAlpha(1f);
            ivArrow.setVisibility(View.VISIBLE);
            tvMessage.setVisibility(View.GONE);
            tvMarketing.setVisibility(View.VISIBLE);
        } else {
            // 0.43137255 equals 110/255, so the label is dimmed to the same level as the icon's
            // alpha of 110. A disabled row shows its message in place of the arrow and marketing
            // line.
            tvLabel.setAlpha(0.43137255f);
            ivIcon.setAlpha(110);
            ivArrow.setVisibility(View.GONE);
            tvMessage.setVisibility(View.VISIBLE);
            tvMarketing.setVisibility(View.GONE);
        }
    }

    private void configViews() {
        // The label starts hidden, and showLabel reveals it.
        tvLabel.setVisibility(View.GONE);
    }

    private void findViews() {
        ivArrow = (TextView) UiUtil.findById(this, R.id.ivArrow);
        ivIcon = (NetLoadImageView) UiUtil.findById(this, R.id.ivIcon);
        tvTitle = (TextView) UiUtil.findById(this, R.id.tvTitle);
        tvMessage = (TextView) UiUtil.findById(this, R.id.tvMessage);
        tvLabel = (TextView) UiUtil.findById(this, R.id.tvLabel);
        tvLink = (TextView) UiUtil.findById(this, R.id.tvLink);
        tvMarketing = (TextView) UiUtil.findById(this, R.id.tvMarketing);
    }

    public void setImageResource(String imgUrl, int defRes) {
        // The icon is hidden only when there is no URL and no default resource. With an empty URL
        // and a non-zero default, the default drawable is shown.
        if (imgUrl == null || imgUrl.length() == 0) {
            if (defRes == 0) {
                ivIcon.setVisibility(GONE);
                return;
            }
        }
        ivIcon.setVisibility(VISIBLE);
        ivIcon.defaultRes(defRes).setImageUrl(imgUrl);
    }

    public void setMarketing(CharSequence marketing) {
        // A non-empty value is not made visible here; it relies on setEnabled(true) having shown
        // the line first, as the adapter does before calling this.
        if (TextUtils.isEmpty(marketing)) {
            tvMarketing.setVisibility(GONE);
            return;
        }
        tvMarketing.setText(marketing);
    }

    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    public void setMessage(CharSequence msg) {
        tvMessage.setText(msg);
    }

    /**
     * Resetting the right margin matters because rows are recycled and may keep the margin left by
     * an earlier showLabel.
     */
    public void hideLabel() {
        tvLabel.setVisibility(View.GONE);
        ViewGroup.LayoutParams params = tvTitle.getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            ((LayoutParams) params).rightMargin = 0;
        }
        tvTitle.setLayoutParams(params);
    }

    public void showLabel(CharSequence text) {
        tvLabel.setVisibility(View.VISIBLE);
        tvLabel.setText(text);
        //get label size first
        tvLabel.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = tvLabel.getMeasuredWidth();
        // For example, a 60px label at 3x density gives 60 + 30 = 90px of right margin on the
        // title.
        width += UiUtil.dp2px(getContext(), 10);
        ViewGroup.LayoutParams params = tvTitle.getLayoutParams();
        if (params instanceof LayoutParams) {
            ((LayoutParams) params).rightMargin = width;
        }
        tvTitle.setLayoutParams(params);
    }

    /**
     * Text and listener are replaced on every call, so a recycled row never keeps an older item's
     * handler.
     */
    public void showLink(int linkTextRes, View.OnClickListener onClickListener) {
        tvLink.setVisibility(View.VISIBLE);
        tvLink.setText(linkTextRes);
        tvLink.setOnClickListener(onClickListener);
    }

    public void hideLink() {
        tvLink.setVisibility(View.GONE);
    }

}
