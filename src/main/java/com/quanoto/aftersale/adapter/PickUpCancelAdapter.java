/*
 * Shows a single-choice list of pickup-cancel reasons taken from a RefundDetail and reports the
 * chosen one to a ReasonSelectListener. updateDetail loads the reasons and the scene, and it must
 * run before the RecyclerView first calls getItemCount, because reasons starts null. A row click
 * stores that reason's id in selectedId, redraws every row and then calls the listener. Binding
 * compares each reason's id with selectedId to decide whether its box is ticked. highlightReason
 * sets one reason's highLight flag for two seconds, which changes its icon and link background
 * while that row shows its extra panel.
 */
package com.quanoto.aftersale.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.aftersale.model.RefundDetail;
import com.quanoto.aftersale.model.RefundPickUpReason;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.common.refund.util.RefundLinkHelper;
import app.common.task.core.PageContext;
import task.DelayedTask;
import task.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public class PickUpCancelAdapter extends RecyclerView.Adapter<PickUpCancelAdapter.ReasonViewHolder> {
    public List<RefundPickUpReason> reasons;
    public Context context;
    /**
     * Holds the id of the ticked reason and is compared with each reason.id in onBindViewHolder;
     * it starts at -1, and updateDetail does not reset it.
     */
    public int selectedId = -1;
    public RefundDetail refundDetail;
    public ReasonSelectListener listener;
    public int scene;

    static {
        ReportUtil.addClassCallTime(547621790);
    }

    public PickUpCancelAdapter(Context context, ReasonSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Needs a non-null refundDetail, since getPickup is called on it; without pickup data the list
     * is empty. No notify call is made here, so the caller must refresh the adapter afterwards.
     */
    public void updateDetail(RefundDetail refundDetail, int scene) {
        this.refundDetail = refundDetail;
        if (refundDetail.getPickup() != null) {
            reasons = refundDetail.getPickup().reasonList;
        } else {
            reasons = new ArrayList<>();
        }
        this.scene = scene;
    }

    @Override
    public ReasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReasonViewHolder(LayoutInflater.from(context).inflate(R.layout.a_c, parent, false));
    }

    @Override
    public void onBindViewHolder(ReasonViewHolder holder, int position) {
        final RefundPickUpReason reason = reasons.get(position);
        if (reason == null) {
            return;
        }
        holder.reasonText.setText(reason.reason);
        // Only the selected row can show the extra panel, and only when its reason has disable ==
        // 1. Every other row is unticked with the panel gone, which also resets holders reused
        // from other rows.
        if (selectedId == reason.id) {
            holder.checkBox.setChecked(true);
            if (reason.disable == 1) {
                holder.extraLayout.setVisibility(View.VISIBLE);
                // The link text is built from the refund detail and scene stored by updateDetail.
                RefundLinkHelper.setLinkText(context,holder.linkText, "", refundDetail, scene);
                holder.linkText.setLinkTextColor(ContextCompat.getColor(context, R.color.pj));
                // highLight is true only during the two-second window opened by highlightReason,
                // so this picks the highlighted icon and background during that time.
                if (reason.highLight) {
                    holder.iconView.setImageResource(R.drawable.cr);
                    holder.linkText.setBackgroundColor(ContextCompat.getColor(context, R.color.hj));
                } else {
                    holder.iconView.setImageResource(R.drawable.sk);
                    holder.linkText.setBackgroundColor(ContextCompat.getColor(context, R.color.j5));
                }
            } else {
                holder.extraLayout.setVisibility(View.GONE);
            }
        } else {
            holder.checkBox.setChecked(false);
            holder.extraLayout.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A full refresh is used instead of a single-row change, because the previously
                // ticked row must also be unticked.
                selectedId = reason.id;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onReasonSelected(reason);
                }
            }
        });
    }

    /**
     * Scans for the first reason with this id; if none matches, nothing happens. That row is
     * redrawn at once, and again after 2000 ms when the flag is cleared. The constructor's context
     * must also be a PageContext, or the cast throws ClassCastException. Example: id 7 at index 2
     * redraws row 2 now and again two seconds later.
     */
    public void highlightReason(int id) {
        for (int index = 0; index < reasons.size(); index++) {
            final RefundPickUpReason reason = reasons.get(index);
            if (id == reason.id) {
                reason.highLight = true;
                // The index is copied into a final local so the delayed task can redraw the same
                // row.
                final int position = index;
                notifyItemChanged(index);
                TaskExecutor.getInstance().schedule(new DelayedTask(new Runnable() {
                    @Override
                    public void run() {
                        reason.highLight = false;
                        notifyItemChanged(position);
                    }
                }, (PageContext) context), 2000L);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }

    public class ReasonViewHolder extends RecyclerView.ViewHolder {
        public TextView reasonText;
        public CheckBox checkBox;

        public View extraLayout;

        public TextView linkText;

        public ImageView iconView;

        static {
            ReportUtil.addClassCallTime(692325494);
        }

        public ReasonViewHolder(View itemView) {
            super(itemView);
            reasonText = itemView.findViewById(R.id.cs7);
            checkBox = itemView.findViewById(R.id.cs_);
            extraLayout = itemView.findViewById(R.id.cs6);
            linkText = itemView.findViewById(R.id.cs9);
            iconView = itemView.findViewById(R.id.cs8);
        }
    }

    /**
     * Called after selectedId has been stored and a redraw requested, so the new choice is already
     * in place when the listener runs.
     */
    public interface ReasonSelectListener {
        void onReasonSelected(RefundPickUpReason reason);
    }
}
