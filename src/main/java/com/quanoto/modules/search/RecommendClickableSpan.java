/*
 * Clickable text span that draws its text in a configured color without an underline and, when
 * tapped, hands its keyword to a listener. The context is kept only to look up the transparent
 * highlight color at click time.
 */
package com.quanoto.modules.search;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import app.util.StringHelper;

public class RecommendClickableSpan extends ClickableSpan {
    public interface RecommendClickListener {
        void recommendClick(String keyword);
    }

    public String color;
    public String keyword;
    public RecommendClickListener listener;
    public Context context;

    public RecommendClickableSpan(Context context, String color, String keyword, RecommendClickListener listener) {
        this.color = color;
        this.keyword = keyword;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        //点击后不显示高亮底色
        ((TextView) widget).setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        // An empty keyword or a null listener makes the tap do nothing beyond clearing the
        // highlight.
        if (StringHelper.isNotEmpty(keyword) && listener != null) {
            listener.recommendClick(keyword);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Color.parseColor throws on a null or malformed string; catching it leaves the link color
        // set by super in place.
        try {
            ds.setColor(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Turns off the underline that the ClickableSpan superclass switches on.
        ds.setUnderlineText(false);
    }
}
