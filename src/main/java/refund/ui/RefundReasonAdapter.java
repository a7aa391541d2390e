/*
 * Shows the pickup refund reasons from a RefundDetail as a single-choice list with check boxes.
 * setDetail must run before the list is shown, because getItemCount reads reasons directly. A tap
 * on a row stores that reason's id in selectedId, redraws all rows so that only it is checked, and
 * reports the reason to the listener. A selected reason whose disable value is 1 also shows a
 * divider and linkified refund text built from the stored detail and status. highlightReason
 * flashes that row's icon and link background by setting the reason's highLight flag, then clears
 * it later through a delayed task tied to the context, so the context must be a LifecycleContext.
 */
package refund.ui;

import task.DelayedTask;
import lifecycle.LifecycleContext;

import task.TaskExecutor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.aftersale2.RefundLinkHelper;

import com.quanoto.R;
import com.quanoto.aftersale.model.RefundDetail;
import com.quanoto.aftersale.model.RefundPickUpReason;

import java.util.ArrayList;
import java.util.List;

import com.quanoto.base.util.ColorUtils;

public class RefundReasonAdapter extends RecyclerView.Adapter<RefundReasonAdapter.ReasonViewHolder> {

    public interface ReasonSelectListener{
        void onSelect(RefundPickUpReason reason);
    }
    public ReasonSelectListener listener;
    public Context context;
    public List<RefundPickUpReason> reasons;
    /**
     * -1 means nothing is selected, provided that no reason uses -1 as its id.
     */
    public int selectedId = -1;
    public RefundDetail detail;
    public int refundStatus;

    public RefundReasonAdapter(Context context, ReasonSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }


    /**
     * Linear search for the first reason with a matching id; if none matches, nothing changes.
     */
    public void highlightReason(int id){

        for (int i = 0; i < reasons.size(); i++) {
            final RefundPickUpReason reason = reasons.get(i);
            if(id == reason.id){
                reason.highLight = true;
                // The index is copied to a final local so the delayed runnable can refresh the
                // same row.
                final int position = i;
                notifyItemChanged(position);
                // clear the highlight again after two seconds
                TaskExecutor.getInstance().schedule(new DelayedTask(new Runnable() {
                    @Override
                    public void run() {
                        reason.highLight = false;
                        notifyItemChanged(position);
                    }
                }, (LifecycleContext) context), 2000L);

                // Only the first matching reason is highlighted.
                break;
            }
        }

    }

    @Override
    public void onBindViewHolder(ReasonViewHolder viewHolder, int position) {
       final RefundPickUpReason reason = reasons.get(position);
        if(reason != null){
            viewHolder.reasonText.setText(reason.reason);
            // The checked state is worked out from selectedId on every bind rather than stored on
            // the reason, so recycled rows always match the current choice.
            if(selectedId == reason.id){
                viewHolder.checkBox.setChecked(true);
                // Only a disable value of exactly 1 shows the link section; any other value hides
                // the divider.
                if(reason.disable == 1) {
                    viewHolder.divider.setVisibility(View.VISIBLE);
                    RefundLinkHelper.linkifyRefundText(context, viewHolder.linkText, "", detail, refundStatus);
                    viewHolder.linkText.setLinkTextColor(ColorUtils.getColor(context, R.color.nl));
                    // highLight is set only during the window opened by highlightReason and
                    // switches the row to the highlight icon and background.
                    if(reason.highLight){
                        viewHolder.icon.setImageResource(R.drawable.btn_preciseorder_txtlink_normal);
                        viewHolder.linkText.setBackgroundColor(ColorUtils.getColor(context, R.color.ex));
                    }else {
                        viewHolder.icon.setImageResource(R.drawable.refund_small_exclamation_mark_ic);
                        viewHolder.linkText.setBackgroundColor(ColorUtils.getColor(context, R.color.fk));
                    }
                }else{
                    viewHolder.divider.setVisibility(View.GONE);
                }
            }else{
                viewHolder.checkBox.setChecked(false);
                viewHolder.divider.setVisibility(View.GONE);
            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedId = reason.id;
                    // The whole list is redrawn rather than one row, because the previously
                    // checked row must be unchecked and its position is not tracked.
                    notifyDataSetChanged();
                    if(listener != null){
                        listener.onSelect(reason);
                    }
                }
            });
        }
    }


    /**
     * detail must not be null because getPickup is called on it; a detail without pickup data
     * gives an empty reason list. The adapter is not notified here.
     */
    public void setDetail(RefundDetail detail, int refundStatus) {
        this.detail = detail;
        if(detail.getPickup() != null) {
            reasons = detail.getPickup().reasonList;
        }else{
            reasons = new ArrayList<>();
        }
        this.refundStatus = refundStatus;
    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }


    @Override
    public ReasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReasonViewHolder(LayoutInflater.from(context).inflate(R.layout.refund_reason_item, parent, false));
    }

    public class ReasonViewHolder extends RecyclerView.ViewHolder{

        public TextView reasonText;
        public CheckBox checkBox;
        public View divider;
        public TextView linkText;
        public ImageView icon;
        public ReasonViewHolder(View itemView) {
            super(itemView);

            reasonText = itemView.findViewById(R.id.refund_reason_text);
            checkBox = itemView.findViewById(R.id.refund_reason_check);
            divider = itemView.findViewById(R.id.refund_reason_divider);
            linkText = itemView.findViewById(R.id.refund_reason_text_url);
            icon = itemView.findViewById(R.id.refund_reason_icon);
        }
    }
}
