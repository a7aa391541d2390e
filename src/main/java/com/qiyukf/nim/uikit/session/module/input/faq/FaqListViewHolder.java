/*
 * Renders one FAQ question as a list row, coloring the first case-insensitive match of the
 * adapter's tag string inside the question text. inflate binds the row's TextView, and refresh
 * later fills it, so inflate must run first; getResId supplies the layout the row is built from.
 */
package com.qiyukf.nim.uikit.session.module.input.faq;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.qiyukf.nim.uikit.common.adapter.TViewHolder;
import com.quanoto.R;
import com.qiyukf.unicorn.protocol.attach.notification.FaqResponseAttachment;
import com.taobao.codetrack.sdk.util.ReportUtil;

import android.support.v4.content.ContextCompat;

public class FaqListViewHolder extends TViewHolder<FaqResponseAttachment.Faq> {

    private TextView quickReplyItem;

    static {
        ReportUtil.addClassCallTime(458162169);
    }

    @Override
    public void inflate() {
        quickReplyItem = findView(R.id.quick_reply_item);
    }

    @Override
    public void refresh(FaqResponseAttachment.Faq faq) {
        String query = (String) getAdapter().getTag();
        String text = faq.getQuestion();
        int color = ContextCompat.getColor(context, R.color.ysf_blue_0888ff);  // 高亮显示色
        SpannableString spannableString = new SpannableString(text);
        // A null or empty query gives -1, so no span is set. Otherwise both sides are lowercased,
        // so for query "Pay" in "How to pay?" the match starts at 7 and the span covers 7 to 10.
        int beginIndex = TextUtils.isEmpty(query) ? -1 : text.toLowerCase().indexOf(query.toLowerCase());
        if (beginIndex >= 0) {
            spannableString.setSpan(new ForegroundColorSpan(color), beginIndex,
                    beginIndex + query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        quickReplyItem.setText(spannableString);
    }

    @Override
    public int getResId() {
        return R.layout.ysf_item_quick_reply;
    }

}
