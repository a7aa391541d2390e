/*
 * Builds a search header that shows a recommendation sentence with clickable recommended terms, an
 * optional row of tag chips, and a no-result panel when the total result count is 0. setData does
 * all the rendering in one pass. Clicks on spans reach recommendClick, because each
 * RecommendClickableSpan is given this header as its listener, and clicks on chips go directly to
 * the RecommendListener. That listener is optional and checked for null on every use, so views set
 * before setRecommendListener still render, but their clicks go nowhere.
 */
package com.quanoto.modules.search.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import app.util2.ListUtils;

import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.modules.search.RecommendClickableSpan;
import com.quanoto.spring.ui.search.RecommendMeta;

import res.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果，推荐提示Header
 *
 */

public class SearchRecommendHeader extends LinearLayout implements RecommendClickableSpan.RecommendClickListener {

    private Context mContext;
    private ImageView mIcon;
    private TextView mText;
    private LinearLayout mRecommendContainer;
    private FlowLayout mRecommendFlowLayout;
    private TextView mTellQuanotoDesc;
    private TextView mTellQuanoto;
    private View mHint;
    /**
     * May stay null; every call through it is guarded.
     */
    private RecommendListener mListener;

    public SearchRecommendHeader(Context context) {
        super(context);
        initView(context);
    }

    public SearchRecommendHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchRecommendHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all constructors; the LinkMovementMethod on mText is what lets its clickable spans
     * receive taps.
     */
    private void initView(Context context) {
        mContext = context;
        setOrientation(VERTICAL);
        View layout = LayoutInflater.from(mContext).inflate(R.layout.yr, this);
        mIcon = (ImageView) layout.findViewById(R.id.v_);
        mText = (TextView) layout.findViewById(R.id.vb);
        mText.setMovementMethod(LinkMovementMethod.getInstance());
        mRecommendContainer = (LinearLayout) layout.findViewById(R.id.va);
        mTellQuanotoDesc = (TextView) layout.findViewById(R.id.vf);
        mTellQuanoto = (TextView) layout.findViewById(R.id.a_1);
        mRecommendFlowLayout = (FlowLayout) layout.findViewById(R.id.c40);
        mRecommendFlowLayout.setIsHorizontalCenter(false);
        mHint = layout.findViewById(R.id.c42);

    }

    @Override
    public void recommendClick(String recommendKey) {
        if (mListener != null) {
            mListener.recommendClick(recommendKey);
        }
    }

    public void setData(List<String> data, List<RecommendMeta> recommendMetas, List<String> recommendTags, boolean showRecommed, boolean showGuessVisable, int totalSize) {
        // The tags are copied because the first one is removed later, which must not change the
        // caller's list.
        List<String> recommendTagList = null;
        if (recommendTags != null && recommendTags.size() > 0) {
            recommendTagList = new ArrayList<>();
            for (String tag : recommendTags) {
                recommendTagList.add(tag);
            }
        }

        // When either flag is set, the hint is hidden and the first recommended term is not
        // clickable.
        boolean showDarkUI = showRecommed || showGuessVisable;
        if (data != null && data.size() > 0) {
            // Joins text and terms alternately: data ["A","B","C"] with metas [m1,m2] gives "A m1
            // B m2 C", metas [m1] gives "A m1 B C", and data ["A"] with metas [m1,m2] gives "A m1
            // m2".
            StringBuilder builder = new StringBuilder(data.get(0));
            if (recommendMetas != null) {
                for (int i = 1; i < data.size(); i++) {
                    if (recommendMetas.size() >= i) {
                        builder.append(recommendMetas.get(i - 1).getText());
                    }
                    builder.append(data.get(i));
                }
                // Terms beyond those placed between data parts go at the end: data ["A","B"] with
                // metas [m1,m2,m3] gives "A m1 B m2 m3".
                if (recommendMetas.size() >= data.size()) {
                    for (int i = data.size() - 1; i < recommendMetas.size(); i++) {
                        builder.append(recommendMetas.get(i).getText());
                    }
                }
            }
            SpannableString spannableString = new SpannableString(builder.toString());
            if (recommendMetas != null && recommendMetas.size() > 0) {
                int spanStart = 0;
                for (int i = 0; i < recommendMetas.size(); i++) {
                    RecommendMeta recommendMeta = recommendMetas.get(i);
                    // Each search starts after the previous span, so repeated texts map to
                    // successive occurrences. A text that is not found gets no span.
                    spanStart = builder.indexOf(recommendMeta.getText(), spanStart);
                    int spanEnd = spanStart + recommendMeta.getText().length();
                    // After a miss, spanStart stays -1, so the next term is searched for from the
                    // start of the string.
                    if (spanStart >= 0) {
                        // Under the dark UI the first term gets a null listener, so its clicks are
                        // not forwarded.
                        spannableString.setSpan(new RecommendClickableSpan(mContext, recommendMeta.getColor(), recommendMeta.getText(), showDarkUI && i == 0 ? null : SearchRecommendHeader.this), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spanStart = spanEnd;
                    }
                }
            }
            mText.setText(spannableString);

            mIcon.setVisibility(showRecommed ? VISIBLE : GONE);
            mHint.setVisibility(showDarkUI ? GONE : VISIBLE);

            // More than one tag is needed because the first tag is dropped: tags ["x","y","z"]
            // show chips "y" and "z", while a single tag hides the row.
            if (recommendTagList != null && recommendTagList.size() > 1) {
                mRecommendContainer.setVisibility(VISIBLE);
                mRecommendFlowLayout.removeAllViews();
                recommendTagList.remove(0);
                int paddingX = DensityUtils.scaleInt(10);
                int paddingY = DensityUtils.scaleInt(5);
                for (final String tag : recommendTagList) {
                    TextView textView = new TextView(mContext.getApplicationContext());
                    textView.setBackgroundResource(R.drawable.qx);
                    textView.setTextColor(getResources().getColor(R.color.r7));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    textView.setText(tag);
                    textView.setSingleLine(true);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setPadding(paddingX, paddingY, paddingX, paddingY);
                    mRecommendFlowLayout.addView(textView);
                    // Each chip forwards its own tag text, captured from the loop variable.
                    textView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mListener != null) {
                                mListener.recommendClick(tag);
                            }
                        }
                    });
                }
            } else {
                mRecommendContainer.setVisibility(GONE);
            }
        }

        // This check runs even when data is empty, so a zero total always switches to the
        // no-result style.
        if(totalSize == 0) {
            mIcon.setVisibility(GONE);
            if(!ListUtils.isEmptyCollection(recommendMetas)) {
                // With no terms, mText keeps whatever text it already had.
                mText.setText("没找到\"" + recommendMetas.get(0).getText() + "\"的搜索结果" );
            }
            mText.setTextSize(15);
            mText.setPadding(0, DensityUtils.scaleInt(10), 0 , 0);
            mText.setTextColor(mContext.getResources().getColor(R.color.r7));
            mText.setGravity(Gravity.CENTER_HORIZONTAL);
            findViewById(R.id.vc).setBackground(null);

            // Colours and bolds the character ranges 4–6, 7–9 and 10–12 of the resource string, so
            // the string must be at least 12 characters long or setSpan throws.
            SpannableString spannableString = new SpannableString(mContext.getString(R.string.a7k));
            spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(getContext(), R.color.nf)),
                    4, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(getContext(), R.color.nf)),
                    7, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(getContext(), R.color.nf)),
                    10, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                    4, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                    7, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                    10, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTellQuanotoDesc.setText(spannableString);
            mTellQuanoto.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null) {
                        mListener.onTellQuanotoClick(true);
                    }
                }
            });
            findViewById(R.id.c45).setVisibility(VISIBLE);
            findViewById(R.id.c43).setVisibility(VISIBLE);
            // Fired on every setData call with a total of 0, not only the first one.
            if(mListener != null) {
                mListener.onNoResultShown();
            }
        } else {
            // Restores the normal text style and hides the no-result panels, since the same header
            // can be reused after a no-result search.
            mText.setTextColor(mContext.getResources().getColor(R.color.rb));
            mText.setGravity(Gravity.LEFT);
            mText.setTextSize(12);
            mText.setPadding(0, 0, 0 , 0);
            findViewById(R.id.c45).setVisibility(GONE);
            findViewById(R.id.c43).setVisibility(GONE);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops all forwarding.
     */
    public void setRecommendListener(RecommendListener listener) {
        mListener = listener;
    }

    /**
     * recommendClick receives either a span's text or a chip's tag text; onTellQuanotoClick is
     * always passed true from this header.
     */
    public interface RecommendListener {
        void recommendClick(String recommend);
        void onNoResultShown();
        void onTellQuanotoClick(boolean noResult);
    }
}
