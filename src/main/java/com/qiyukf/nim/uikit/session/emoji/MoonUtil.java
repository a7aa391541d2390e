/*
 * Turns plain text into styled text for TextViews and edit fields: <a> tags become clickable
 * ATagSpan links showing only their inner text, and each match of EmojiManager's pattern that has
 * a drawable becomes an ImageSpan. replaceEmoticonAndATags runs the tag pass first, so the emoji
 * pass works on the already-shortened text and keeps the link spans, which SpannableString copies
 * from a Spanned source. The match methods only push the result into a non-null TextView, and the
 * Editable variant styles just the region an edit changed.
 */
package com.qiyukf.nim.uikit.session.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.qiyukf.nim.uikit.session.helper.CustomURLSpan;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 提供对EditText和富文本添加QQ表情和超链接解析功能
 */
public class MoonUtil {

    static {
        ReportUtil.addClassCallTime(1961133761);
    }

    /** 匹配A标签的正则表达式 */
    private static Pattern A_TAG_PATTERN = Pattern.compile("<a\\s+([^>]*)>([^<]*)</a>");
    /**
     * Captures the non-space run after href=, quotes included; getTagSpan strips them.
     */
    private static Pattern HREF_PATTERN = Pattern.compile("href\\s*=\\s*(\\S*)");

    /**
     * 获取表情图片
     */
    private static Drawable getEmotDrawable(Context context, CharSequence keyText, float density) {
        // Returns null when EmojiManager has no drawable for the key; otherwise bounds are the
        // intrinsic size times density, e.g. 64 px at 0.6 gives 38 px.
        String key = keyText.toString();
        Drawable drawable = EmojiManager.getDrawable(context, key);
        if (drawable != null) {
            int w = (int) (drawable.getIntrinsicWidth() * density);
            int h = (int) (drawable.getIntrinsicHeight() * density);
            drawable.setBounds(0, 0, w, h);
        }
        return drawable;
    }

    /**
     * 根据匹配到的a标签生成对应的span，href作为链接地址
     */
    private static ATagSpan getTagSpan(Context context, Matcher matcher, String exchange, IMMessage message) {
        // Group 1 is the attribute list, group 2 the link text; a tag without href yields a null
        // url.
        String content = matcher.group(1);
        String text = matcher.group(2);
        String url = null;
        Matcher matcher2 = HREF_PATTERN.matcher(content);
        if (matcher2.find()) {
            // Removes every double and single quote, e.g. href="x" or href='x' both give x.
            url = matcher2.group(1).replace("\"", "").replace("'", "");
        }
        return new ATagSpan(context, text, url, exchange, message);
    }

    /**
     * 匹配文本中的qq表情、a标签，增加显示
     *
     * @param message 消息
     */
    public static void matchEmoticonAndATags(Context context, TextView target, String text, String exchange, IMMessage message) {
        SpannableString spannableString = replaceEmoticonAndATags(context, text, exchange, message);
        if (target != null) {
            target.setText(spannableString);
        }
    }

    /**
     * 匹配文本中的QQ表情增加显示
     */
    public static void matchEmoticons(Context context, TextView target, String text) {
        SpannableString spannableString = replaceEmoticons(context, text);
        if (target != null) {
            target.setText(spannableString);
        }
    }

    public static SpannableString replaceATags(Context context, String text, final String exchange) {
        return replaceATags(context, text, exchange, null);
    }

    /**
     * 处理A标签和表情
     *
     * @param context 上下文，关联表情资源
     * @param text    原文本
     * @return 处理后的spannable
     */
    public static SpannableString replaceEmoticonAndATags(Context context, String text, final String exchange, IMMessage message) {
        return replaceEmoticons(context, replaceATags(context, text, exchange, message));
    }

    /**
     * 处理表情
     *
     * @param context 上下文，关联表情资源
     * @param text    原text
     * @return 处理后的spannable
     */
    public static SpannableString replaceEmoticons(Context context, CharSequence text) {
        // Null or empty text becomes an empty spannable rather than failing.
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        SpannableString spannableString = new SpannableString(text);
        Pattern pattern = EmojiManager.getPattern();
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            CharSequence group = text.subSequence(start, end);
            // Displayed text uses 0.6 of the intrinsic size; the input box variant uses 0.45.
            Drawable drawable = getEmotDrawable(context, group, 0.6f);
            if (drawable != null) {
                spannableString.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM),
                        start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * 处理A标签
     *
     * @param context 上下文，关联表情资源
     * @param text    原文本
     * @return 处理后的spannable
     */
    public static SpannableString replaceATags(Context context, String text, final String exchange, IMMessage message) {
        ArrayList<ATagSpan> spans = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        Matcher matcherATagPattern = A_TAG_PATTERN.matcher(text);
        while (matcherATagPattern.find()) {
            int start = matcherATagPattern.start();
            int end = matcherATagPattern.end();
            ATagSpan tagSpan = getTagSpan(context, matcherATagPattern, exchange, message);
            tagSpan.setRange(start, end);
            spans.add(tagSpan);
        }
        // Rebuilds the text with each tag replaced by its inner text and moves span ranges onto
        // the new text, e.g. "ab<a href=u>xy</a>c" has a tag at 2..18 and becomes "abxyc" with the
        // span at 2..4.
        if (spans.size() > 0) {
            StringBuilder builder = new StringBuilder();
            int last = 0;
            for (ATagSpan span : spans) {
                builder.append(text.subSequence(last, span.start));
                String tagText = span.getText();
                builder.append(tagText);
                // last must take the old end before end is overwritten with the new position.
                last = span.end;
                span.end = builder.length();
                span.start = span.end - tagText.length();
            }
            // Text after the last tag is kept unchanged.
            builder.append(text.subSequence(last, text.length()));
            text = builder.toString();
        }
        SpannableString spannableTag = new SpannableString(text);
        for (ATagSpan span : spans) {
            spannableTag.setSpan(span, span.start, span.end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableTag;
    }

    /**
     * 实时替换表情
     *
     * @param start    需要开始替换的位置
     * @param count    从start开始，正向影响的个数
     */
    public static void replaceEmoticons(Context context, Editable editable, int start, int count) {
        // Only the changed region is searched, so an emoji code that straddles its edges is not
        // matched; match offsets are shifted back to whole-text positions.
        if (count > 0) {
            int length = editable.length();
            final int end = start + count;
            // A range past the end of the text is ignored.
            if (length >= end) {
                CharSequence sequence = editable.subSequence(start, end);
                Matcher m = EmojiManager.getPattern().matcher(sequence);
                while (m.find()) {
                    // E.g. start 10 and a match at 2..5 in the slice styles 12..15 of the text.
                    int startIndex = m.start() + start;
                    int endIndex = m.end() + start;
                    CharSequence group = editable.subSequence(startIndex, endIndex).toString();
                    Drawable drawable = getEmotDrawable(context, group, 0.45f);
                    if (drawable != null) {
                        editable.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM),
                                startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
    }

    /**
     * 内部的A标签类
     */
    public static class ATagSpan extends CustomURLSpan {

        /** start和end 都是基于改变过A标签的全文本 */
        public int start;
        public int end;

        /**
         * Inner text of the tag, the part left in the rebuilt string.
         */
        private String text;

        static {
            ReportUtil.addClassCallTime(-1461655290);
        }

        /**
         * Passes the url, message and link text on to CustomURLSpan.
         */
        public ATagSpan(Context context, String text, String url, String exchange, IMMessage message) {
            super(context, url, 0, message, text);
            this.text = text;
            setExchange(exchange);
        }

        public String getText() {
            return text;
        }

        public void setRange(int start, int end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Keeps the parent's drawing state but drops the underline.
            ds.setUnderlineText(false);
        }

        /**
         * Same as the constructor above but without a message or text for CustomURLSpan.
         */
        public ATagSpan(Context context, String text, String url, String exchange) {
            super(context, url, 0);
            this.text = text;
            setExchange(exchange);
        }
    }

}
