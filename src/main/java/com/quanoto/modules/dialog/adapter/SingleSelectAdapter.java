/*
 * Shows a list of SingleSelectModel items in a RecyclerView; each row shows the model's text and
 * shows its check icon only when the model is selected. The constructor remembers the first
 * selected model. onCreateViewHolder inflates a row and wraps it in SelectItemHolder, and
 * onBindViewHolder fills the row and attaches a click listener built from the adapter, the model
 * and its position.
 */
package com.quanoto.modules.dialog.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.dialog.SingleSelectListener;
import com.quanoto.modules.dialog.SingleSelectModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class SingleSelectAdapter extends RecyclerView.Adapter {

    private ArrayList<SingleSelectModel> mData;
    private Context mContext;
    /**
     * Package-private, like selectListener, so other classes in this package can read or change
     * them; stays null when no model starts selected.
     */
    SingleSelectModel selectedModel;
    SingleSelectListener selectListener;

    static {
        ReportUtil.addClassCallTime(-2128111077);
    }

    public SingleSelectAdapter(Context mContext, ArrayList<SingleSelectModel> mData, SingleSelectListener listener) {
        this.mContext = mContext;
        this.mData = mData;
        this.selectListener = listener;
        // Iterates mData directly, so a null list throws NullPointerException here. When several
        // models are selected, only the first is kept.
        for (SingleSelectModel selectModel : mData) {
            if (selectModel.isSelected()) {
                selectedModel = selectModel;
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.single_select_item, parent, false);
        return new SelectItemHolder(view);
    }

    final class SelectItemHolder extends RecyclerView.ViewHolder {
        private TextView contentView;
        private ImageView checkIcon;

        static {
            ReportUtil.addClassCallTime(-184079495);
        }

        public SelectItemHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.single_select_text);
            checkIcon = (ImageView) itemView.findViewById(R.id.single_select_icon);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates SelectItemHolder instances.
        SelectItemHolder selectHolder = (SelectItemHolder) holder;
        if (position < 0 || position >= getItemCount()) {
            return;
        }

        SingleSelectModel model = mData.get(position);
        selectHolder.contentView.setText(model.getContent());
        // Both branches set visibility because a recycled holder keeps the previous row's icon
        // state.
        if (model.isSelected()) {
            selectHolder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            selectHolder.checkIcon.setVisibility(View.GONE);
        }
        selectHolder.itemView.setOnClickListener(new SingleSelectClickListener(this, model, position));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

}
