package com.quanoto.modules.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.message.model.MessageViewV300;
import com.quanoto.modules.statistics.BaseDotBuilderExt;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of one message box (CommonMessageActivity): the messages appended page by page; each box's
 * adapter builds its row in {@link #getItemView}. VH is the holder type a subclass keeps in
 * {@link #mViewHolder}.
 */
public abstract class BaseMessageAdapter<VH> extends BaseAdapter {
    public final Context mContext;
    public final LayoutInflater mInflater;
    public final List<MessageViewV300> mDataList = new ArrayList<>();
    public VH mViewHolder;

    public BaseMessageAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public abstract View getItemView(View convertView, MessageViewV300 message, int position, ViewGroup parent);

    /** Adds a page of messages after the rows already shown. */
    public void appendData(List<MessageViewV300> messages) {
        if (messages != null) {
            mDataList.addAll(messages);
            notifyDataSetChanged();
        }
    }

    /** Sends the shown row's link with the hosting page's statistics name as the event. */
    public void reportItemUrl(String url) {
        if (mContext instanceof BaseActivity) {
            BaseDotBuilderExt dot = new BaseDotBuilderExt();
            dot.buildNextUrl(url);
            dot.responseDot(((BaseActivity) mContext).getStatisticPageType());
        }
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public MessageViewV300 getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(convertView, getItem(position), position, parent);
    }
}
