/*
 * Binds a logistics complaint line whose text depends on complainStatus. Status 1 shows the
 * complaint text and turns its last four characters into a clickable link that is tracked and then
 * sends action 0 to the adapter. Status 2 shows an in-progress text with no link.
 */
package com.quanoto.order.holder;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.order.aa;
import com.quanoto.order.model.logistics.LogisticsComplainModel;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

@com.quanoto.modules.brick.adapter.comm.e(Fs = LogisticsComplainModel.class)
public class LogisticsComplaintHolder extends BaseViewHolder<LogisticsComplainModel> {
    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-1073293358);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return aa.g.logistics_complaint;
        }
    }

    public TextView title;

    static {
        ReportUtil.addClassCallTime(-840542153);
    }

    public LogisticsComplaintHolder(View itemView) {
        super(itemView);
        title = (TextView) getView(aa.f.logistics_complaint_text_view);
    }

    @Override
    public void bindVM(LogisticsComplainModel logisticsComplaintModel, int position, AdapterContext callback) {
        // Status values other than 1 and 2 leave the title as it was, including any text from a
        // recycled row.
        if (logisticsComplaintModel.complainStatus == 1) {
            title.setText(getContext().getResources().getString(aa.h.complaint_logistics));
            setSpanText(position, callback);
        } else if (logisticsComplaintModel.complainStatus == 2) {
            title.setText(getContext().getResources().getString(aa.h.complaint_logistics_ing));
        }
    }

    /**
     * The text is read back from the TextView right after bindVM sets it, so the span covers the
     * resource string just shown. That string needs at least four characters for the span range to
     * be valid.
     */
    private void setSpanText(final int position, final AdapterContext callback) {
        // Without LinkMovementMethod, the TextView does not deliver touches to the ClickableSpan,
        // and the link would not react.
        title.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = title.getText();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        final int end = text.length();
        // The last four characters of the text act as the clickable link
        final int start = end - 4;
        ClickableSpan span = new ClickableSpan() {
            @Override
            @AutoDataInstrumented
            public void onClick(View widget) {
                com.quanoto.modules.track.a.c.aJ(widget);
                sendAction(callback, position, 0);
            }
        };
        // The span covers the range [end - 4, end). For a 10-character string that is [6, 10). The
        // builder is then set back as the title.
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setText(builder);
    }
}
