/*
 * One size-info row: a title and a content TextView taken from an inflated layout and handed out
 * through getters. The getters throw Kotlin's uninitialized-property exception if the field is
 * null, and the fields are assigned only during construction.
 */
package com.quanoto.modules.comment.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import kotlin.jvm.internal.Intrinsics;

public final class CommentNonstandardItemView extends RelativeLayout {
    static {
        ReportUtil.addClassCallTime(-1362932100);
    }

    public CommentNonstandardItemView(Context context) {
        super(context);
        init(context);
    }

    public CommentNonstandardItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public CommentNonstandardItemView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    /**
     * Each constructor runs this. The layout is inflated into this view, and
     * checkNotNullExpressionValue throws at construction if either id is not found in it.
     */
    private final void init(Context context) {
        View view = View.inflate(context, R.layout.mw, this);
        View titleView = view.findViewById(R.id.adv);
        Intrinsics.checkNotNullExpressionValue(titleView, "view.findViewById(R.id.comment_select_input_title)");
        setTitleTextView((TextView) titleView);
        View contentView = view.findViewById(R.id.adu);
        Intrinsics.checkNotNullExpressionValue(contentView, "view.findViewById(R.id.c…ent_select_input_content)");
        setContentTextView((TextView) contentView);
    }

    /**
     * Returns the view stored by init; a null field throws instead of returning null.
     */
    public final TextView getContentTextView() {
        TextView textView = this.contentTextView;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("contentTextView");
        throw null;
    }

    public final TextView getTitleTextView() {
        TextView textView = this.titleTextView;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("titleTextView");
        throw null;
    }

    /**
     * Both setters are private, so only init assigns the text views.
     */
    private final void setContentTextView(TextView textView) {
        this.contentTextView = textView;
    }

    private final void setTitleTextView(TextView textView) {
        this.titleTextView = textView;
    }

    /**
     * Declared after the methods, but they are plain fields filled by init during construction.
     */
    private TextView titleTextView;
    private TextView contentTextView;
}
