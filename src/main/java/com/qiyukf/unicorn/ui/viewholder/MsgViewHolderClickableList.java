/*
 * Renders a chat message as a card with an optional header, a list of tappable entries and an
 * optional footer, leaving the data and the click handling to subclasses. inflateContentView looks
 * up the card's views once and styles the header and footer text. bindContentView then fills them
 * for the current message each time it is bound, so it relies on inflateContentView having run
 * first. Subclasses supply the header and footer strings, the entry list, how each entry's text is
 * set and what a tap does. The rich-text flags choose whether header and footer go through HTML
 * rendering or through emoticon, tag and web-link replacement.
 */
package com.qiyukf.unicorn.ui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.basesdk.utils.string.StringUtil;
import app.util.DensityUtils;
import com.qiyukf.nim.uikit.session.emoji.MoonUtil;
import com.qiyukf.nim.uikit.session.helper.ClickMovementMethod;
import com.qiyukf.nim.uikit.session.helper.SpanUtil;
import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.quanoto.R;
import com.qiyukf.unicorn.util.HtmlEx;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public abstract class MsgViewHolderClickableList<T> extends MsgViewHolderBase {

    /**
     * Root of the card; bindContentView sets its background according to the message direction.
     */
    public LinearLayout content;

    private View headerLayout;

    private TextView headerText;

    private LinearLayout listContainer;

    private View footerLayout;

    private TextView footerText;

    private View footerDivider;

    static {
        ReportUtil.addClassCallTime(1176568154);
    }

    /**
     * Every view looked up here is used without a null check here and in bindContentView, so the
     * layout from getContentResId must contain each of these ids. The header and footer each get
     * their own ClickMovementMethod instance as touch listener, next to the link color set just
     * before it.
     */
    @Override
    public void inflateContentView() {
        content = (LinearLayout) findViewById(R.id.msgItemClickableList);
        headerLayout = findViewById(R.id.ysf_msg_clickable_list_header_container);
        headerText = (TextView) findViewById(R.id.ysf_msg_clickable_list_header);
        listContainer = (LinearLayout) findViewById(R.id.ysf_msg_clickable_list_entry_container);
        footerLayout = findViewById(R.id.ysf_msg_clickable_list_footer_container);
        footerText = (TextView) findViewById(R.id.ysf_msg_clickable_list_footer);
        footerDivider = findViewById(R.id.ysf_msg_clickable_list_divider);

        headerText.setTextColor(getTextColor(headerText.getContext()));
        headerText.setLinkTextColor(getLinkColor(headerText.getContext()));
        headerText.setOnTouchListener(ClickMovementMethod.newInstance());

        footerText.setTextColor(getTextColor(footerText.getContext()));
        footerText.setLinkTextColor(getLinkColor(footerText.getContext()));
        footerText.setOnTouchListener(ClickMovementMethod.newInstance());
    }

    /**
     * Link color for header and footer spans is one fixed value parsed from a hex string.
     */
    private int getLinkColor(Context context) {
        return Color.parseColor("#7284e8");
    }

    /**
     * Label text color is read from the resources of the text view's own context.
     */
    private int getTextColor(Context context) {
        return context.getResources().getColor(R.color.ysf_form_view_label_text_color);
    }

    /**
     * The bubble background is applied to the card here rather than through leftBackground and
     * rightBackground, which both return 0.
     */
    private int getContentBackground() {
        return isReceivedMessage() ? R.drawable.ysf_left_clickable_list_bg : R.drawable.ysf_right_clickable_list_bg;
    }

    @Override
    public void bindContentView() {
        content.setBackgroundResource(getContentBackground());

        // TextUtils.isEmpty treats null and "" alike, so either one hides the whole header
        // container.
        String headerStr = getHeaderString();
        if (!TextUtils.isEmpty(headerStr)) {
            headerLayout.setVisibility(View.VISIBLE);
            setText(headerText, headerStr, isHeaderRichText());
        } else {
            headerLayout.setVisibility(View.GONE);
        }

        List<T> entryList = getEntryList();
        // bindContentView can run again on the same views, so rows from an earlier binding are
        // cleared first; without this, entries would pile up.
        listContainer.removeAllViews();
        if (entryList != null && !entryList.isEmpty()) {
            listContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < entryList.size(); i++) {
                final T entry = entryList.get(i);
                // Inflated with no parent; the layout params are supplied when the row is added
                // below.
                View itemView = LayoutInflater.from(context).inflate(R.layout.ysf_msg_view_holder_clickable_list_item, null);
                TextView entryText = (TextView) itemView.findViewById(R.id.ysf_msg_clickable_list_item);
                setItemText(entryText, entry);
                // A disabled view does not fire its click listener, so returning false from
                // isClickable suppresses onItemClick while the listener stays attached.
                if (isClickable()) {
                    entryText.setEnabled(true);
                } else {
                    entryText.setEnabled(false);
                }
                entryText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // entry is a final local for each pass, so each row reports its own item.
                        onItemClick(entry);
                    }
                });

                // 如果当前是最后一项，则去掉分割线
                if (i == entryList.size() - 1) {
                    // With three entries, i runs from 0 to 2, and only i == 2 hides image_left.
                    itemView.findViewById(R.id.image_left).setVisibility(View.GONE);
                }

                // Each row fills the width and has a fixed height of 45dp, converted to pixels.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(45));
                listContainer.addView(itemView, params);
            }
        } else {
            listContainer.setVisibility(View.GONE);
        }

        String footerStr = getFooterString();
        if (!TextUtils.isEmpty(footerStr)) {
            footerLayout.setVisibility(View.VISIBLE);
            // HTML tags are stripped from the footer before setText, even when isFooterRichText is
            // true; the header is passed through unchanged.
            footerStr = StringUtil.replaceHtmlTags(footerStr);
            setText(footerText, footerStr, isFooterRichText());

            // 如果没有header和item，则不显示分割线
            if (headerLayout.getVisibility() != View.VISIBLE && listContainer.getVisibility() != View.VISIBLE) {
                // Relies on the header and list visibility already set earlier in this call, so
                // the footer block must stay last.
                footerDivider.setVisibility(View.GONE);
            } else {
                footerDivider.setVisibility(View.VISIBLE);
            }
        } else {
            footerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getContentResId() {
        return R.layout.ysf_msg_view_holder_clickable_list;
    }

    @Override
    public int leftBackground() {
        return 0;
    }

    @Override
    public int rightBackground() {
        return 0;
    }

    /**
     * Defaults to true; subclasses override it to make entries non-tappable.
     */
    public boolean isClickable() {
        return true;
    }

    /**
     * With the default false, header text goes through emoticon and link replacement rather than
     * HTML.
     */
    public boolean isHeaderRichText() {
        return false;
    }

    public boolean isFooterRichText() {
        return false;
    }

    public abstract void setItemText(TextView view, T obj);

    /**
     * A null or empty list hides the entry container.
     */
    public abstract List<T> getEntryList();

    public abstract void onItemClick(T obj);

    /**
     * A null or empty value hides the header.
     */
    public abstract String getHeaderString();

    /**
     * A null or empty value hides the footer and its divider.
     */
    public abstract String getFooterString();

    /**
     * Emoticons and tags are replaced first, using the message's session id. Web links are then
     * wrapped in the spannable that the first step returned.
     */
    private Spannable replaceEmoticonAndATagsAndLinks(Context context, String text) {
        Spannable spannable = MoonUtil.replaceEmoticonAndATags(context, text, message.getSessionId(), message);
        return SpanUtil.replaceWebLinks(context, spannable, message);
    }

    /**
     * maxWidth, context and message come from MsgViewHolderBase; the HTML path sizes its content
     * to maxWidth.
     */
    private void setText(TextView textView, String content, boolean isHtml) {
        if (isHtml) {
            HtmlEx.displayHtmlText(textView, content, maxWidth, message.getSessionId());
        } else {
            textView.setText(replaceEmoticonAndATagsAndLinks(context, content));
        }
    }
}
