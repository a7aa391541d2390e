/*
 * Renders a vertical list of hot comments. setData first clears all children. If CollectionUtils
 * reports the list empty, the view hides itself. Otherwise it adds a gray 14sp title, then one
 * black 13sp TextView per comment, limited to two lines with an end ellipsis. When a comment has a
 * name, the name is bolded and joined to the text with a full-width colon.
 */
package com.quanoto.modules.seeding.tab.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.seeding.tab.model.SeedingHotComment;
import com.quanoto.seeding.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class SeedingHotCommentView extends LinearLayout {
    static {
        ReportUtil.addClassCallTime(782064396);
    }

    public SeedingHotCommentView(Context context) {
        this(context, null);
    }

    public SeedingHotCommentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, so every instance gets vertical orientation and 10dp
     * side and 8dp top/bottom padding.
     */
    public SeedingHotCommentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setPadding(DensityUtils.dp2px(10), DensityUtils.dp2px(8), DensityUtils.dp2px(10), DensityUtils.dp2px(8));
    }

    public void setData(List<SeedingHotComment> data) {
        // Removing old children first makes repeated calls replace the list instead of appending
        // to it.
        removeAllViews();
        if (CollectionUtils.isEmpty(data)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            TextView title = getTextView();
            title.setTextColor(ColorUtils.getColor(R.color.gray_999999));
            float fontSize = 14f;
            title.setTextSize(fontSize);
            title.setText("热门评论");
            addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView content;
            for (SeedingHotComment comment: data) {
                content = getTextView();
                content.setTextColor(ColorUtils.getColor(R.color.black));
                content.setGravity(Gravity.CENTER_VERTICAL);
                // One size below the title: 14 - 1 gives 13sp for each comment line.
                content.setTextSize(fontSize - 1);
                content.setMaxLines(2);
                content.setMinHeight(DensityUtils.dp2px(22));
                content.setEllipsize(TextUtils.TruncateAt.END);
                if (!TextUtils.isEmpty(comment.name)) {
                    // Missing comment text becomes an empty string, so a name "Ann" with no
                    // comment still shows "Ann：".
                    SpannableString spannableString = new SpannableString(comment.name +
                            "：" + (TextUtils.isEmpty(comment.comment) ? "" : comment.comment));
                    // The bold span covers indices 0 to name.length(). For "Ann" that is
                    // characters 0–2, leaving the colon and the comment in normal weight.
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, comment.name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    content.setText(spannableString);
                } else {
                    // With no name, the raw comment text is shown without any styling.
                    content.setText(comment.comment);
                }
                addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * Returns a new TextView on every call; nothing is reused between setData calls.
     */
    private TextView getTextView() {
        return new TextView(getContext());
    }
}
