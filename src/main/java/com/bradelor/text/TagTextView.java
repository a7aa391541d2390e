/*
 * Shows a string with tags drawn as images before and after it. Callers pass content with one or
 * more Tag2 entries, and addTag sorts them into head and tail lists by position. setTagAndContent
 * builds one string of head tag texts, content and tail tag texts and records each tag's range.
 * getTagSpan then renders each tag in a throwaway TextView to a bitmap and covers its range with a
 * BadgeSpan. Both lists are shared state, cleared at the start of each public call.
 */
package com.bradelor.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import span.BadgeSpan;
import tags.Tag2;
import com.bradelor.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 在TextView内容的前后添加tag
 * 0 放在内容前，1 放在内容后
 */
public class TagTextView extends AppCompatTextView {

    private Context mContext;
    /**
     * Head (position 0) and tail (position 1) tags, each list in the order the tags were added.
     */
    private List<Tag2> mHeadTags = new ArrayList<>();
    private List<Tag2> mTailTags = new ArrayList<>();

    public TagTextView(Context context) {
        this(context, null);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }
    
    private void addTag(Tag2 tag2) {
        switch (tag2.position) {
            case 0:
                mHeadTags.add(tag2);
                break;
            case 1:
                mTailTags.add(tag2);
                break;
            // Any other position is dropped, so that tag gets neither text nor span.
            default:
                break;
        }
    }

    /**
     * 测量并布局View，再取其绘制缓存作为Bitmap
     */
    private static Bitmap convertViewToBitmap(View view){
        // UNSPECIFIED with size 0 lets the view take its natural width and height, which then
        // become its layout bounds.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * 创建一个跟设置tag的tag一样的TextView，计算并绘制即可
     */
    private ImageSpan getTagSpan(Tag2 tag) {
        TextView tagText = new TextView(mContext);

        LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tagText.setLayoutParams(lllp);

        tagText.setText(tag.text);
        tagText.setTextSize(tag.textSize);
        // Horizontal padding equals the tag's text size converted from dp, e.g. size 10 gives
        // dpToPx(10) on each side.
        tagText.setPadding(DisplayUtils.dpToPx(tag.textSize), 0,
                DisplayUtils.dpToPx(tag.textSize), 0);
        tagText.setTextColor(tag.textColor);
        tagText.setBackgroundResource(tag.backgroundRes);
        BadgeSpan tagSpan;
        Bitmap bitmap = convertViewToBitmap(tagText);
        tagSpan = new BadgeSpan(mContext, bitmap, false);
        // A half-text-size margin goes on the side facing the content: right for head tags, left
        // for tail tags.
        switch (tag.position) {
            case 0:
                tagSpan.setRightMargin(DisplayUtils.dpToPx(tag.textSize/2));
                break;
            case 1:
                tagSpan.setLeftMargin(DisplayUtils.dpToPx(tag.textSize/2));
                break;
            default:
                break;
        }
        return tagSpan;
    }

    /**
     * 设置tag和内容
     */
    private void setTagAndContent(String content) {
        StringBuilder sb = new StringBuilder();

        int start = 0;
        int end;
        // Ranges count chars; e.g. head tags "NEW" and "HOT" get 0-3 and 3-6, and the content then
        // starts at 6.
        for (Tag2 tag : mHeadTags) {
            tag.start = start;
            end = start + tag.text.length();
            tag.end = end;
            sb.append(tag.text);
            start = end;
        }

        sb.append(content);

        // Tail tags start right after the content, at the builder's current length.
        start = sb.length();
        for (Tag2 tag : mTailTags) {
            tag.start = start;
            end = start + tag.text.length();
            tag.end = end;
            sb.append(tag.text);
            start = end;
        }

        SpannableString ss = new SpannableString(sb);
        for (Tag2 tag : mHeadTags) {
            // Each tag's own text stays in the string under its image span, so it still counts
            // toward the length.
            ss.setSpan(getTagSpan(tag), tag.start, tag.end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        for (Tag2 tag : mTailTags) {
            ss.setSpan(getTagSpan(tag), tag.start, tag.end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        setText(ss);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * 设置多个tag
     */
    public void setContentWithMultiTags(String content, List<Tag2> tags) {
        // Null or empty content returns early, leaving the previous text and tag lists unchanged.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        mHeadTags.clear();
        mTailTags.clear();

        for (Tag2 tag : tags) {
            addTag(tag);
        }
        setTagAndContent(content);
    }

    /**
     * 设置单个tag
     */
    public void setContentWithSingleTag(String content, Tag2 tag) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        mHeadTags.clear();
        mTailTags.clear();

        addTag(tag);
        setTagAndContent(content);
    }

}
