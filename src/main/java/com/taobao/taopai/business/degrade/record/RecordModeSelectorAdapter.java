/*
 * Feeds a RecyclerView with record-mode labels framed by two blank spacers. Position 0 and the
 * position after the last mode are Space views (type 2), and each position in between is a
 * TextView (type 1) showing the mode at position − 1. The label whose mode id equals the stored
 * current mode id is white and the others are dark gray. Clicks on a label are passed to the
 * listener, with the clicked view as the argument.
 */
package com.taobao.taopai.business.degrade.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import app.util.DensityUtils;

import java.util.List;

import res.ResourceUtils;

public class RecordModeSelectorAdapter extends RecyclerView.Adapter<RecordModeSelectorVH> {

    private Context mContext;
    private DDRecordModeClickListener mListener;
    private List<RecordMode> mModeList;
    private String mCurModeId;

    public RecordModeSelectorAdapter(Context context, List<RecordMode> modeList, DDRecordModeClickListener listener) {
        mContext = context;
        mModeList = modeList;
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(RecordModeSelectorVH holder, int position) {
        // Spacer positions are skipped here. For example, with 3 modes, positions 1 to 3 bind list
        // indexes 0 to 2, while positions 0 and 4 are left untouched.
        if (position > 0 && position <= mModeList.size()) {
            TextView tv = ((TextView) holder.itemView);
            RecordMode mode = mModeList.get(position - 1);
            if (mode != null) {
                // The tag carries the mode id, so the listener can tell from the view alone which
                // mode was clicked.
                tv.setTag(mode.recodeModeId);
                tv.setText(mode.recodeModeName);
                tv.setOnClickListener(view -> {
                    if (mListener != null) {
                        mListener.onRecordModeClicked(view);
                    }
                });
                // setCurModeId does not refresh the list, so the highlight only moves once items
                // are bound again.
                if (mode.recodeModeId.equals(mCurModeId)) {
                    tv.setTextColor(ResourceUtils.getColor(mContext, android.R.color.white));
                } else {
                    tv.setTextColor(ResourceUtils.getColor(mContext, android.R.color.darker_gray));
                }
            }
        }
    }

    @Override
    public RecordModeSelectorVH onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 1 inflates a text label, and any other type gets a Space.
        if (viewType == 1) {
            TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tp_degrade_record_mode_item, viewGroup, false);
            return new RecordModeSelectorVH(textView);
        }
        Space space = new Space(mContext);
        // The spacer width is half of the screen width minus the R.dimen.ou size. For example, a
        // 1080 px screen and a 120 px dimension give 480 px.
        space.setLayoutParams(new RecyclerView.LayoutParams((DensityUtils.getScreenWidth(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.ou)) / 2, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new RecordModeSelectorVH(space);
    }

    public String getCurModeId() {
        return mCurModeId;
    }

    @Override
    public int getItemCount() {
        // The two extra slots are the leading and trailing spacers. A null list gives no items at
        // all.
        return mModeList != null ? mModeList.size() + 2 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 || (mModeList != null && position > mModeList.size())) {
            return 2;
        }
        return 1;
    }

    public void setCurModeId(String curModeId) {
        this.mCurModeId = curModeId;
    }

    public interface DDRecordModeClickListener {
        void onRecordModeClicked(View v);
    }
}
