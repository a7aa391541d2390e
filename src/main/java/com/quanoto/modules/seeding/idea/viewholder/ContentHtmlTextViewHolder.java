/*
 * Renders one HTML text cell of a note into a TextView. Heading cells use 20sp text and all others
 * 16sp, the top padding comes from the cell, and every anchor element found in the markup is
 * wrapped in a coloured font tag before Html.fromHtml runs. Link taps go through the LinkDialog
 * movement method. An attach listener counts attached views across all holders with a static
 * counter, routes links to the router while any view is attached, and clears the link listener
 * when the count returns to zero.
 */
package com.quanoto.modules.seeding.idea.viewholder;

import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.idea.model.novel.cell.NovelCell;

import app.dialog.LinkDialog;
import app.util.StringHelper;

import router.RouterInitializer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 图文笔记Html文本Cell View Holder
 *
 */
public class ContentHtmlTextViewHolder extends BaseViewHolder {
    public static final int HTML_TEXT_ITEM_TYPE = -2131493582;
    public TextView textView;
    /**
     * Shared LinkDialog instance. Its link listener is set while any holder's view is attached, so
     * link clicks route through an attached holder; it is cleared once none is attached.
     */
    public LinkDialog linkMethod;
    public View.OnAttachStateChangeListener attachListener;
    /**
     * Shared by every instance; a decrement happens only above zero, so an unmatched detach cannot
     * make it negative.
     */
    private static int attachedCount = 0;

    public ContentHtmlTextViewHolder(View itemView) {
        super(itemView);

        textView = (TextView) itemView;
        linkMethod = LinkDialog.getInstance();
        textView.setMovementMethod(linkMethod);

        attachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                attachedCount++;
                // Every attach installs a fresh listener that opens the url through a router
                // created from this holder's context.
                linkMethod.setLinkListener((linkText, url) -> routeLink(linkText, url));
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (attachedCount > 0) {
                    attachedCount--;
                }
                if (attachedCount == 0) {
                    linkMethod.setLinkListener(null);
                }
            }

            private void routeLink(CharSequence linkText, CharSequence url) {
                RouterInitializer.createRouter(context).url(url.toString()).start();
            }
        };
    }

    @Override
    public void bindItem(int position) {
        if (item == null || item.getItemType() != HTML_TEXT_ITEM_TYPE) {
            return;
        }

        NovelCell novelCell = (NovelCell) item;
        if ("head".equals(novelCell.getResourceType())) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        }
        // Left and right padding keep their current values, and the bottom padding is set to 0.
        textView.setPadding(textView.getPaddingLeft(), novelCell.getPaddingTop(), textView.getPaddingRight(), 0);

        String htmlStr = novelCell.getText();
        if (!StringHelper.isEmptyChars(htmlStr)) {
            // start 处理纯文本中的a标签
            List<String> list = new ArrayList<>();
            // Matches an a element whose href is double-quoted, single-quoted or unquoted; DOTALL
            // lets a match span line breaks, and the lazy body ends at the first closing tag. All
            // matches are collected before any replacement is made.
            Matcher m = Pattern.compile("<a[^>]*href=(\"([^\"]*)\"|'([^']*)'|([^\\s>]*))[^>]*>(.*?)</a>", Pattern.DOTALL)
                    .matcher(novelCell.getText());
            while (m.find()) {
                String temp = m.group();
                list.add(temp);
            }
            if (list.size() > 0) {
                for (String str : list) {
                    htmlStr = htmlStr.replace(str, "<font color=\"#FF0000\">" + str + "</font>");
                }
            }
            // end 处理纯文本中的a标签
            textView.setText(Html.fromHtml(htmlStr));

        } else {
            // An empty or missing text clears the view, so a recycled holder shows no earlier
            // cell's text.
            textView.setText("");
        }

        // Removing before adding keeps a single registration per view across rebinds, so one
        // attach is never counted twice.
        itemView.removeOnAttachStateChangeListener(attachListener);
        itemView.addOnAttachStateChangeListener(attachListener);
    }
}
