package com.quanoto.spring.ui.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.common.utils.DateUtils;
import com.quanoto.spring.common.image.QuanotoImageLoader;
import com.quanoto.spring.common.widget.kaolawidget.QuanotoImageView;
import com.quanoto.spring.model.response.MessageView;

import java.util.List;

/**
 * Adapter with one row per message. It keeps the list it was given rather than a copy, so the list
 * must not be null and changes to it show only after notifyDataSetChanged.
 */
public class MessageAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<MessageView> messages;

    public MessageAdapter(Context context, List<MessageView> messageslist){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.messages = messageslist;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index is used as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are recycled. Views are looked up once per inflated row, and the holder stored in
        // the tag is reused after that.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_message,null);
            viewHolder.descriptionView = (TextView)convertView.findViewById(R.id.tv_message_descripe);
            viewHolder.icon = (QuanotoImageView)convertView.findViewById(R.id.iv_message_ico);
            viewHolder.titleView = (TextView)convertView.findViewById(R.id.tv_message_title);
            viewHolder.timeView = (TextView)convertView.findViewById(R.id.tv_message_time);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // Every field is set on each call because a recycled row still shows the previous message.
        MessageView message = messages.get(position);

        QuanotoImageLoader.displayImageWithPlaceholder(message.getIconImg(), viewHolder.icon, R.drawable.default_photo);
        viewHolder.titleView.setText(message.getTitle());
        viewHolder.descriptionView.setText(message.getContent());
        viewHolder.timeView.setText(DateUtils.formatTime(message.getCreateTime(), DateUtils.dotDateFormat));

        return convertView;
    }

    public static class ViewHolder{
        private QuanotoImageView icon;
        private TextView descriptionView;
        private TextView titleView;
        private TextView timeView;

    }

}
