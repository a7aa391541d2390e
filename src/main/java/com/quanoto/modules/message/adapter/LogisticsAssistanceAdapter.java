/*
 * Shows logistics messages in a list, each row with a title, push time, content, an optional icon
 * and a logistics-company line. getItemView inflates a row or reuses one through its ViewHolder
 * tag, fills it with bindItem, and wires a tap that routes to the message URL and a long press
 * that opens a delete confirmation. The confirmation hands this adapter and the message to
 * DeleteConfirmListener, which the delete callback later uses to drop the message from this
 * adapter's list. bindItem fills rows only for desType 1; the logistics name comes from the extra
 * JSON, parsed on TaskExecutor and applied only if the row still shows the same message.
 */
package com.quanoto.modules.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.annotation.NotProguard;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.message.model.MessageViewV300;
import com.quanoto.modules.message.model.extra.LogisticsMessageExtraData;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.StringUtils;
import app.util.TimeUtils2;
import com.quanoto.base.util.json.JsonUtils;
import lifecycle.LifecycleTask;
import com.quanoto.core.center.router.Router;
import task.AsyncCallback;
import task.TaskExecutor;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageLoadRequest;
import com.google.gson.Gson;
import com.quanoto.R;

/**
 *  物流信息
 */
public class LogisticsAssistanceAdapter extends BaseMessageAdapter {
    static {
        ReportUtil.addClassCallTime(613015555);
    }

    public LogisticsAssistanceAdapter(Context context) {
        super(context);
        new Gson();
    }

    @Override
    public View getItemView(View convertView, final MessageViewV300 message, int position, ViewGroup parent) {
        final ViewHolder holder;
        // A new row gets its views looked up once into a ViewHolder kept as the tag; a recycled
        // row reuses that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_message_logistics, null);
            holder.iconView = (QuanotoImageView) convertView.findViewById(R.id.message_logistics_icon);
            holder.contentView = (TextView) convertView.findViewById(R.id.message_logistics_content);
            holder.timeView = (TextView) convertView.findViewById(R.id.message_logistics_time);
            holder.logisticsView = (TextView) convertView.findViewById(R.id.message_logistics_state);
            holder.titleView = (TextView) convertView.findViewById(R.id.message_logistics_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindItem(holder, message, position);

        // Set on every call so the tap routes to the current message, not one bound earlier to
        // this reused view.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.with(mContext).url(message.getUrl()).start();
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                confirmDelete(v.getContext(), message);
                // Returning true consumes the long press, so it does not also fire the tap.
                return true;
            }
        });
        return convertView;
    }

    /**
     * The listener gets this adapter and the message so a confirmed delete can remove that exact
     * object from the list.
     */
    public void confirmDelete(Context context, MessageViewV300 message) {
        DialogUtils.createConfirmDialog(context, "删除该条消息", "确认", new DeleteConfirmListener(this, message)).show();
    }

    public final void bindItem(final ViewHolder holder, MessageViewV300 messageTemp, int position) {
        // Only desType 1 is filled; for any other value this method leaves the holder's views
        // unchanged.
        if (1 == messageTemp.getDesType()) {
            holder.titleView.setText(messageTemp.getTitle());
            holder.timeView.setText(TimeUtils2.formatDateTime(messageTemp.getPushTime()));
            holder.contentView.setText(messageTemp.getContent());
            // An empty icon URL hides the icon view rather than leaving the image from a
            // previously bound message.
            if (StringUtils.isEmpty(messageTemp.getIconImage())) {
                holder.iconView.setVisibility(View.GONE);
            } else {
                holder.iconView.setVisibility(View.VISIBLE);
                ImageLoadRequest build = new ImageLoadRequest();
                // The icon is requested at 50 by 50.
                build.setSize(50, 50);
                build.setUrl(messageTemp.getIconImage());
                build.setImageView(holder.iconView);
                ImageLoader.load(build);
            }

            //logistics name
            // The extra JSON is parsed off the main thread. onResult then sets the logistics line
            // on the holder that was passed in, if it is still bound to this message.
            holder.logisticsView.setTag(messageTemp);
            // The tag set just before queuing works as a token: if the row is rebound to another
            // message before parsing ends, the tag changes and the late result is dropped.
            TaskExecutor.getInstance().execute(new LifecycleTask<LogisticsMessageExtraData>(new AsyncCallback<LogisticsMessageExtraData>() {
                @Override
                public LogisticsMessageExtraData doInBackground() {
                    // The JSON parse runs in the background task, off the list's bind path.
                    return JsonUtils.parseObject(messageTemp.getExtraInfo(), LogisticsMessageExtraData.class);
                }

                @Override
                public void onResult(LogisticsMessageExtraData logisticsMessageExtraData) {
                    // Reference comparison against the tag; a stale result for a recycled row
                    // returns without touching the views.
                    if (holder.logisticsView.getTag() != messageTemp) {
                        return;
                    }
                    // A failed parse (null) or an empty logistics name hides the line instead of
                    // showing blank text.
                    if(logisticsMessageExtraData != null && !TextUtils.isEmpty(logisticsMessageExtraData.getLogisticsName())) {
                        holder.logisticsView.setVisibility(View.VISIBLE);
                        holder.logisticsView.setText(logisticsMessageExtraData.getLogisticsName());
                    } else {
                        holder.logisticsView.setVisibility(View.GONE);
                    }
                }
            }, null));
        }
    }

    /**
     * Caches the row's views so a recycled row needs no findViewById calls.
     */
    public static class ViewHolder {
        public TextView contentView;
        public TextView timeView;
        public TextView titleView;
        public TextView logisticsView;
        public QuanotoImageView iconView;

        static {
            ReportUtil.addClassCallTime(125955464);
        }

        public ViewHolder() {}
    }

    /**
     * Carries only an scm string; nothing in this adapter reads it.
     */
    public static class LogisticsAssExtra implements NotProguard {
        public String scm;

        static {
            ReportUtil.addClassCallTime(-714531135);
            ReportUtil.addClassCallTime(-2024340230);
        }

        private LogisticsAssExtra() {}
    }
}
