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
import common.app.core.util.TimeUtils;
import common.app.core.util.json.JsonParser;
import common.app.framework.async.BackgroundTask;
import common.app.framework.router.launch.ActivityLauncher;
import common.app.framework.task.TaskCallback;
import task.TaskExecutor;
import common.app.module.dialog.DialogFactory;
import common.app.module.image.ImageLoader;
import common.app.module.list.adapter.BaseMessageAdapter;
import common.app.module.media.request.ImageLoadRequest;
import common.thirdparty.json.JsonMapper;

/**
 *  物流信息
 */
public class LogisticsAssistanceAdapter extends BaseMessageAdapter {
    static {
        ReportUtil.addClassCallTime(613015555);
    }

    /**
     * Rows are logistics messages. A long press offers to delete the message.
     */
    public LogisticsAssistanceAdapter(Context context) {
        super(context);
        new JsonMapper();
    }

    @Override
    public View getItemView(View convertView, final MessageViewV300 message, int position, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.inflater.inflate(2131493711, null);
            holder.iconView = (QuanotoImageView) convertView.findViewById(2131299815);
            holder.contentView = (TextView) convertView.findViewById(2131299817);
            holder.timeView = (TextView) convertView.findViewById(2131299819);
            holder.logisticsView = (TextView) convertView.findViewById(2131299818);
            holder.titleView = (TextView) convertView.findViewById(2131299820);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindItem(holder, message, position);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.from(context).url(message.getUrl()).start();
            }
        });
        // Returning true consumes the long press, so the click listener does not also fire.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                confirmDelete(v.getContext(), message);
                return true;
            }
        });
        return convertView;
    }

    /**
     * The confirm listener keeps this adapter and the message. After the server confirms, it can
     * remove that exact item from this adapter's list.
     */
    public void confirmDelete(Context context, MessageViewV300 message) {
        DialogFactory.getInstance().createConfirmDialog(context, "删除该条消息", "确认", new DeleteConfirmListener(this, message)).show();
    }

    public final void bindItem(final ViewHolder holder, MessageViewV300 messageTemp, int position) {
        // Only desType 1 is bound here. Rows with any other desType are not updated by this
        // method.
        if (1 == messageTemp.getDesType()) {
            holder.titleView.setText(messageTemp.getTitle());
            holder.timeView.setText(TimeUtils.formatTime(messageTemp.getPushTime()));
            holder.contentView.setText(messageTemp.getContent());
            if (StringUtils.isEmpty(messageTemp.getIconImage())) {
                holder.iconView.setVisibility(View.GONE);
            } else {
                holder.iconView.setVisibility(View.VISIBLE);
                ImageLoadRequest build = new ImageLoadRequest();
                // The icon is requested at 50x50.
                build.setResize(50, 50);
                build.setUrl(messageTemp.getIconImage());
                build.setTargetView(holder.iconView);
                ImageLoader.load(build);
            }

            //logistics name
            final MessageViewV300 message = messageTemp;
            // The extra JSON is parsed off the main thread. onResult then sets the logistics line
            // on the holder that was passed in.
            TaskExecutor.getInstance().execute(new BackgroundTask<LogisticsMessageExtraData>(new TaskCallback<LogisticsMessageExtraData>() {
                @Override
                public LogisticsMessageExtraData runInBackground() {
                    return JsonParser.parseObject(message.getExtraInfo(), LogisticsMessageExtraData.class);
                }

                @Override
                public void onResult(LogisticsMessageExtraData logisticsMessageExtraData) {
                    // The logistics name is shown only when parsing succeeded and the name is
                    // non-empty. Otherwise the line is hidden, not left empty.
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

    public static class LogisticsAssExtra implements NotProguard {
        public String scm;

        static {
            ReportUtil.addClassCallTime(-714531135);
            ReportUtil.addClassCallTime(-2024340230);
        }

        private LogisticsAssExtra() {}
    }
}
