/*
 * Shows a subtitle row that joins a formatted version title and a subtitle as HTML, collapsing it
 * to two lines with an expand control when it runs longer. setData does all the work: it hides the
 * row when both inputs are blank, rebuilds the text in a reused builder, and after layout decides
 * whether the expand control appears.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import app.util.DensityUtils;
import app.util.StringHelper;

public class GoodsDetailSubTitleView424 extends FrameLayout {
    private TextView mSubTitleText;
    private View mExtend;
    /**
     * Reused across setData calls and cleared at the start of each one.
     */
    private StringBuilder mBuilder = new StringBuilder();

    public GoodsDetailSubTitleView424(Context context) {
        this(context, null);
    }

    public GoodsDetailSubTitleView424(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailSubTitleView424(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.ahj, this);

        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mSubTitleText = findViewById(R.id.gvq);
        mExtend = findViewById(R.id.af_);
    }

    public void setData(String goodsDetailVersionTitle, String subTitle) {
        setPadding(DensityUtils.dpToPx(10.0F), DensityUtils.dpToPx(10.0F), DensityUtils.dpToPx(10.0F), getPaddingBottom());
        if (StringHelper.isBlank(subTitle) && StringHelper.isBlank(goodsDetailVersionTitle)) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        // Cleared so text from an earlier bind is not appended to.
        mBuilder.delete(0, mBuilder.length());
        String labelFormatStr = getContext().getResources().getString(R.string.c9_);
        if (StringHelper.isValidString(subTitle) && StringHelper.isValidString(goodsDetailVersionTitle)) {//两者都存在
            // When both are present, the version title goes through the format string from
            // resources, then a space and the subtitle follow, and the result is parsed as HTML.
            String subTitleHtml = mBuilder.append(String.format(labelFormatStr, goodsDetailVersionTitle)).append(" ").append(subTitle).toString();
            mSubTitleText.setText(Html.fromHtml(subTitleHtml));
        } else if (!StringHelper.isValidString(subTitle) && !StringHelper.isValidString(goodsDetailVersionTitle)) {
            setVisibility(GONE);
        } else {
            //只有其中一个存在
            String goodsVerTle = mBuilder.append(StringHelper.isValidString(goodsDetailVersionTitle) ?
                    String.format(labelFormatStr, goodsDetailVersionTitle) : "")
                    .append(!StringHelper.isValidString(subTitle) ? "" : subTitle)
                    .toString();
            mSubTitleText.setText(Html.fromHtml(goodsVerTle));
        }

        // Lines are made unlimited first, so the count measured below reflects the full text
        // rather than a cap left by an earlier bind.
        mSubTitleText.setMaxLines(Integer.MAX_VALUE);
        // Posted so the count is read after the new text is laid out. More than two lines caps the
        // text at two and shows the expand control; otherwise the control is hidden.
        mSubTitleText.post(() -> {
            if (mSubTitleText.getLineCount() > 2) {
                mSubTitleText.setMaxLines(2);
                mExtend.setVisibility(VISIBLE);
            } else {
                mExtend.setVisibility(GONE);
            }
        });

        // Expanding removes the cap and hides the control; the listener is set again on every
        // bind.
        mExtend.setOnClickListener(view -> {
            TrackHelper.trackAction(getContext(),
                    new UTClickAction().startBuild()
                            .buildUTBlock("subtitle")
                            .builderUTPosition("unfold")
                            .commit());
            mSubTitleText.setMaxLines(Integer.MAX_VALUE);
            mExtend.setVisibility(GONE);
        });
    }

    @Override
    public void setVisibility(int visibility) {
        // The height goes to 0 for GONE and back to WRAP_CONTENT otherwise, so a hidden row takes
        // no height in the list.
        super.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (visibility == View.GONE) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }
}
