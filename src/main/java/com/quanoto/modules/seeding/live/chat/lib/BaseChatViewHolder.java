/*
 * Base RecyclerView holder for chat rows. It joins the RecyclerView holder to the ChatDataBinder
 * contract, which subclasses fulfil by binding a ChatData item.
 */
package com.quanoto.modules.seeding.live.chat.lib;

import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;


public abstract class BaseChatViewHolder extends RecyclerView.ViewHolder implements ChatDataBinder {

    static {
        ReportUtil.addClassCallTime(556165229);
        ReportUtil.addClassCallTime(131188410);
    }

    public BaseChatViewHolder(View view) {
        super(view);

        new SparseArray<>(10);
    }
}
