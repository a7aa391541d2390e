package com.quanoto.modules.onething;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Hands a Q&A list adapter, written on the support library's list, to the androidx list that
 * the Q&A pages' {@code PullToRefreshRecyclerView} holds: each row is the support holder's view.
 */
final class QuestionAdapterBridge extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final android.support.v7.widget.RecyclerView.Adapter mAdapter;

    QuestionAdapterBridge(android.support.v7.widget.RecyclerView.Adapter adapter) {
        mAdapter = adapter;
    }

    private static final class Row extends RecyclerView.ViewHolder {
        final android.support.v7.widget.RecyclerView.ViewHolder holder;

        Row(android.support.v7.widget.RecyclerView.ViewHolder holder) {
            super(holder.itemView);
            this.holder = holder;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Row(mAdapter.onCreateViewHolder(parent, viewType));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mAdapter.onBindViewHolder(((Row) holder).holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mAdapter.getItemCount();
    }
}
