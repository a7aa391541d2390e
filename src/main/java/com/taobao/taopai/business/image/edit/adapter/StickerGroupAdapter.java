/*
 * Shows the list of sticker group names as selectable rows, keeping one selected index that
 * highlights its row through TextView.setSelected. Tapping a row calls setSelected, which records
 * the new index, rebinds every row and tells the OnGroupSelectedListener; tapping the row already
 * selected does nothing. replace swaps in a new list and redraws it without changing the selected
 * index. Each row except the last shows a divider.
 */
package com.taobao.taopai.business.image.edit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.taobao.taopai.business.image.edit.entities.PasterGroup;

import java.util.ArrayList;
import java.util.List;

public class StickerGroupAdapter extends RecyclerView.Adapter<StickerGroupAdapter.StickerGroupViewHolder> {

    /**
     * Starts empty, so nothing is shown until replace supplies a list.
     */
    private List<PasterGroup> mStickerGroups = new ArrayList<>();

    private LayoutInflater mInflater;

    /**
     * Begins at 0, so the first group is highlighted at start and setSelected(0) before any change
     * returns without a callback.
     */
    private int mSelectedPosition = 0;

    private OnGroupSelectedListener mOnGroupSelectedListener;

    public StickerGroupAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * The selected index is kept across replacement: if index 5 was selected and the new list has
     * 3 groups, no row is highlighted.
     */
    public void replace(List<PasterGroup> list) {
        mStickerGroups = list;
        notifyDataSetChanged();
    }

    public void setSelected(int position) {
        if (mSelectedPosition == position) {
            return;
        }
        mSelectedPosition = position;
        // Rebinding every row clears the old highlight and sets the new one, since
        // onBindViewHolder compares each position with mSelectedPosition.
        notifyDataSetChanged();

        if (mOnGroupSelectedListener != null) {
            // The listener hears only of real changes, and after the redraw has been requested.
            mOnGroupSelectedListener.onGroupSelected(position);
        }
    }

    @Override
    public void onBindViewHolder(StickerGroupViewHolder holder, int position) {
        PasterGroup pasterGroup = mStickerGroups.get(position);
        holder.mTextView.setText(pasterGroup.getName());
        holder.mTextView.setSelected(position == mSelectedPosition);
        // The last row hides its divider: in a list of 4 groups only index 3 has none.
        holder.mDivider.setVisibility(position == mStickerGroups.size() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public StickerGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.drabelor_item_sticker_group, parent, false);

        return new StickerGroupViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mStickerGroups.size();
    }

    /**
     * Non-static so the row's click handler can call the adapter's setSelected.
     */
    public class StickerGroupViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout mStickerGroupLayout;
        private TextView mTextView;
        private View mDivider;

        public StickerGroupViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.tv_title);
            mDivider = itemView.findViewById(R.id.divider);
            mStickerGroupLayout = (LinearLayout) itemView.findViewById(R.id.ll_sticker_group);
            mStickerGroupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // getAdapterPosition returns NO_POSITION while a holder has no bound position,
                    // and such taps are ignored rather than selecting -1.
                    if (position != RecyclerView.NO_POSITION) {
                        setSelected(position);
                    }
                }
            });
        }
    }

    public void setOnGroupSelectedListener(OnGroupSelectedListener listener) {
        mOnGroupSelectedListener = listener;
    }

    public interface OnGroupSelectedListener {

        void onGroupSelected(int position);
    }
}
