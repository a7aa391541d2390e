/*
 * Adapter over FAQ entries that also keeps whatever tag is passed to setTag as a string, which
 * other code can read back through getKeyword.
 */
package com.qiyukf.nim.uikit.session.module.input.faq;

import android.content.Context;

import com.qiyukf.nim.uikit.common.adapter.TAdapter;
import com.qiyukf.nim.uikit.common.adapter.TAdapterDelegate;
import com.qiyukf.unicorn.protocol.attach.notification.FaqResponseAttachment;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class FaqAdapter extends TAdapter<FaqResponseAttachment.Faq> {

    private String keyword;

    static {
        ReportUtil.addClassCallTime(-2138358139);
    }

    public FaqAdapter(Context context, List<FaqResponseAttachment.Faq> items, TAdapterDelegate delegate) {
        super(context, items, delegate);
    }

    @Override
    public void setTag(Object keyword) {
        super.setTag(keyword);
        // A null tag clears the stored keyword, and any other object is kept as its toString
        // result, so setTag(42) makes getKeyword return "42".
        this.keyword = keyword != null ? keyword.toString() : null;
    }

    public String getKeyword() {
        return keyword;
    }
}
