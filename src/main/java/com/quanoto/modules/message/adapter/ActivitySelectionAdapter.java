/*
 * Binds message rows that show a title, a formatted push time, the content and an optional wide
 * image, and routes a tap to the message URL. The content view's top margin from the layout is
 * captured once and restored on every bind, because desType 16 sets it to 8dp. Without that
 * restore, a recycled row would keep the 8dp margin for other message types.
 */
package com.quanoto.modules.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.annotation.NotProguard;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.message.model.MessageViewV300;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.TimeUtils2;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.image.ImageLoadRequest;
import com.quanoto.modules.image.ImageLoader;
import com.google.gson.Gson;
import com.quanoto.R;

/**
 * 活动精选消息adapter
 */
public class ActivitySelectionAdapter extends BaseMessageAdapter<ActivitySelectionViewHolder> {

    /**
     * A value of -1 means the margin has not been captured yet. It is read from the first row that
     * is inflated and never changes after that.
     */
    private int mContentTopMargin = -1;

    static {
        ReportUtil.addClassCallTime(-209762831);
    }

    public ActivitySelectionAdapter(Context context) {
        super(context);
        new Gson();
    }

    @Override
    public View getItemView(View convertView, final MessageViewV300 message, final int position, ViewGroup parent) {
        // New rows store their holder in the view tag, and recycled rows read it back. mViewHolder
        // is only scratch space for the row being bound.
        if (convertView == null) {
            mViewHolder = new ActivitySelectionViewHolder();
            convertView = mInflater.inflate(R.layout.item_message_activity_selection, null);
            mViewHolder.iconImage = (QuanotoImageView) convertView.findViewById(R.id.message_activity_icon);
            mViewHolder.contentText = (TextView) convertView.findViewById(R.id.message_activity_content);
            mViewHolder.timeText = (TextView) convertView.findViewById(R.id.message_activity_time);
            mViewHolder.titleText = (TextView) convertView.findViewById(R.id.message_activity_title);
            mViewHolder.container = (LinearLayout) convertView.findViewById(R.id.message_activity_container);
            convertView.setTag(mViewHolder);
            if (mContentTopMargin < 0) {
                mContentTopMargin = ((ViewGroup.MarginLayoutParams) mViewHolder.contentText.getLayoutParams()).topMargin;
            }
        } else {
            mViewHolder = (ActivitySelectionViewHolder) convertView.getTag();
        }
        // Runs on every getItemView call, so a row that scrolls back into view reports its URL
        // again.
        reportItemUrl(message.getUrl());
        bindItem(mViewHolder, message);


        // The listener is set again on each bind, so a recycled row routes to the message it
        // currently shows rather than an earlier one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.with(mContext).url(message.getUrl()).start();
            }
        });
        return convertView;
    }

    /**
     * Binding resets everything a previous message may have changed: text, the content margin and
     * the icon visibility. This lets a recycled holder be reused for any message.
     */
    public final void bindItem(ActivitySelectionViewHolder holder, MessageViewV300 message) {
        holder.titleText.setText(message.getTitle());
        holder.timeText.setText(TimeUtils2.formatDateTime(message.getPushTime()));
        holder.contentText.setText(message.getContent());
        if (mContentTopMargin >= 0) {
            ((ViewGroup.MarginLayoutParams) holder.contentText.getLayoutParams()).topMargin = mContentTopMargin;
            holder.contentText.requestLayout();
        }
        // desType 6 and the final else branch behave the same way: hide the icon if its URL is
        // blank, otherwise load it at a fixed aspect ratio. desType 16 always hides the icon and
        // moves the content down 8dp.
        if (6 == message.getDesType()) {
            if (StringUtils.isBlank(message.getIconImage())) {
                holder.iconImage.setVisibility(View.GONE);
            } else{
                holder.iconImage.setVisibility(View.VISIBLE);
                holder.iconImage.setAspectRatio(2.9444444f);
                ImageLoadRequest request = new ImageLoadRequest();
                request.setImageUrl(message.getIconImage());
                request.setImageView(holder.iconImage);
                ImageLoader.load(request);
            }
        } else if (16 == message.getDesType()) {
            ((ViewGroup.MarginLayoutParams) holder.contentText.getLayoutParams()).topMargin = DensityUtils.dpToPx(8);
            holder.iconImage.setVisibility(View.GONE);
        } else {
            if (StringUtils.isBlank(message.getIconImage())) {
                holder.iconImage.setVisibility(View.GONE);
            } else {
                holder.iconImage.setVisibility(View.VISIBLE);
                holder.iconImage.setAspectRatio(2.9444444f);
                ImageLoadRequest request = new ImageLoadRequest();
                request.setImageUrl(message.getIconImage());
                request.setImageView(holder.iconImage);
                ImageLoader.load(request);
            }
        }
    }

    /**
     * Holds a single scm string. The private constructor means the class cannot be created with
     * new from outside this file.
     */
    public static class ActivitySelectionExtra implements NotProguard {
        public String scm;

        static {
            ReportUtil.addClassCallTime(-1598630138);
            ReportUtil.addClassCallTime(-2024340230);
        }

        private ActivitySelectionExtra() {
        }
    }
}
