/*
 * Renders message rows with a title, push time, content, an optional 50x50 icon, and a tag label
 * taken from the message's JSON extra info. That JSON is parsed on a background task. A tap routes
 * to the message URL and attaches a SkipAction that records the list zone and the 1-based row
 * position. A long press opens a confirm dialog; its DeleteConfirmListener sends the delete
 * request, and DeleteCallback removes the row only if the request succeeds.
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
import com.quanoto.modules.message.model.extra.AfterSaleAndLogisticsExtraData;
import com.quanoto.modules.track.SkipAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.StringUtils;
import app.util.TimeUtils2;
import com.quanoto.base.util.json.JsonUtils;
import task.AsyncCallback;
import task.TaskExecutor;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;
import lifecycle.LifecycleTask;
import com.quanoto.modules.brick.image.ImageLoadRequest;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.image.ImageLoader;
import com.google.gson.Gson;
import com.quanoto.R;

/**
 * 售后及物流服务Adapter
 */

public class AfterSaleAndLogisticsAdapter extends BaseMessageAdapter {

    static {
        ReportUtil.addClassCallTime(1071222159);
    }

    public AfterSaleAndLogisticsAdapter(Context context) {
        super(context);
        new Gson();
    }


    @Override
    public View getItemView(View convertView, final MessageViewV300 message, final int position, ViewGroup parent) {
        // Declared final so the background callback started in bindItem can reach this holder's
        // views.
        final AfterSaleViewHolder holder;
        if (convertView == null) {
            holder = new AfterSaleViewHolder();
            convertView = mInflater.inflate(R.layout.item_message_after_sale, null);
            holder.iconImage = (QuanotoImageView) convertView.findViewById(R.id.message_after_sale_icon);
            holder.contentText = (TextView) convertView.findViewById(R.id.message_after_sale_content);
            holder.timeText = (TextView) convertView.findViewById(R.id.message_after_sale_time);
            holder.tagText = (TextView) convertView.findViewById(R.id.message_after_sale_tag);
            holder.titleText = (TextView) convertView.findViewById(R.id.message_after_sale_title);
            convertView.findViewById(R.id.message_after_sale_line);
            convertView.setTag(holder);
        } else {
            holder = (AfterSaleViewHolder) convertView.getTag();
        }
        bindItem(holder, message, position);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterBuilder build = Router.with(mContext).url(message.getUrl());
                // The position is reported 1-based; for example, the first row, at position 0, is
                // sent as "1".
                SkipAction skipAction = (SkipAction) new SkipAction().startBuild().buildZone("消息列表").buildPosition(String.valueOf(position + 1)).commit();
                build.putExtra("com_quanoto_modules_track_skip_action", skipAction);
                build.start();

            }
        });

        //长按删除
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDeleteDialog(v.getContext(), message);
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });

        return convertView;
    }

    /**
     * Text and icon are bound at once, but the tag label is filled in later, when the background
     * parse finishes.
     */
    public final void bindItem(final AfterSaleViewHolder holder, final MessageViewV300 message, int position) {
        holder.titleText.setText(message.getTitle());
        holder.timeText.setText(TimeUtils2.formatDateTime(message.getPushTime()));
        holder.contentText.setText(message.getContent());

        if (StringUtils.isBlank(message.getIconImage())) {
            holder.iconImage.setVisibility(View.GONE);
        } else {
            holder.iconImage.setVisibility(View.VISIBLE);
            ImageLoadRequest request = new ImageLoadRequest();
            request.setSize(50, 50);
            request.setImageUrl(message.getIconImage());
            request.setImageView(holder.iconImage);
            ImageLoader.load(request);
        }
        // The tag records which message this holder currently shows. If the view is recycled for
        // another message before parsing ends, the identity check in onResult drops the stale
        // result.
        holder.tagText.setTag(message);
        TaskExecutor.getInstance().execute(new LifecycleTask<>(new AsyncCallback<AfterSaleAndLogisticsExtraData>() {
            @Override
            public AfterSaleAndLogisticsExtraData doInBackground() {
                // Parsing happens off the main thread; a null result hides the tag label.
                return JsonUtils.parseObject(message.getExtraInfo(), AfterSaleAndLogisticsExtraData.class);
            }

            @Override
            public void onResult(AfterSaleAndLogisticsExtraData data) {
                if (holder.tagText.getTag() != message) {
                    return;
                }
                if (data != null) {
                    String content = null;
                    // Only desType 1, which uses logisticsName, and desType 43, which uses
                    // rightUpSmallContent, can show the label. Any other type, or an empty value,
                    // hides it.
                    if (message.getDesType() == 1) {
                        content = data.logisticsName;
                    } else if (message.getDesType() == 43) {
                        content = data.rightUpSmallContent;
                    }
                    if (!TextUtils.isEmpty(content)) {
                        holder.tagText.setVisibility(View.VISIBLE);
                        holder.tagText.setText(content);
                    } else {
                        holder.tagText.setVisibility(View.GONE);
                    }
                } else {
                    holder.tagText.setVisibility(View.GONE);
                }
            }
        }, null));

    }

    /**
     * Holds a single scm string. The private constructor means the class cannot be created with
     * new from outside this file.
     */
    public static class LogisticsAssExtra implements NotProguard {
        public String scm;

        static {
            ReportUtil.addClassCallTime(-130743987);
            ReportUtil.addClassCallTime(-2024340230);
        }

        private LogisticsAssExtra() {
        }
    }

    /**
     * View references for one row, stored in the row view's tag so recycled rows skip the
     * findViewById lookups.
     */
    public static class AfterSaleViewHolder {
        public QuanotoImageView iconImage;
        public TextView tagText;
        public TextView contentText;
        public TextView timeText;
        public TextView titleText;

        static {
            ReportUtil.addClassCallTime(-2022519114);
        }
    }

    /**
     * Confirming the dialog hands this adapter and the message to DeleteConfirmListener. Its
     * onClick sends the delete request.
     */
    public void showDeleteDialog(final Context context, final MessageViewV300 message) {
        DialogUtils.createConfirmDialog(context, "删除该条消息", "确认", new DeleteConfirmListener(this, message)).show();
    }
}
