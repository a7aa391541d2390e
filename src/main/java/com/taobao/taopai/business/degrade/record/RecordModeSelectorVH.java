/*
 * Plain RecyclerView view holder that only wraps the given item view, with no bound state or
 * fields of its own.
 */
package com.taobao.taopai.business.degrade.record;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class RecordModeSelectorVH extends RecyclerView.ViewHolder {
    static {
        ReportUtil.addClassCallTime(-381523999);
    }

    public RecordModeSelectorVH(View itemView) {
        super(itemView);
    }
}
