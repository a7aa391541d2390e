/*
 * Shows asset messages in a list, each row with content, push time, title and an image container
 * fed the whole message. getItemView inflates a row or reuses one through its ViewHolder tag,
 * fills it with bindItem, and sets a tap that routes to the message URL. bindItem fills the row
 * only for desType 5, 18, 19 or 41.
 */
package com.quanoto.modules.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.annotation.NotProguard;
import com.quanoto.modules.message.model.MessageViewV300;
import com.quanoto.modules.message.widget.MyAssetsImageContainer;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.TimeUtils2;
import com.quanoto.core.center.router.Router;
import com.google.gson.Gson;
import com.quanoto.R;

public class MyAssetsAdapter extends BaseMessageAdapter {
    static {
        ReportUtil.addClassCallTime(-1989853055);
    }

    public MyAssetsAdapter(Context context) {
        super(context);
        new Gson();
    }

    @Override
    public View getItemView(View convertView, final MessageViewV300 messageTemp, int position, ViewGroup parent) {
        final ViewHolder holder;
        // A new row gets its views looked up once into a ViewHolder kept as the tag; a recycled
        // row reuses that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_message_my_assets, null);
            holder.timeView = (TextView) convertView.findViewById(R.id.message_row_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.message_assets_content);
            holder.titleView = (TextView) convertView.findViewById(R.id.message_assets_title);
            holder.imageContainer = (MyAssetsImageContainer) convertView.findViewById(R.id.message_assets_images);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindItem(holder, messageTemp, position);

        // Reset on every call so the tap routes to the current message rather than one bound
        // earlier to this reused view.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.with(mContext).url(messageTemp.getUrl()).start();
            }
        });
        return convertView;
    }

    public final void bindItem(final ViewHolder holder, MessageViewV300 messageTemp, int position){
        // Any desType outside 5, 18, 19 and 41 leaves the holder's views as they were.
        if (5 == messageTemp.getDesType() || 18 == messageTemp.getDesType() || 19 == messageTemp.getDesType() || 41 == messageTemp.getDesType()) {
            holder.contentView.setText(messageTemp.getContent());
            holder.timeView.setText(TimeUtils2.formatDateTime(messageTemp.getPushTime()));
            holder.titleView.setText(messageTemp.getTitle());
            // The container receives the whole message and lays out its own images from it.
            holder.imageContainer.setData(messageTemp);
        }
    }

    /**
     * Caches the row's views so a recycled row needs no findViewById calls.
     */
    public static class ViewHolder {
        public TextView contentView;
        public TextView timeView;
        public TextView titleView;
        public MyAssetsImageContainer imageContainer;

        static {
            ReportUtil.addClassCallTime(-1175991938);
        }

        public ViewHolder() {}
    }

    /**
     * Carries only an scm string; nothing in this adapter reads it.
     */
    public static class MyAssetsExtra implements NotProguard {
        public String scm;

        static {
            ReportUtil.addClassCallTime(-594618882);
            ReportUtil.addClassCallTime(-2024340230);
        }

        private MyAssetsExtra() {}
    }
}
